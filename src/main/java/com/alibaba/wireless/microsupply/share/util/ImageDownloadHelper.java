/*
 * Gathers up to nine images, given as http(s) URLs or local paths, into files and content URIs for
 * sharing. A batch call walks the URLs in order. Files already cached under an MD5-named .jpg are
 * used at once, remote ones are fetched through ImageService by ImageDownloadTask, and local paths
 * are taken as they are. Each URL counts the shared latch down once, whether or not its download
 * succeeds, and the batch call waits on the latch for at most 30 seconds. The result lists are
 * shared between the caller and the download callbacks, so appends and the final sort happen under
 * the helper's lock.
 */
package com.alibaba.wireless.microsupply.share.util;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImageDownloadHelper {

    public static final String PIC_SAVE_PATH = "1688_micro_supply";

    /**
     * The no-argument batch call empties this folder before it starts, so its files last only
     * until the next such batch.
     */
    private static final String SHARE_SAVE_PATH =
        AppUtil.getApplication().getExternalCacheDir() + File.separator + "shareCache";

    private CountDownLatch latch;
    private List<String> urls;
    private ArrayList<Uri> imageUris;
    private ArrayList<String> filePaths;
    /**
     * Number of URLs handled, capped at nine: 12 URLs give 9 and 3 give 3. It also sets the latch
     * count.
     */
    private int size = 0;

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        this.size = urls.size() < 9 ? urls.size() : 9;
        // The latch is created once per helper. After one batch has counted it down to zero, a
        // later call on the same instance no longer waits.
        this.latch = new CountDownLatch(size);
    }

    /**
     * Returns content URIs. filePaths is filled alongside them and can be read afterwards through
     * getFilePaths.
     */
    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();
        filePaths = new ArrayList<>();
        isDirExist(SHARE_SAVE_PATH);

        for (int i = 0; i < size; i++) {
            String url = urls.get(i);
            // Any URL starting with "http", which includes https, counts as remote; anything else
            // is used as a local file path.
            if (url.startsWith("http") || url.startsWith("https")) {
                final String filename = SHARE_SAVE_PATH + "/" + MD5.getMD5(url.getBytes()) + ".jpg";
                File file = new File(filename);
                if (file.exists()) {
                    synchronized (this) {
                        imageUris.add(getImageUri(file));
                        filePaths.add(filename);
                    }
                    latch.countDown();
                } else {
                    // run() is called directly on this thread rather than on a new one; the latch
                    // for this URL is counted down from the listener's onResponse.
                    new ImageDownloadTask(url, filename, this).run();
                }
            } else {
                synchronized (this) {
                    filePaths.add(url);
                    imageUris.add(getImageUri(new File(url)));
                }
                latch.countDown();
            }
        }

        try {
            // A timeout is not reported: after 30 seconds the method goes on with whatever has
            // finished, and an interrupt is only logged.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (this) {
            // Sorting puts the URIs in Uri's string order, not input order. The copy keeps
            // callbacks that arrive after a timeout from changing the returned list.
            Collections.sort(imageUris);
            return new ArrayList<>(imageUris);
        }
    }

    /**
     * Returns the live list, not a copy. It is null until a batch call has run and can still grow
     * if downloads finish after a timeout.
     */
    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    /**
     * Follows the same flow as the no-argument call, but saves into savePath without clearing it
     * and returns sorted file paths; cached and local entries get no URI here.
     */
    public ArrayList<String> syncBatchDownload(File savePath) {
        if(!savePath.exists()) {
            savePath.mkdirs();
        }

        imageUris = new ArrayList<>();
        filePaths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String url = urls.get(i);
            if (url.startsWith("http") || url.startsWith("https")) {
                final String filename = savePath.getAbsolutePath() + "/" + MD5.getMD5(url.getBytes()) + ".jpg";
                File file = new File(filename);
                if (file.exists()) {
                    synchronized (this) {
                        filePaths.add(filename);
                    }
                    latch.countDown();
                } else {
                    new ImageDownloadTask(url, filename, this).run();
                }
            } else {
                synchronized (this) {
                    filePaths.add(url);
                }
                latch.countDown();
            }
        }

        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (this) {
            Collections.sort(filePaths);
            return new ArrayList<>(filePaths);
        }
    }

    private class ImageDownloadTask implements Runnable {

        private String url;
        private String filename;
        private final ImageDownloadHelper helper;

        public ImageDownloadTask(String url, String filename, ImageDownloadHelper helper) {
            this.url = url;
            this.filename = filename;
            this.helper = helper;
        }

        @Override
        public void run() {
            ServiceManager.get(ImageService.class).asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    // A download counts only if the written file's length equals the byte count.
                    // Otherwise nothing is added, but the latch is still counted down below.
                    if (bytes != null && bytes.length > 0
                            && getFileFromBytes(bytes, filename).length() == bytes.length) {
                        synchronized (helper) {
                            Uri uri;
                            // From Android N on, the file is inserted into MediaStore. A null
                            // result or a missing file falls back to a FileProvider URI whose
                            // authority is the package name plus ".fileProvider".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File file = new File(filename);
                                try {
                                    String uriStr = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                                            file.getAbsolutePath(), file.getName(), null);
                                    if (uriStr == null) {
                                        throw new FileNotFoundException(filename);
                                    }
                                    uri = Uri.parse(uriStr);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    uri = FileProvider.getUriForFile(AppUtil.getApplication(),
                                            AppBaseUtil.getApplication().getPackageName() + ".fileProvider",
                                            file);
                                }
                            } else {
                                uri = Uri.fromFile(new File(filename));
                            }
                            imageUris.add(uri);
                            if (filePaths != null) {
                                filePaths.add(filename);
                            }
                        }
                    }
                    latch.countDown();
                }
            });

        }
    }

    /**
     * Returns the File even when writing failed, which is why callers compare its length. An
     * existing file at that path is overwritten.
     */
    public static File getFileFromBytes(final byte[] b, final String outputFile) {
        BufferedOutputStream stream = null;
        File file = null;
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * If the directory exists, each file in it is deleted; otherwise it is created with mkdir,
     * which does not create missing parent folders.
     */
    public static void isDirExist(String dirStr) {
        File dir = new File(dirStr);
        if(dir.exists()) {
            File[] files = dir.listFiles();
            for(File file: files) {
                file.delete();
            }
        } else {
            dir.mkdir();
        }
    }

    /**
     * Below Android N a plain file URI is returned. From N on, the image is inserted into
     * MediaStore. An empty result or any Throwable falls back to a FileProvider URI, with the
     * authority chosen by AppUtil.isCyb().
     */
    public static Uri getImageUri(File imageFile) {
        Uri uri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String uriStr = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                        imageFile.getAbsolutePath(), imageFile.getName(), null);
                if(TextUtils.isEmpty(uriStr)) {
                    String providerName = AppUtil.isCyb() ? "com.alibaba.wireless.microsupply.fileProvider" : "com.alibaba.wireless.fileProvider";
                    uri = FileProvider.getUriForFile(AppUtil.getApplication(), providerName, imageFile);
                } else {
                    uri = Uri.parse(uriStr);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                String providerName = AppUtil.isCyb() ? "com.alibaba.wireless.microsupply.fileProvider" : "com.alibaba.wireless.fileProvider";
                uri = FileProvider.getUriForFile(AppUtil.getApplication(), providerName, imageFile);
            }
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }
}

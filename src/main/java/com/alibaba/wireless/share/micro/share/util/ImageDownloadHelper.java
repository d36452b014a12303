/*
 * Downloads up to nine shared images into a folder under external storage that it empties first,
 * and returns Uris for them in sorted order. syncBatchDownload blocks on a CountDownLatch sized in
 * the constructor. Each handled entry counts the latch down once: a local path does so right away,
 * and a URL does so from the ImageService listener. The wait therefore ends when every entry is
 * handled or after 30 seconds. imageUris is shared between the calling thread and those listeners
 * and is guarded by the helper's own monitor. getFileFromBytes and isDirExist are static helpers
 * that write the bytes and prepare the folder.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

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
    private List<String> urls;
    private CountDownLatch latch;
    /**
     * Result list, added to only while holding this helper's lock, both here and in
     * ImageDownloadTask listeners.
     */
    private ArrayList<Uri> imageUris;
    private int size = 0;
    /**
     * Evaluated once at class load; isDirExist empties this folder at the start of each batch, so
     * files from an earlier batch are removed.
     */
    public static final String SHARE_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "microsupply";

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        // Only the first nine entries are handled. For example, 12 URLs give size 9 and a latch
        // count of 9.
        this.size = urls.size() < 9 ? urls.size() : 9;
        this.latch = new CountDownLatch(size);
    }

    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();
        isDirExist(SHARE_SAVE_PATH);
        for (int i = 0; i < size; i++) {
            String imgUrl = urls.get(i);
            // Any entry starting with "http" is downloaded; anything else is taken as a local file
            // path, added as a file Uri and counted down at once.
            if (imgUrl.startsWith("http") || imgUrl.startsWith("https")) {
                // Index prefix plus the MD5 of the URL, e.g. entry 3 becomes
                // .../microsupply/3<md5>.jpg. The index is one digit because size is at most 9,
                // and it keeps repeated URLs in separate files.
                String filename = SHARE_SAVE_PATH +"/"+ i + MD5.getMD5(imgUrl.getBytes()) + ".jpg";
                ImageDownloadTask task = new ImageDownloadTask(imgUrl, filename, this);
                // run() is called directly on this thread; the latch is counted down from the
                // listener it passes to ImageService.
                task.run();
            } else {
                synchronized (this) {
                    imageUris.add(Uri.fromFile(new File(imgUrl)));
                }
                latch.countDown();
            }
        }
        try {
            // Returns when all entries have counted down or after 30 seconds; the result is
            // ignored, so on timeout or interrupt only the Uris added so far are returned.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //排序
        synchronized (this) {
            // Uri compares by its string form, so file Uris in the save folder sort by their
            // one-digit index prefix. The copy is made under the lock so later listeners don't
            // change the returned list.
            Collections.sort(imageUris);
            return new ArrayList<>(imageUris);
        }
    }


    /**
     * Writes one downloaded image to filename and adds a shareable Uri to imageUris; helper is the
     * enclosing instance, so its lock is the same one syncBatchDownload takes.
     */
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
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    // The length check drops empty responses and writes that failed or came up
                    // short; File.length() is 0 when the file was never created.
                    if (bytes != null && bytes.length > 0
                            && getFileFromBytes(bytes, filename).length() == bytes.length) {
                        synchronized (helper) {
                            Uri uri;
                            // From Android N on, file Uris can't be handed to other apps, so the
                            // image is inserted into MediaStore and its content Uri is used. If
                            // insertImage returns null or throws FileNotFoundException, a
                            // FileProvider Uri with authority <package>.fileProvider is used
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File file = new File(filename);
                                try {
                                    String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                    if (url == null) {
                                        throw new FileNotFoundException(filename);
                                    }
                                    uri = Uri.parse(url);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", file);
                                }
                            } else {
                                uri = Uri.fromFile(new File(filename));
                            }
                            imageUris.add(uri);
                        }

                    }
                    // Counted down for failed downloads too, so a failure doesn't hold
                    // syncBatchDownload for the full 30 seconds.
                    latch.countDown();
                }
            });

        }
    }

    /**
     * 根据byte数组，生成文件
     */
    public static File getFileFromBytes(byte[] bfile, String filePath) {
        // Overwrites any existing file. Errors are only printed and the File is still returned, so
        // callers must check its length; closing bos also closes fos.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(filePath);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Empties an existing folder by deleting each entry directly inside it, or creates the folder
     * with mkdir, which makes only the last path level.
     */
    public static void isDirExist(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    f.delete();
                }
            }
        } else {
            file.mkdir();
        }
    }


}

/*
 * Downloads up to nine images into one external-storage folder and returns URIs for the saved
 * files. It blocks until every download has called back or 30 seconds pass. syncBatchDownload
 * clears the folder, starts one ImageDownloadTask per URL, and waits on a latch that each callback
 * counts down once, whether it succeeded or failed. lock guards imageUris and the MediaStore
 * insert. The latch is sized once in the constructor, so each instance serves one batch.
 */
package com.alibaba.wireless.share.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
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

    /**
     * Files land directly in an "alibaba" folder at the top of external storage, and isDirExist
     * empties it before each batch.
     */
    public static final String SHARE_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "alibaba";
    private List<String> urls;
    private int size = 0;
    private CountDownLatch latch;
    private ArrayList<Uri> imageUris;
    private Object lock = new Object();

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        // Example: 12 URLs give size 9, so only the first nine are fetched; an empty list gives
        // size 0 and the wait returns at once.
        size = urls.size() < 9 ? urls.size() : 9;
        latch = new CountDownLatch(size);
    }

    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();
        isDirExist(SHARE_SAVE_PATH);
        for (int i = 0; i < size; i++) {
            String url = urls.get(i);
            // The loop index (0 to 8, one digit) leads the name so file URIs sort back into URL
            // order, and the two hashes keep names distinct per URL and per call.
            String path = SHARE_SAVE_PATH + "/" + i + MD5.getMD5(url.getBytes()) + MD5.getNewMD5(Long.toString(System
                    .currentTimeMillis())) + ".jpg";
            // run() executes on this thread but only hands the URL to ImageService; the result
            // comes back through the listener, which counts down the latch.
            new ImageDownloadTask(url, path).run();
        }
        try {
            // On timeout or interrupt the method goes on with whichever URIs have arrived, so the
            // result may hold fewer than size entries.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Copying under lock keeps callbacks that arrive after the timeout out of the returned
        // list; Uri compares by its string form.
        synchronized (lock) {
            Collections.sort(imageUris);
            return new ArrayList<>(imageUris);
        }
    }

    private class ImageDownloadTask implements Runnable {
        private String url;
        private String filename;

        public ImageDownloadTask(String url, String filename) {
            this.url = url;
            this.filename = filename;
        }

        @Override
        public void run() {
            ImageService is = ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    // An empty or null response, or one whose file could not be written whole, adds
                    // no URI but still counts down, so the wait never lasts longer than the timeout.
                    if (bytes != null && bytes.length > 0
                            && getFileFromBytes(bytes, filename).length() == bytes.length) {
                        Uri uri = null;
                        // From Android N on, the file is inserted into MediaStore and its content
                        // URI is used; earlier releases get a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(filename);
                            String uriString = null;
                            try {
                                // A null or empty insert result leaves uri null, so nothing is
                                // added for this image.
                                synchronized (lock){
                                    uriString = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file
                                            .getAbsolutePath(), file.getName(), null);
                                    if (!TextUtils.isEmpty(uriString)) {
                                        uri = Uri.parse(uriString);
                                    }
                                }

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // The authority must match the provider declared for the package
                                // with the ".fileProvider" suffix.
                                uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil
                                        .getApplication().getPackageName() + ".fileProvider", file);
                            }

                        } else {
                            uri = Uri.fromFile(new File(filename));
                        }
                        if (uri != null) {
                            synchronized (lock) {
                                imageUris.add(uri);
                            }
                        }

                    }
                    latch.countDown();
                }
            });

        }
    }

    /**
     * Overwrites outputFile with the bytes and returns the File even if writing failed, only
     * printing the error. Callers detect a short write by comparing length() with the byte count.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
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
        return ret;
    }

    // Empties the directory if it exists, otherwise creates it
    public static void isDirExist(String fileApth) {
        File fileDirectory = new File(fileApth);
        // Only direct children are deleted, and mkdir creates just the last folder level.
        if (fileDirectory.exists()) {
            File[] childFile = fileDirectory.listFiles();
            if (childFile != null) for (File f : childFile) f.delete();
        } else fileDirectory.mkdir();
    }

}

/*
 * Downloads up to nine images from a URL list to external storage and collects a shareable Uri for
 * each saved file. Each batch method starts one asynchronous request per web URL. The image
 * service's callback writes the bytes, builds a Uri, asks the media scanner to index the file and
 * counts down a shared latch. The caller blocks on that latch for at most 30 seconds. The latch,
 * the Uri list and the lock are instance state shared by the caller and the callbacks.
 */
package com.alibaba.wireless.microsupply.common.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImageDownloadHelper {

    public final static String SHARE_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "microsupply";
    private int size = 0;
    private List<String> urls;
    /**
     * Built once per instance, with one count per handled URL; both batch methods count it down,
     * so one instance supports one batch call that really waits.
     */
    private CountDownLatch latch;
    private ArrayList<Uri> imageUris;
    /**
     * Guards imageUris, which callbacks and the calling thread both touch, and serialises
     * MediaStore inserts in getImageUri.
     */
    private Object lock = new Object();

    public ImageDownloadHelper(List<String> urls){
        this.urls = urls;
        // Caps work at nine entries: 12 URLs give size 9, 3 URLs give size 3; URLs past the ninth
        // are ignored.
        size = urls.size() < 9 ? urls.size() : 9;
        latch = new CountDownLatch(size);
    }

    /**
     * 批量下载图片至缓存文件夹
     * @return 返回所有图片Uri的集合
     */
    public ArrayList<Uri> syncBatchDownload(){
        imageUris = new ArrayList<>();
        isDirExist(SHARE_SAVE_PATH);
        for (int i = 0; i < size; i++){
            String imgUrl = urls.get(i);
            // Entries starting with http (which also covers https) or // are downloaded; anything
            // else is treated as a local file path.
            if(imgUrl.startsWith("http") || imgUrl.startsWith("https") || imgUrl.startsWith("//")) {
                String finalUrl = HttpsUtil.fixUrlSchema(imgUrl);
                // The index (0 to 8, one digit because of the cap) prefixes the MD5 of the URL, so
                // equal URLs at different positions get separate files.
                String filename = SHARE_SAVE_PATH + "/" + i + MD5.getMD5(imgUrl.getBytes()) + ".jpg";
                ImageDownloadTask task = new ImageDownloadTask(finalUrl, filename, this);
                // run() only starts an asynchronous request; completion arrives through
                // onImageDownloadResponse.
                task.run();
            } else {
                // Local paths get their Uri at once and release their latch slot, since no
                // callback will follow.
                synchronized (lock) {
                    imageUris.add(getImageUri(lock, new File(imgUrl)));
                }
                latch.countDown();
            }
        }
        try {
            // On timeout or interrupt the method still returns whatever Uris were collected so
            // far.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            // Returns a sorted copy, so callbacks arriving after the timeout cannot change the
            // caller's list.
            Collections.sort(imageUris);
            return new ArrayList<>(imageUris);
        }
    }

    /**
     * 批量下载图片至指定文件夹
     * @param path 指定的文件夹路径
     * @return 文件夹不存在且创建失败时返回false，否则返回true
     */
    public boolean batchDownload(String path){
        imageUris = new ArrayList<>();
        File folder = new File(path);
        // mkdir creates only the last path level; a missing parent makes the next check fail and
        // the method return false.
        if(!folder.exists()){
            folder.mkdir();
        }
        if(!folder.exists()){
            return false;
        } else {
            for (int i = 0; i < size; i++) {
                String imgUrl = urls.get(i);
                if(imgUrl.startsWith("http") || imgUrl.startsWith("https") || imgUrl.startsWith("//")) {
                    String finalUrl = HttpsUtil.fixUrlSchema(imgUrl);
                    String filename = path + "/" + MD5.getNewMD5(imgUrl.getBytes()) + ".jpg";
                    ImageDownloadTask task = new ImageDownloadTask(finalUrl, filename, this);
                    task.run();
                } else {
                    // Skipped entries must still count down, or the await would run the full 30
                    // seconds.
                    latch.countDown();
                }
            }
            try {
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // true means only that the folder exists; downloads still pending after the wait are
            // not reported.
            return true;
        }
    }

    private class ImageDownloadTask implements Runnable{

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
                public void onResponse(byte[] response, boolean fromImageCache) {
                    helper.onImageDownloadResponse(response, filename);
                }
            });
        }

    }

    /**
     * Errors are only printed, so the returned File may be missing, empty or partial; callers
     * compare its length with the byte count.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;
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
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Prepares the folder: an existing one has its direct files deleted (non-empty subfolders
     * stay), a missing one is created one level deep.
     */
    public static void isDirExist(String fileUrl){
        File fileDir = new File(fileUrl);
        if (fileDir.exists()) {// 目录存在则清空目录
            // 删除其中的直接文件
            File[] files = fileDir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        } else {// 目录不存在则创建
            fileDir.mkdir();
        }
    }

    private void onImageDownloadResponse(byte[] response, String filename) {
        // Null or empty responses write nothing, but the latch is still counted down so a failure
        // does not hold the caller for the whole timeout.
        if(null != response && response.length > 0) {
            File file = getFileFromBytes(response, filename);
            // A length mismatch means the write failed or was cut short; such files get no Uri and
            // no media scan.
            if (file != null && file.length() == response.length) {
                Uri uri = getImageUri(lock, file);
                synchronized (lock) {
                    imageUris.add(uri);
                }
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    uri);
                AppUtil.getApplication().sendBroadcast(intent);
            }
        }
        latch.countDown();
    }

    private static Uri getImageUri(Object lock, File photoFile) {
        Uri imageUri = null;
        // From API 24 a file Uri cannot be handed to other apps, so the image goes into
        // MediaStore, with a FileProvider Uri when the insert yields an empty string or throws.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // Java monitors are reentrant, so callers already holding the lock, as
                // syncBatchDownload does for local paths, do not deadlock.
                synchronized (lock) {
                    String uri = null;
                    uri = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), photoFile.getAbsolutePath(), photoFile.getName(), null);
                    if (!TextUtils.isEmpty(uri)) {
                        imageUri = Uri.parse(uri);
                    } else {
                        imageUri = FileProvider.getUriForFile(AppUtil.getApplication(), "com.alibaba.wireless.microsupply.fileProvider", photoFile);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                imageUri = FileProvider.getUriForFile(AppUtil.getApplication(), "com.alibaba.wireless.microsupply.fileProvider", photoFile);
            }
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        return imageUri;
    }

}

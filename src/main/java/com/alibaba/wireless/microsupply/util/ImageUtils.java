/*
 * Shrinks an image file so it fits roughly within 1920 by 1080, choosing the orientation from the
 * image's shape. It then saves the result as a JPEG in a feedImages cache directory. compressImage
 * first reads only the bounds and picks a sample size. It then decodes the pixels, writes them at
 * quality 85 and returns the new file's path. createFeedImageSDCardDir prefers the external cache
 * and falls back to internal storage when none is mounted.
 */
package com.alibaba.wireless.microsupply.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this only fills outWidth and outHeight; the returned bitmap
        // is null.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int heightRatio;
        double widthRatio;
        // Portrait images are measured against 1080 wide by 1920 high, and landscape or square
        // ones against 1920 wide by 1080 high.
        if (outHeight > outWidth) {
            heightRatio = (int) Math.ceil(outHeight / (float) 1920);
            widthRatio = Math.ceil(outWidth / (float) 1080);
        } else {
            heightRatio = (int) Math.ceil(outHeight / (float) 1080);
            widthRatio = Math.ceil(outWidth / (float) 1920);
        }
        int ratio = (int) widthRatio;

        // Sampling applies only when both sides exceed their limit, using the larger ratio. For
        // example, 4000x3000 gives ratios 3 and 3 and sample size 3, while 2000x1000 gives 2 and 1
        // and is decoded at full size.
        if (heightRatio > 1 && ratio > 1) {
            if (heightRatio > ratio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = ratio;
            }
        }

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        if (Global.isDebug()) {
            Log.i("checkFile", "original  " + imagePath);
        }

        String result = null;

        // A null bitmap, from an unreadable or missing file, makes the method return null.
        if (bitmap != null) {
            String filePaht = createFeedImageSDCardDir();
            // The millisecond timestamp in the name keeps successive outputs apart.
            File realMPFile = new File(filePaht + "/" + "feed_image" + System.currentTimeMillis() + ".jpg");

            FileOutputStream mpFos = null;
            try {
                mpFos = new FileOutputStream(realMPFile);

                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 85, mpFos)) {
                    // The path is returned only when compress reports success; otherwise result
                    // stays null.
                    result = realMPFile.getAbsolutePath();
                    mpFos.flush();
                    mpFos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled in every branch, so it must not be used after this
                // method.
                bitmap.recycle();
                IOUtils.close(mpFos);
            }
        }

        return result;
    }

    /**
     * Returns the feedImages cache directory (external if mounted, internal otherwise),
     * creating it if missing.
     *
     * @return the directory path
     */
    public static String createFeedImageSDCardDir() {
        String path = null;

        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = AppUtils.getApplication().getExternalCacheDir().getPath() + "/feedImages";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = AppUtils.getApplication().getCacheDir().getPath() + "/feedImages";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }
}

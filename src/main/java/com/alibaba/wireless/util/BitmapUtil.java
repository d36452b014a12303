package com.alibaba.wireless.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap files: saving, measuring, padding onto a white page.
 */
public class BitmapUtil {

    /**
     * Saves the bitmap as a JPEG in the folder of that name under the app's pictures directory.
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmapFile(Bitmap bitmap, String dirName) {
        if (bitmap == null) {
            return null;
        }
        File base = AppUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(AppUtil.getApplication().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File dir = new File(base, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("BitmapUtil", "save failed", e);
            return null;
        } finally {
            IOUtils.close(out);
        }
    }

    /** {width, height} of the image file, read without decoding it; {-1, -1} when unreadable. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** A width x height white page with the bitmap in its centre (not scaled). */
    public static Bitmap drawBitmapOnBlankBg(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
        return page;
    }
}

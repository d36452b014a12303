package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

/**
 * Bitmap helpers: decoding bytes and resources, and scaling.
 */
public class ImageUtil {

    /** The decoded image, or null for null, empty or undecodable bytes. */
    public static Bitmap convertBytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap Bytes2Bimap(byte[] bytes) {
        return convertBytesToBitmap(bytes);
    }

    /** A drawable resource decoded, held softly; the reference holds null when it can't be decoded. */
    public static SoftReference<Bitmap> getLocalBitmap(Context context, int resId) {
        return new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static SoftReference<BitmapDrawable> getDrawable(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new SoftReference<BitmapDrawable>(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
    }

    /** Stretched to exactly width x height. */
    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scaled to fit within width x height, keeping its original proportions. */
    public static Bitmap scaleToSizeOrign(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package com.alibaba.wireless.mvvm.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image loading that the binding framework uses (e.g. for an ImageView's "src").
 */
public interface ImageService {
    void bindImage(ImageView imageView, String imageUrl);

    void bindImage(ImageView imageView, String imageUrl, int emptyResId, int width, int height);

    void bindImage(ImageView imageView, String imageUri, int width, int height);

    byte[] syncDownloadImageData(String imageUri);

    Bitmap syncDownloadBitmap(String imageUri);
}

package com.taobao.uikit.feature.view;

import android.graphics.Bitmap;

/**
 * <p>implement this interface if you want to get the bitmap being shown</p>
 *
 */
public interface IGetBitmap {
    /**
     * get the Bitmap being shown
     *
     * @return Bitmap
     */
    Bitmap getBitmap();
}

/*
 * Declares a hook that returns a Drawable to use in place of the original image drawable.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public Drawable wrapImageDrawable(Drawable originalDrawable);
}

/*
 * Scales a page about its centre and fades it by position: scale is 1 - |position| within ±1, and
 * alpha falls linearly from 1 at 0 to MIN_ALPHA at ±1. Beyond ±1 the view is fully transparent.
 */
package com.alibaba.wireless.microsupply.home.anim;

import android.view.View;

public class ZoomInTransformer extends BaseTransformer {

    private static final float MIN_ALPHA = 0.1f;

    @Override
    protected void onTransform(View view, float position) {
        // Example: position -0.5 gives scale 0.5 and alpha 1 - 0.5 + 0.05 = 0.55; past 1 the scale
        // grows again, but alpha is 0 there.
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);

        if (position > 1 || position < -1) {
            view.setAlpha(0);
        } else if (position < 0 && position >= -1) {// [-1,0)
            view.setAlpha(1 + position - position * MIN_ALPHA);
        } else if (position > 0 && position <= 1) {// (0,1]
            view.setAlpha(1 - position + position * MIN_ALPHA);
        } else {
            view.setAlpha(1.0f);
        }
    }
}

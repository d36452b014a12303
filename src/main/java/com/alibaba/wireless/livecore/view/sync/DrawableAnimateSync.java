/*
 * Reads the bound attribute value and applies it to the animated compound drawables of the bound
 * view. The view must be a TextView, because the cast fails otherwise.
 */
package com.alibaba.wireless.livecore.view.sync;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

/**
 * "drawableAnim" of a TextView: true runs the animated pictures beside its text, false stops them.
 */
public class DrawableAnimateSync implements ISyncToView {

    @Override
    public void syncToView(View view, String xPath, IViewModel viewModel, Object extra) {
        Object value = AttributeUtil.getAttrValue(xPath, viewModel);
        // Only Boolean true or the string "true" starts the animation; null, false or any other
        // value stops it.
        boolean run = Boolean.TRUE.equals(value) || "true".equals(value);
        // The four compound slots (left, top, right, bottom) may hold null, which the instanceof
        // check skips along with non-animated drawables.
        for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
            if (drawable instanceof AnimationDrawable) {
                if (run) {
                    ((AnimationDrawable) drawable).start();
                } else {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }
    }
}

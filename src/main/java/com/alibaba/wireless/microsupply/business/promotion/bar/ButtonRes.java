/*
 * Holds the image for one bar button, either as a drawable resource id or as normal and pressed
 * drawables that makeStateDrawable combines into a state list. getDrawable returns the built state
 * drawable first, then the resource, and null when neither is set.
 */
package com.alibaba.wireless.microsupply.business.promotion.bar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class ButtonRes {

    public String normalImage;
    public String pressImage;

    private Drawable drawable;
    private int drawableResId;
    private Drawable normalDrawable;
    private Drawable pressedDrawable;


    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public Drawable getDrawable() {


        // A resource id of 0 or below counts as unset. Once makeStateDrawable has run, the
        // resource id is no longer used.
        return drawable != null ? drawable : (drawableResId > 0 ? AppUtil.getApplication().getResources().getDrawable(drawableResId) : null);
    }

    /**
     * Pressed and selected both show the pressed drawable. The empty state set matches every
     * state, so it is added last as the fallback. Bounds are fixed to a 24dp square, and each call
     * replaces the previous drawable.
     */
    public void makeStateDrawable() {

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getPressedDrawable());
        drawable.addState(new int[]{android.R.attr.state_selected}, getPressedDrawable());
        drawable.addState(new int[]{}, getNormalDrawable());
        drawable.setBounds(0, 0, DisplayUtil.dipToPixel(24), DisplayUtil.dipToPixel(24));
        this.drawable = drawable;
    }

    /**
     * Returns the stored drawable, or null if none was set.
     */
    public Drawable getNormalDrawable() {
        return normalDrawable != null ? normalDrawable : null;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public Drawable getPressedDrawable() {
        return pressedDrawable != null ? pressedDrawable : null;
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }
}

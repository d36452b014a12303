/*
 * Describes one bottom-bar tab: JSON fields for its icons, title colours, target page and
 * external-link flag, plus runtime drawables kept out of serialization. The icon comes from a
 * stored drawable, such as the state list built by makeStateDrawable, or else from a resource id.
 * Equality and hashing use only the JSON-facing fields, so drawables, drawableResId and targetTab
 * never affect comparisons.
 */
package com.alibaba.wireless.microsupply.home.view.bar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class ButtonRes {

    @JSONField(serialize = false)
    private int drawableResId;

    @JSONField(serialize = false)
    private Drawable drawable;

    @JSONField(serialize = false)
    private Drawable normalDrawable;

    @JSONField(serialize = false)
    private Drawable pressedDrawable;

    public String imageUrl;
    public String selectedImageUrl;
    public String title;
    public String titleColor;
    public String selectedTitleColor;
    public String pageUrl;
    public boolean isOutUrl;

    @JSONField(serialize = false)
    public int targetTab;

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * Prefers the stored drawable. Otherwise, when the resource id is positive, it loads a fresh
     * drawable on each call; 0 or a negative id means unset and gives null, which makes
     * BarConfig.checkButtonData reject the whole config.
     */
    public Drawable getDrawable() {
        if (this.drawable != null) {
            return this.drawable;
        }
        if (drawableResId > 0) {
            return AppUtil.getApplication().getResources().getDrawable(drawableResId);
        }
        return null;
    }

    /**
     * Set the normal and pressed drawables first, because they are read right here. The result
     * replaces drawable, so from then on getDrawable returns it and ignores drawableResId.
     */
    public void makeStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, getPressedDrawable());
        // The selected tab reuses the pressed image, so it looks the same as a touched one.
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, getPressedDrawable());
        // The empty state set matches any state, so it must be added last; StateListDrawable uses
        // the first matching entry and would otherwise always show the normal image.
        stateListDrawable.addState(new int[] {}, getNormalDrawable());
        stateListDrawable.setBounds(0, 0, DisplayUtil.dipToPixel(24), DisplayUtil.dipToPixel(24));
        drawable = stateListDrawable;
    }

    public Drawable getNormalDrawable() {
        if (normalDrawable != null) {
            return normalDrawable;
        }
        return null;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public Drawable getPressedDrawable() {
        if (pressedDrawable != null) {
            return pressedDrawable;
        }
        return null;
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ButtonRes that = (ButtonRes) o;

        // Compares isOutUrl and the six strings, handling nulls, so two tabs with the same text
        // but different drawables are equal.
        if (isOutUrl != that.isOutUrl) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (selectedImageUrl != null ? !selectedImageUrl.equals(that.selectedImageUrl) : that.selectedImageUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (titleColor != null ? !titleColor.equals(that.titleColor) : that.titleColor != null)
            return false;
        if (selectedTitleColor != null ? !selectedTitleColor.equals(that.selectedTitleColor) : that.selectedTitleColor != null)
            return false;
        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals using the usual factor of 31, so equal buttons
        // hash alike; int overflow simply wraps around.
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (selectedImageUrl != null ? selectedImageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleColor != null ? titleColor.hashCode() : 0);
        result = 31 * result + (selectedTitleColor != null ? selectedTitleColor.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (isOutUrl ? 1 : 0);
        return result;
    }
}

/*
 * Frees the loaded image while the view is hidden and reloads it when the view is shown again.
 * Changes to both the view's visibility and its window's visibility go to visibilityChanged. When
 * hidden, the view shows placeholderDrawable. When shown with a non-empty url, it calls
 * setImageUrl again.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class AlibabaOOMImageView extends AlibabaImageView {
    public AlibabaOOMImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AlibabaOOMImageView(Context context) {
        super(context);
    }

    public AlibabaOOMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaOOMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visibilityChanged(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibilityChanged(visibility);
    }


    private void visibilityChanged(int visibility) {
        // Both INVISIBLE and GONE count as hidden. Only VISIBLE triggers a reload.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            setImageDrawable(placeholderDrawable);
        } else {
            if (visibility == View.VISIBLE && !TextUtils.isEmpty(url)) {
                // This clears any ImageLoadedListener, and it returns early if the current
                // controller already holds this url.
                setImageUrl(url);
            }
        }
    }
}

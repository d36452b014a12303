/*
 * RelativeLayout that, just before its first draw, resizes its child with id child to a square
 * whose side is a quarter of the screen width less 28dp, so the cells size themselves to the
 * screen rather than to the XML.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.util.DisplayUtil;

public class PickerImageView extends RelativeLayout {
    public PickerImageView(Context context) {
        super(context);
        resize();
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resize();
    }

    public PickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resize();
    }

    private void resize() {
        if (getViewTreeObserver() != null) {
            try {
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        try {
                            // Removes itself first so the resize runs once, not before every
                            // frame.
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            View child = findViewById(R.id.child);
                            if (child != null) {
                                // Example: 1080px width at density 3 gives (1080 - 84) / 4 = 249px
                                // per side, with integer division dropping any remainder.
                                int w = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(28)) / 4;
                                // New LayoutParams replace any rules or margins the child had from
                                // XML.
                                child.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
                            }
                        } catch (Throwable e) {
                        }
                        return true;
                    }
                });
            } catch (Throwable e) {
            }
        }
    }
}

/*
 * Shows a full-screen confirm/cancel popup over an activity and returns it, so the caller can
 * dismiss it. The layout is inflated without a parent and shown at the top-left of the decor view.
 * Its confirm and cancel views, looked up by id, get click handlers, and any touch that reaches
 * the root view dismisses the popup.
 */
package com.alibaba.wireless.microsupply.feed.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    /**
     * Both ids must exist in the layout, since the findViewById results are used directly. A
     * non-null onClick replaces the default confirm handler, so the popup then stays open unless
     * the caller dismisses it.
     */
    public static PopupWindow show(Activity mActivity, @LayoutRes int layout, @IdRes final int textConfirm, @IdRes final int textCancel, View.OnClickListener onClick) {

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View popChoosePhoto = layoutInflater.inflate(layout, null);

        // The last argument makes the popup focusable, so it receives back presses.
        final PopupWindow popupWindow = new PopupWindow(popChoosePhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        /*点击其他区域隐藏*/
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == textCancel) {
                    popupWindow.dismiss();
                }
            }
        };
        if (onClick != null) {
            popChoosePhoto.findViewById(textConfirm).setOnClickListener(onClick);
        } else {
            popChoosePhoto.findViewById(textConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popChoosePhoto.findViewById(textCancel).setOnClickListener(clickListener);

        // Returning true consumes the touch after dismissing, so a touch on the popup root that no
        // child handles closes it.
        popChoosePhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        return popupWindow;
    }
}

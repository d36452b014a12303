/*
 * Inflates a layout into a full-screen, focusable PopupWindow, shows it over the activity's
 * window, and wires its buttons. The negative view dismisses the popup. The positive view runs the
 * caller's listener, or dismisses when that listener is null. A touch that reaches the root view
 * also dismisses it. The popup is returned already showing, so the caller can dismiss it from its
 * own listener.
 */
package com.alibaba.wireless.microsupply.business.feed.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 自定义PopupWindow
 */
public class PopupWindowUtil {

    /**
     *
     * @param context 宿主Activity
     * @param layoutId 布局
     * @param positiveId 确定ID
     * @param negtiveId 取消ID
     * @param positiveClick 确定点击回调，为空时点击确定直接关闭
     * @return 已显示的PopupWindow
     */
    public static PopupWindow show(Activity context, final int layoutId, final int positiveId, final int negtiveId, View.OnClickListener positiveClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(layoutId,  null);
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);

        popupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) gives a fully transparent background, so the activity stays visible
        // behind the inflated layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchoring to the decor view at TOP|LEFT with offset 0,0 lays the MATCH_PARENT popup over
        // the whole window. Listeners are attached after showing; they act on the same view, so
        // the order does not matter.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP|Gravity.LEFT, 0, 0);

        View.OnClickListener negitiveClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set only on the negtiveId view, so the id check always passes
                // there.
                if (v.getId() == negtiveId) {
                    popupWindow.dismiss();
                }
            }
        };
        // A non-null positiveClick replaces the dismissal, so that listener must dismiss the popup
        // itself if it should close. Both positiveId and negtiveId must exist in the layout, or
        // findViewById returns null here.
        if (positiveClick != null) {
            view.findViewById(positiveId).setOnClickListener(positiveClick);
        } else {
            view.findViewById(positiveId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        view.findViewById(negtiveId).setOnClickListener(negitiveClick);

        // Returning true consumes the event, so any touch that reaches the root view, such as on
        // space no child handles, closes the popup at once.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

        return popupWindow;
    }


}

/*
 * Base dialog for the live pop-ups. Its constructor asks the subclass for the content view and
 * sets it. It then places the window bottom-left at full width, or top-right when bPopFromRight is
 * set, and lets outside taps cancel it.
 */
package com.alibaba.wireless.live.view.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.live.R;

/**
 * 弹出框基类
 */

public abstract class BasePopupWindow extends Dialog {

    //目前弹出框在右侧还是左侧
    protected boolean mbPopFromRight = false;

    protected Context mContext;

    public BasePopupWindow(Context context) {
        this(context, R.style.base_pop, false);
    }

    /**
     * 弹出框
     *
     * @param context
     * @param themeResId      主题
     * @param bPopFromRight   弹出框是在右侧还是左侧，false 默认是左侧
     */
    public BasePopupWindow(Context context, int themeResId, boolean bPopFromRight) {
        super(context, themeResId);
        this.mContext = context;
        this.mbPopFromRight = bPopFromRight;

        // This runs before the subclass constructor body and its field initializers, so the
        // subclass can rely on fields set here, such as mContext. Only its own fields without
        // initializers keep what it assigns.
        View contentView = onCreateContentView();
        setContentView(contentView);

        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // An Activity reports the metrics of its window's display. Other contexts fall back to the
        // metrics from their resources.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if (bPopFromRight) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // Right-side pop-ups use the screen height as their width.
            layoutParams.width = dm.heightPixels;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // 一定要设置Window参数
        getWindow().setAttributes(layoutParams);

        // Touching outside the window closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    public abstract View onCreateContentView();
}

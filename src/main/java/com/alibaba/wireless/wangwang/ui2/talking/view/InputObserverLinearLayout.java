/*
 * Infers the soft keyboard opening or closing from this layout's size changes and reports them to
 * an optional InputMethodCallback.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;

/**
 * 软件盘弹起隐藏的回调类获取
 */
public class InputObserverLinearLayout extends LinearLayout {
    private InputMethodCallback inputMethodCallback;

    /**
     * May be set at any time. Size changes that happen before it is set are not reported later.
     */
    public void setInputMethodCallback(InputMethodCallback inputMethodCallback) {
        this.inputMethodCallback = inputMethodCallback;
    }

    public InputObserverLinearLayout(Context context) {
        super(context);
    }

    public InputObserverLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height changes at unchanged width count. For example, at width 1080 a drop from
        // 1800 to 1100 reports open and a rise back reports close. A width change such as rotation
        // reports nothing, and neither does an equal height.
        if (null != inputMethodCallback && oldh > h && oldw == w) {
            // 软键盘弹出
            inputMethodCallback.inputMethodOpen();
        } else if (null != inputMethodCallback && oldh < h && oldw == w) {
            // 软键盘关闭
            inputMethodCallback.inputMethodClose();
        }
    }


}

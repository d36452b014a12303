/*
 * Base of the empty-state views. It routes an object passed to handler either to the retry
 * callback or, as text, to the subclass's setContentString, and it makes the view visible when
 * shown.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 异常视图基类：无数据、无网络，带一个重试控件。
 */
public abstract class AlibabaNoView extends AlibabaInflateView {

    protected OnNoViewCallBack mOnNoViewCallBack;

    public AlibabaNoView(Context context) {
        super(context);
    }

    public AlibabaNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaNoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnNoViewCallBack(OnNoViewCallBack callBack) {
        mOnNoViewCallBack = callBack;
    }

    /**
     * A String is shown as the content text; other objects are not handled.
     */
    public boolean handleData(Object obj) {
        // Any other object returns false and changes nothing.
        if (obj instanceof String) {
            setContentString((String) obj);
            return true;
        }
        return false;
    }

    protected abstract void setContentString(String content);

    @Override
    public BaseCommonView handler(Object obj) {
        // A callback replaces any earlier one. Any other object, null included, goes to
        // handleData, where non-Strings are ignored. Either way this view is returned.
        if (obj instanceof OnNoViewCallBack) {
            setOnNoViewCallBack((OnNoViewCallBack) obj);
        } else {
            handleData(obj);
        }
        return this;
    }

    @Override
    public void showView() {
        super.showView();
        setVisibility(VISIBLE);
    }

    public interface OnNoViewCallBack {
        void tryAgainHandler();
    }
}

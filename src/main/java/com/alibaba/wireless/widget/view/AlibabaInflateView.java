/*
 * Base FrameLayout for views that build their content during construction. initialize runs from
 * each constructor. It either inflates the subclass's layout id into this frame or, when the id is
 * 0 or below, adds the view returned by createContentView. It then calls onFinishChildInflate so
 * subclasses can look up children and wire listeners. It also holds the OnTryAgainInterface that
 * subclass retry buttons forward to.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包含有布局文件的视图
 *
 */
public abstract class AlibabaInflateView extends FrameLayout implements BaseCommonView {
    protected Context mContext;
    protected OnTryAgainInterface mOnTryAgainInterface;


    public AlibabaInflateView(Context context) {
        super(context);
        initialize(context);

    }

    public AlibabaInflateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AlibabaInflateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * View inflate、初始化调用
     *
     * @param context
     */
    private void initialize(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layoutResource = onCreateView();
        View child = null;

        if (layoutResource > 0) {
            // With a root given, inflate attaches the layout and returns that root, so child here
            // is this frame itself.
            child = inflater.inflate(layoutResource, this);

            if (child != null) {
                // setOnClickListener makes the view clickable even with a null listener, so
                // touches on empty areas are consumed instead of reaching views underneath.
                child.setOnClickListener(null);
            }
        } else {
            child = createContentView();
            if (child != null) {
                child.setOnClickListener(null);
                addView(child);
            }
        }

        // These hooks run inside the superclass constructor. Any subclass field with an explicit
        // initializer would be reset after the hooks assign it.
        onFinishChildInflate();
    }

    protected abstract int onCreateView();

    protected View createContentView() {
        return null;
    }

    protected void onFinishChildInflate() {
    }

    @Override
    public void showView() {
    }

    @Override
    public void dismissView() {
    }

    @Override
    public BaseCommonView handler(Object obj) {
        return this;
    }

    public void setOnTryAgainInterface(OnTryAgainInterface onTryAgainInterface) {
        mOnTryAgainInterface = onTryAgainInterface;
    }

    public interface OnTryAgainInterface {
        public void handler();
    }
}

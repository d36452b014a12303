/*
 * Loading indicator built around a Loading1688Layout. Because onCreateView returns -1, the layout
 * is created through the createContentView path. showView, dismissView, dismiss and setProgress
 * forward to that layout. Hiding through setVisibility hides the inner layout instead of changing
 * this frame's visibility. The type-based show and dismiss do nothing.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

/**
 * 加载视图
 *
 */
public class AlibabaLoadingView extends AlibabaInflateView implements IAlibabaLoadingView, ICommonView, IViewStyle {
    private Loading1688Layout mLoading1688Layout;

    public AlibabaLoadingView(Context context) {
        super(context);
    }

    public AlibabaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int onCreateView() {
        return -1;
    }

    @Override
    protected View createContentView() {
        // Called during the base constructor. mLoading1688Layout has no initializer, so the
        // instance stored here survives the rest of construction.
        if (mLoading1688Layout == null) {
            mLoading1688Layout = new Loading1688Layout(getContext());
        }

        return mLoading1688Layout;
    }

    @Override
    public void dismissView() {
        super.dismissView();
        mLoading1688Layout.hide();
    }

    @Override
    public void setProgress(int progress) {
        mLoading1688Layout.setProgress(progress);
    }

    @Override
    public void showView() {
        super.showView();
        mLoading1688Layout.show();
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE and INVISIBLE only hide the inner loading layout, and this frame keeps its current
        // visibility; VISIBLE passes through to the frame.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissView();
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public BaseCommonView show(String type) {
        return null;
    }

    @Override
    public void dismiss(String type) {

    }

    @Override
    public void dismiss() {
        mLoading1688Layout.hide();

    }

    @Override
    public void setViewStyle(int style) {
        // Style 1 sets the fixed colour #f5f5f5, style 2 sets a transparent background, and any
        // other value leaves the background unchanged.
        if (style == 1) {
            mLoading1688Layout.setLoadingBackground(Color.parseColor("#f5f5f5"));
        } else if (style == 2) {
            mLoading1688Layout.setLoadingBackground(Color.TRANSPARENT);
        }
    }
}

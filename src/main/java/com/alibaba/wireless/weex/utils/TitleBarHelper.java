package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a page's title component stuck at the top of the stick container; its height is the offset under which
 * the other stuck components stand.
 */
public class TitleBarHelper extends RecyclerView.OnScrollListener implements CrossHelper.HeaderOffsetListener {

    private View mTitleView;

    public TitleBarHelper(Context context) {
    }

    public void buildStickComponent(ViewGroup container, View view) {
        if (container == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mTitleView = view;
        container.addView(view, 0);
    }

    @Override
    public int getHeaderOffset() {
        return mTitleView == null ? 0 : mTitleView.getMeasuredHeight();
    }
}

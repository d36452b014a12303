package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Components that stick once the list has scrolled past them: each shows in the stick container (under the
 * title) when the scroll passes its offset, and hides again above it.
 */
public class CrossHelper extends RecyclerView.OnScrollListener {

    /** height of what stands above the stuck components */
    public interface HeaderOffsetListener {
        int getHeaderOffset();
    }
    private HeaderOffsetListener mHeaderOffsetListener;
    private final Map<View, Integer> mSticks = new LinkedHashMap<View, Integer>();
    private int mScrollY;

    public CrossHelper(Context context) {
    }

    public void setHeaderOffsetListener(HeaderOffsetListener listener) {
        mHeaderOffsetListener = listener;
    }

    public void buildStickComponent(ViewGroup container, View view, int offset) {
        if (container == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mSticks.put(view, offset);
        update();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mScrollY = recyclerView.computeVerticalScrollOffset();
        update();
    }

    private void update() {
        int header = mHeaderOffsetListener == null ? 0 : mHeaderOffsetListener.getHeaderOffset();
        for (Map.Entry<View, Integer> e : mSticks.entrySet()) {
            View view = e.getKey();
            view.setTranslationY(header);
            view.setVisibility(mScrollY + header >= e.getValue() ? View.VISIBLE : View.GONE);
        }
    }
}

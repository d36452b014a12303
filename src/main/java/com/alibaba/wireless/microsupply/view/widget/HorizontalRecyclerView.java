/*
 * A RecyclerView that installs a horizontal, non-reversed LinearLayoutManager in each of its three
 * constructors, so callers never set one themselves. It also scales every fling by an adjustable
 * ratio before the base class runs it.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.LinearLayoutManager;

/**
 * @functional 自动添加类型为Horizontal的LayoutManager的RecyclerView
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Multiplier for both fling velocity components. For example, 0.5 turns a 4000 px/s fling into
     * 2000 px/s.
     */
    private double mFlingSpeedRatio = 1;

    public HorizontalRecyclerView(Context context) {
        super(context);
        // orientation 0: horizontal
        setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
    }

    /** flings run at ratio times their speed (1: the normal speed) */
    public void setFlingSpeedRatio(double ratio) {
        mFlingSpeedRatio = ratio;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each component is scaled and then truncated toward zero by the int cast. For example,
        // 1001 at ratio 0.5 becomes 500, and a ratio of 0 sends zero velocities.
        return super.fling((int) (velocityX * mFlingSpeedRatio), (int) (velocityY * mFlingSpeedRatio));
    }
}

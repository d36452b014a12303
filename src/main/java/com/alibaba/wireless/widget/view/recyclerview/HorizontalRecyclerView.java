package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView laid out in one horizontal row, whose fling speed can be scaled (ratio 1 is the normal speed).
 */
public class HorizontalRecyclerView extends RecyclerView {

    private double mFlingSpeedRatio = 1;

    public HorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setFlingSpeedRatio(double ratio) {
        mFlingSpeedRatio = ratio;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * mFlingSpeedRatio), (int) (velocityY * mFlingSpeedRatio));
    }
}

package com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh;

/**
 * Where the pull stands: how far the content is pulled down, the header's height and the distance that starts a
 * refresh.
 */
public class PtrIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public int getOffsetToRefresh() {
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }
}

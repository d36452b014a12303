package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header contract. PtrLoading1688Head posts reset() and refreshing() to the main thread and does
 * nothing on releaseToRefresh().
 */
public abstract class RefreshBaseView extends FrameLayout {

    public RefreshBaseView(Context context) {
        super(context);
    }

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void reset();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    /**
     * PtrLoading1688Head scales top against its own measured height.
     */
    public abstract void pulling(int top);

    /** the user pulls but has not pulled far enough to refresh; views without such a state keep theirs */
    public void pullToRefresh() {
    }

    /** texts of the pull states, for views that show them */
    public void setPullLabel(String pullLabel) {
    }

    public void setRefreshingLabel(String refreshingLabel) {
    }

    public void setReleaseLabel(String releaseLabel) {
    }

    public void setSubHeaderText(CharSequence text) {
    }
}

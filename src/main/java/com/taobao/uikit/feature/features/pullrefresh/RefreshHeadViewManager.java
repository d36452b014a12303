/*
 * Builds and holds a vertical LinearLayout used as a pull-to-refresh header. The header is filled
 * either from a caller's layout resource or with a default PtrLoading1688Head. The constructor
 * measures the container once, stores its size and hides it with a negative top padding, which
 * callers later change through setPadding. Pull offsets and refresh states are passed on only to
 * the default head, so a custom layout gets neither.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.taobao.uikit.utils.UIKITLog;

/**
 * 用来管理headview的类
 */
public class RefreshHeadViewManager {
    private static final String TAG = "PtrLoading1688HeadViewManager";
    private LinearLayout loadingContainer;
    /**
     * Stays null when a custom header layout id is given, which is why the pull and state methods
     * check it first.
     */
    private PtrLoading1688Head ptrLoading1688Head;

    /**
     * Measured once in the constructor, so later changes to the header content never update these
     * sizes.
     */
    private int mHeadContentHeight;
    private int mHeadContentWidth;

    private boolean mIsFinish = false;

    public RefreshHeadViewManager(Context context, int customHeaderViewId) {

        loadingContainer = new LinearLayout(context);
        loadingContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingContainer.setOrientation(LinearLayout.VERTICAL);

        if (customHeaderViewId != 0)
        {
            LayoutInflater.from(context).inflate(customHeaderViewId,loadingContainer);
        } else {
            ptrLoading1688Head = new PtrLoading1688Head(context);
            loadingContainer.addView(ptrLoading1688Head);
        }
        measureView(loadingContainer);
        // Example: a header measuring 120 px tall gets top padding -120 below, so its bottom edge
        // sits on the container's top.
        mHeadContentHeight = loadingContainer.getMeasuredHeight();
        mHeadContentWidth = loadingContainer.getMeasuredWidth();
        // hide the header above the top edge until it is pulled down
        loadingContainer.setPadding(0,-1 * mHeadContentHeight,0,0);
        loadingContainer.invalidate();

    }

    public View getView() {
        return loadingContainer;
    }

    /**
     * 测量该view
     *
     * @param child
     */
    public void measureView(View child) {
        // The container already has layout params from the constructor, so this fallback only
        // matters for other views passed in.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 places no limit, so a fixed child width is kept exactly and any other
        // width is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is imposed exactly; MATCH_PARENT, WRAP_CONTENT and 0 all
        // let the content pick its height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        loadingContainer.setPadding(left, top, right, bottom);
    }

    public int getPaddingTop() {
        return loadingContainer.getPaddingTop();
    }

    public int getPaddingBottom() {
        return loadingContainer.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return loadingContainer.getPaddingLeft();
    }

    public int getPaddingRight() {
        return loadingContainer.getPaddingRight();
    }

    public int getHeight() {
        return mHeadContentHeight;
    }

    public int getWidth() {
        return mHeadContentWidth;
    }

    /**
     * Has no effect with a custom header layout, since only the default head takes the pull
     * offset.
     */
    public void onUIPositionChanged(int top) {
        if (ptrLoading1688Head != null) {
            ptrLoading1688Head.pulling(top);
        }

    }

    /**
     * 根据状态改变头部view
     */
    public void changeHeaderViewByState(int status) {
        // Codes 0 and 1 only log, 2 calls refreshing() and 3 calls reset() on the default head,
        // and any other code does nothing.
        if (!mIsFinish && ptrLoading1688Head != null) {
            switch (status) {
                case 0:
                    UIKITLog.v(TAG, "当前状态，松开刷新");
                    break;
                case 1:
                    UIKITLog.v(TAG, "当前状态，下拉刷新");
                    break;
                case 2:
                    ptrLoading1688Head.refreshing();
                    UIKITLog.v(TAG, "当前状态,正在刷新...");
                    break;
                case 3:
                    ptrLoading1688Head.reset();
                    UIKITLog.v(TAG, "当前状态，done");
                    break;
            }
        }

    }

}

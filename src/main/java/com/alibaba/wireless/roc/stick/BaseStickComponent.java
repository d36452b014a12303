/*
 * Sticky-header component that shows its content through a separate wrapper view. The first
 * setStickOffset call wraps the host view in mRealView, measures it at screen width and notifies
 * the listener. getView returns only an empty placeholder of the host's measured size, which the
 * page's own list displays.
 */
package com.alibaba.wireless.roc.stick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class BaseStickComponent<T extends ComponentData>  extends BaseMVVMComponent<T> implements IStickComponent {

    /**
     * Stays -1 until setStickOffset is called.
     */
    protected int mOffset = -1;
    protected FrameLayout mRealView;
    protected IStickListener mStickListener;
    public BaseStickComponent(Context context) {
        super(context);
    }

    @Override
    public int getStickOffset() {
        return mOffset;
    }

    @Override
    public void setStickOffset(int offset) {
        mOffset = offset;
        if (mRealView == null) {
            mRealView = new FrameLayout(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // mHost must have no parent here, or Android's addView throws; only the first
            // setStickOffset call reaches this line.
            mRealView.addView(mHost, params);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
            // UNSPECIFIED height lets the content take its natural height at the full screen
            // width.
            int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRealView.measure(widthMeasureSpec, heightMeasureSpec);
            // The listener fires once, when mRealView is built, so it must be set before the first
            // setStickOffset call to be notified.
            if (mStickListener != null) {
                mStickListener.onCreateStick(this);
            }
        }
    }
    @Override
    public void setStickListener(IStickListener listener) {
        mStickListener = listener;
    }
    //代理真正的holder,后续页面渲染将会填入这一区域
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View getView() {
        super.getView();
        FrameLayout view = new FrameLayout(mContext);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHost.measure(widthMeasureSpec, heightMeasureSpec);

        FrameLayout real = new FrameLayout(mContext);
        // The empty child copies the host's measured size so the list reserves the same room the
        // real content takes.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mHost.getMeasuredWidth(), mHost.getMeasuredHeight());

        view.addView(real, params);
        return view;
    }

    @Override
    public View getRealView() {
        return mRealView;
    }

    @Override
    public boolean isTitleComponent() {
        return false;
    }
}

package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Overlay that shows one common view (loading, no data, no network) over the content it covers.
 */
public class CommonAssembleView extends AlibabaCommonView {

    private int mLoadingStyle;

    public CommonAssembleView(Context context) {
        super(context);
    }

    public CommonAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAssembleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    /**
     * Shows the common view of the type and makes the overlay visible again.
     */
    @Override
    public BaseCommonView show(String type) {
        BaseCommonView commonView = super.show(type);
        if (commonView != null) {
            setVisibility(VISIBLE);
            if (mLoadingStyle != 0 && commonView instanceof IViewStyle) {
                ((IViewStyle) commonView).setViewStyle(mLoadingStyle);
            }
            commonView.showView();
        }
        return commonView;
    }

    @Override
    public void dismiss() {
        dismiss(mCommonViewType);
    }

    /**
     * Style of the loading view (IViewStyle), applied now and to loading views shown later.
     */
    public void setLoadingStyle(int style) {
        mLoadingStyle = style;
        if (mCommonViewRef != null && mCommonViewRef.get() instanceof IViewStyle) {
            ((IViewStyle) mCommonViewRef.get()).setViewStyle(style);
        }
    }
}

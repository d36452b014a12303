/*
 * Wraps the picker's content in a FrameLayout and lays a CommonAssembleView over it, for loading,
 * no-data and no-network states. The wrap happens when the parent onCreate calls setContentView,
 * so the overlay exists from then on. showNoData and showNoNet wire their retry button to the
 * reload hook, which subclasses override. dismissCommon hides the overlay again.
 */
package com.alibaba.wireless.microsupply.business.sku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

/**
 * 处理基础页状态
 */
public class BaseStateSkuSelectActivity extends BaseSkuSelectActivity {
    private CommonAssembleView mCommonAssembleView;

    public BaseStateSkuSelectActivity() {
    }

    public void setContentView(View v) {
        // Any content view set here is wrapped in the overlay container first.
        super.setContentView(this.createCommonAssembleView(v));
    }

    private View createCommonAssembleView(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        FrameLayout container = this.createParentLayout(v.getContext());
        // The content's own layout params move to the container, and the content fills it. A view
        // that already has a parent is not added again.
        if (v.getParent() == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                container.setLayoutParams(params);
            }

            container.addView(v);
        }

        this.mCommonAssembleView = new CommonAssembleView(v.getContext());
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Places the overlay over the bottom 412dp of the activity. Example: a 1920px-tall
        // activity at density 3 gives 1920 - 1236 = 684px top margin.
        parentParams.topMargin = DisplayUtil.getActivityHeight(mActivity) - DisplayUtil.dipToPixel(412f);
        // Added after the content, so it draws on top of it.
        container.addView(mCommonAssembleView, parentParams);
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return container;
    }

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    protected void showLoading() {
        // Null checks cover calls made before setContentView has built the overlay.
        if (this.mCommonAssembleView != null) {
            this.mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }

    }

    public void setLoadingStyle(int type) {
        mCommonAssembleView.setLoadingStyle(type);
    }

    protected void showNoData() {
        if (this.mCommonAssembleView != null) {
            this.mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                public void tryAgainHandler() {
                    BaseStateSkuSelectActivity.this.reload();
                }
            });
        }

    }

    protected void showNoNet() {
        if (this.mCommonAssembleView != null) {
            this.mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                public void tryAgainHandler() {
                    BaseStateSkuSelectActivity.this.reload();
                }
            });
        }

    }

    protected void dismissCommon() {
        if (this.mCommonAssembleView != null) {
            this.mCommonAssembleView.setVisibility(View.GONE);
        }

    }

    /**
     * Retry hook for the no-data and no-network views; empty in this class.
     */
    protected void reload() {
    }
}

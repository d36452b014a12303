/*
 * Shows the offer's product features in a bottom popup when this component's view is clicked.
 * Every ClickEvent delivered on the main thread logs a tracking click and then opens the popup.
 * The popup view model, board and PopUpView are built lazily on the first click and kept in
 * fields, so later clicks only call show again.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.productfeature;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.productfeature.ProductFeaturePopupVM;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PopUpView;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.PopUpBoard;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FeatureComponent extends BaseMvvmComponent<FeatureData>{

    private ProductFeaturePopupVM featurePopupVM;
    private PopUpBoard board;
    private PopUpView popUpView;

    public FeatureComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_product_feature;
    }

    /**
     * Set once the popup has been built and added to the activity, and never reset. The feature
     * list is therefore read from mData only at the first click.
     */
    private boolean popupAttached = false;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        UTLog.pageButtonClick("offerdetail_attribute_detail");
        Log.d(FeatureComponent.class.getSimpleName(),
                "onEvent: " + event.getEvent());
        if (!popupAttached) {
            featurePopupVM = new ProductFeaturePopupVM();
            featurePopupVM.build(mData.getFeatures());
            board = new PopUpBoard(mContext, featurePopupVM);
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpView.unShow();
                }
            });
            popUpView = new PopUpView(mContext);
            popUpView.addContentView(board);
            // mContext must be an Activity for this cast to succeed.
            popUpView.addToActivity((Activity)mContext);
            popupAttached = true;
        }
        popUpView.show();
    }
}

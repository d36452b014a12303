/*
 * Shows a freight-detail popup when this component receives a click event on the main thread. The
 * first click builds a FarePopupVM from the bound data's fare instruction list. It wraps that in a
 * PopUpBoard whose button hides the popup, and attaches a PopUpView to the hosting activity. Later
 * clicks reuse and re-show that same view. The popupAttached flag is the state that keeps the
 * popup from being built more than once.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offerfare;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.offerfare.FarePopupVM;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PopUpView;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.PopUpBoard;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.pnf.dex2jar0;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OfferFareComponent extends BaseMvvmComponent<OfferFareData> {
    private PopUpBoard board;
    private PopUpView popUpView;
    private FarePopupVM farePopupVM;
    /**
     * Set once the popup is attached, so the instruction list is read only on the first click and
     * later data changes do not reach the popup.
     */
    private boolean popupAttached;

    public OfferFareComponent(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_offer_fare;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        /**
         * UT埋点
         */
        UTLog.pageButtonClick("offerdetail_freight_detail");

        if (!popupAttached) {
            farePopupVM = new FarePopupVM();
            farePopupVM.build(mData.getOfferFareModel().getInstruction());
            board = new PopUpBoard(mContext, farePopupVM);
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the popup without detaching it, so the next click can show it again.
                    popUpView.unShow();
                }
            });
            popUpView = new PopUpView(mContext);
            popUpView.addContentView(board);
            // The context is cast to Activity, so this component must be created with an activity
            // context or the first click throws ClassCastException.
            popUpView.addToActivity((Activity) mContext);

            popupAttached = true;
        }

        popUpView.show();
    }
}

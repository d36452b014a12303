/*
 * Shows the buyer-service strip from BuyerServiceData and opens a popup listing the offer's
 * guarantee services when the strip or a list item is clicked. The popup, its view model and its
 * board are built on the first click and reused afterward; later clicks only show it again. Click
 * events are handled on the main thread, and the popup is attached to the hosting activity, so the
 * component's context must be an Activity.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyerservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.buyerservice.BuyerServicePopupVM;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PopUpView;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.PopUpBoard;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.pnf.dex2jar0;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BuyerServiceComponent extends BaseMvvmComponent<BuyerServiceData>{
    private PopUpView popUpView;
    /**
     * Guards the one-time building of the popup; set true once it is attached.
     */
    private boolean popupAttached;
    private BuyerServicePopupVM buyerServicePopupVM;
    private PopUpBoard board;

    public BuyerServiceComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_service;
    }

    /**
     * A click anywhere on the strip and a click on one of its items both open the same popup.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        showPopup();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        showPopup();
    }

    private void showPopup() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // ut

        UTLog.pageButtonClick("offerdetail_service_detail");

        // mData must already hold the component data by the first click, since the popup is built
        // from it here.
        if(!popupAttached){
            buyerServicePopupVM = new BuyerServicePopupVM();
            // Built from the full service list, not only the items that fit on the strip.
            buyerServicePopupVM.build(mData.getGuaranteeServiceList());

            board = new PopUpBoard(mContext,buyerServicePopupVM);
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button only hides the popup; it stays attached, so the next click
                    // shows it again.
                    popUpView.unShow();
                }
            });

            popUpView = new PopUpView(mContext);

            popUpView.addContentView(board);
            // A context that is not an Activity makes this cast fail.
            popUpView.addToActivity((Activity) mContext);

            popupAttached = true;
        }

        popUpView.show();
    }

}

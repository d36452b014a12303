/*
 * Handles taps on the offer's distribute block, whose layout is bound through the MVVM base class.
 * Click events from the layout arrive at onEvent on the main thread and are routed by their action
 * string. The can't-distribute action opens the mode settings screen. The distribute action may
 * post a ForwardEvent on the default EventBus for another subscriber to carry out the forward.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offerdistribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.event.ForwardEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ExtendModel;
import com.alibaba.wireless.microsupply.business_v2.modesetting.ModeSettingActivity;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OfferDistributionComponent extends BaseMvvmComponent<OfferDistributionData>{
    private static final String TAG = OfferDistributionComponent.class.getSimpleName();

    public OfferDistributionComponent(Context context){
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_offer_distribution;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Actions other than these two are ignored.
        String action = event.getEvent();
        if("$onCantDistributeClick".equals(action)){
            onCantDistributeClick();
        }else if("$onDistributeClick".equals(action)){
            onDistributeClick();
        }
    }

    private void onDistributeClick(){
        UTLog.pageButtonClick("offerdetail_share");
        // With no ExtendModel the tap does nothing beyond the analytics log.
        ExtendModel extendModel = mData.getExtendModel();
        if(extendModel != null){
            // A self offer gets a toast and no forward event.
            if(extendModel.isSelfOffer()){
                ToastUtil.showToast("该商品已下架，不可转发");
                return;
            }else{
                // If the offer was already forwarded, a confirm dialog asks first, and only its
                // positive button posts the event; otherwise the event is posted at once.
                if(mData.getDistriOpeModel().isForward()){
                    // mContext is cast to Activity here, so the component must be built with an
                    // Activity context for the dialog to show.
                    CustomDialog.showDialog((Activity) mContext, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            EventBus.getDefault().post(new ForwardEvent(mData.getBusinessKey(),0,mData.getForwardText(),null,-1));
                        }
                    });
                }else{
                    EventBus.getDefault().post(new ForwardEvent(mData.getBusinessKey(),0,mData.getForwardText(),null,-1));
                }
            }
        }
    }

    private void onCantDistributeClick(){
        Intent intent = new Intent(mContext,ModeSettingActivity.class);
        mContext.startActivity(intent);
    }
}

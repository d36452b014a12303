/*
 * Handles taps on one SKU forwarding row. A ClickEvent named "$clickItemTransmit" either shows a
 * toast when the offer is off the shelf or posts a ForwardEvent on the default EventBus. That
 * event carries the business key, property ID, forward text and product images. A tap on a
 * nine-image grid cell that is not the "more" cell opens the photo preview for that image.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.event.ForwardEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.view.sync.NineImageItemClickEventOD;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SkuForwardComponent extends BaseMvvmComponent<SkuForwardData> {
    public SkuForwardComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_od_sku_forward_item;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // This tracking call runs for every ClickEvent the component receives, before the event
        // name is checked.
        UTLog.pageButtonClick("offerdetail_sku_share");
        if ("$clickItemTransmit".equals(event.getEvent())) {
            if (mData.isOffTheShelf()) {
                ToastUtil.showToast("商品已下架");
            } else {
                ForwardEvent forwardEvent = new ForwardEvent(mData.getBusinessKey(), mData.getOfferPropId(), mData.getForwardText(), ((SkuForwardData) mData).proImgs, -1);
                EventBus.getDefault().post(forwardEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEventOD clickEvent) {
        if (!clickEvent.isMoreItem()) {
            // The clicked data is stored under the preview activity's class name before
            // navigating, so it is already in place when the preview screen starts.
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), clickEvent.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(mContext, clickEvent.getTargetImageUrls(), null, clickEvent.position, 2);
        }
    }
}

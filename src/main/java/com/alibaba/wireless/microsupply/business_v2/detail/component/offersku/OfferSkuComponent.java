/*
 * Opens the SKU selection screen when the component is clicked, passing the offer id and the
 * page's nav URL. It reads the offer base and extend models from the OfferDataModel kept by
 * OfferSkuData. If either model is missing, the click only logs. If the offer is the user's own,
 * it shows a toast instead of navigating.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offersku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ExtendModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferBaseModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.pnf.dex2jar0;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * @描述 ：Detail中的Sku选择组件
 */


public class OfferSkuComponent extends BaseMvvmComponent<OfferSkuData> {
    public OfferSkuComponent(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_sku_prop;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        UTLog.pageButtonClick("offerdetail_sku_view");
        // The cast requires an activity context. nav_url is read from the intent that started the
        // hosting activity.
        Activity mActivity = (Activity) mContext;
        String url = mActivity.getIntent().getStringExtra("nav_url");
        Intent intent = new Intent("android.alibaba.action.microsupply.skuselectactivity");
        intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", 2);

        if (null != mData.mOfferDataModel.getOfferBaseModel() && null != mData.mOfferDataModel.getExtendModel()) {
            OfferBaseModel offerBaseModel = mData.mOfferDataModel.getOfferBaseModel();
            ExtendModel extendModel = mData.mOfferDataModel.getExtendModel();

            // Returning here skips startActivity, so the user stays on the detail page and sees
            // only the toast.
            if (extendModel.isSelfOffer()) {
                ToastUtil.showToast("您不能对自己的商品进行下单");
                return;
            }

            long offerId = offerBaseModel.getOfferId();
            intent.putExtra("offerId", offerId);
            // offerUrl is added only when the activity was opened with a non-empty nav_url.
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("offerUrl", url);
            }
            // Started from mContext, the same activity cast above, without any result callback.
            mContext.startActivity(intent);
        }
    }
}

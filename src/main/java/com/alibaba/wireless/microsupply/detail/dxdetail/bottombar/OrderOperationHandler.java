/*
 * Starts the app's SKU selection screen for an offer with an implicit Intent restricted to this
 * app's package. If isSelfOffer is set, it shows a toast and stops. Otherwise it passes offerId,
 * an entry type under ACTION_BTN_FROM, and the hosting Activity's nav_url as offerUrl when that is
 * present. Business events are ignored.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class OrderOperationHandler implements IBottomOperationHandler {
    @Override
    public void handlerOperation(View view, JSONObject args, boolean isBizEvent) {

        if (isBizEvent) {
            return;
        }
        // A missing isSelfOffer reads as false, so the order proceeds.
        final boolean isSelfOffer = args.getBooleanValue("isSelfOffer");
        if (isSelfOffer) {
            ToastUtil.showToast("不能下单自己的商品");
            return;
        }
        // A missing offerId reads as 0.
        final long offerId = args.getLongValue("offerId");
        final boolean isShowList = args.getBooleanValue("showList");
        Activity activity = getActivity(view);

        if(activity==null){
            return;
        }
        // Passes along the URL that opened the hosting Activity, when it has one.
        String offerUrl = activity.getIntent().getStringExtra("nav_url");

        // For example, showList true gives 2 and a missing or false showList gives 1.
        int type = isShowList ? 2 : 1;
        Intent intent = new Intent("android.alibaba.action.microsupply.skuselectactivity");
        intent.putExtra(ACTION_BTN_FROM,
                type);
        intent.putExtra("offerId", offerId);
        if (!TextUtils.isEmpty(offerUrl)) {
            intent.putExtra("offerUrl", offerUrl);
        }
        // Limits Intent resolution to this app's own package.
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }
    private static final String ACTION_BTN_FROM = "com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM";

    /**
     * Same walk as in the other handlers: it goes up to the android.R.id.content parent and casts
     * that parent's context to Activity.
     */
    private Activity getActivity(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        while (view != null) {
            if (viewGroup.getId() == android.R.id.content) {
                break;
            }
            viewGroup = (ViewGroup) view.getParent();
            view = viewGroup;
        }
        return (Activity) viewGroup.getContext();

    }
}

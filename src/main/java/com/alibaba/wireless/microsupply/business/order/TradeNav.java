/*
 * Opens the buyer order list page through Nav, optionally filtered by order status.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

/**
 * 跳转到交易组件
 */
public class TradeNav {

    public static void startOrderDetail(Activity activity) {
        // Passes an empty status, so no status parameter is added.
        TradeNav.startOrderDetail(activity, "");
    }

    /**
     * 打开订单列表页
     * @param activity
     * @param tradeStatus 订单状态
     */
    public static void startOrderDetail(Activity activity, String tradeStatus){
        String url = "https://trade.m.1688.com/page/buyerOrderList.html?";
        // A null or empty status adds no parameter; otherwise it is appended as status=value.
        if (!TextUtils.isEmpty(tradeStatus)) {
            url = url + "status=" + tradeStatus;
        }

        url = String.format(url, true);

        Uri uri = Uri.parse(url);
        Nav.from(activity).to(uri);
    }
}

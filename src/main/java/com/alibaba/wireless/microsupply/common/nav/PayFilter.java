/*
 * Catches intents whose action is com.android.alibaba.pay, in any letter case, and starts payment
 * through PayManager. The call uses the order id from the extras, a business type, and decoded
 * success and fail URLs. An intent with that action but no extras does nothing, and other actions
 * pass on down the chain.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.pay.support.PayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action != null && action.equalsIgnoreCase("com.android.alibaba.pay")) {
            if (bundle != null) {
                String orderid = bundle.getString("orderid");
                String biztype;
                // Only "trade" maps to "pay"; any other value, or no biztype at all, becomes
                // "confirm_goods".
                if ("trade".equals(bundle.getString("biztype"))) {
                    biztype = "pay";
                } else {
                    biztype = "confirm_goods";
                }
                /*
                 * 支付成功后跳转的URL failUrl:失败url,sucessUrl:成功URL returnUrl:失败跟成功都跳转的
                 * 优先使用failUrl,sucessUrl.
                 */
                String returnUrl = bundle.getString("returnUrl");
                String sucessUrl = bundle.getString("sucessUrl");
                String failUrl = bundle.getString("failUrl");

                // returnUrl fills only the URL that is missing, so specific URLs win. With only
                // returnUrl set, both targets equal it.
                if (sucessUrl == null) {
                    sucessUrl = returnUrl;
                }
                if (failUrl == null) {
                    failUrl = returnUrl;
                }

                // The URLs arrive percent-encoded and are decoded as UTF-8, e.g. "%2F" becomes
                // "/"; null URLs are left as null.
                try {
                    if (sucessUrl != null) {
                        sucessUrl = URLDecoder.decode(sucessUrl, "utf-8");
                    }
                    if (failUrl != null) {
                        failUrl = URLDecoder.decode(failUrl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // The context must be an Activity for PayManager; any other context throws
                // ClassCastException here.
                Activity activity = (Activity) context;
                PayManager service = new PayManager(activity);
                service.payOrder(context, orderid, biztype, sucessUrl, failUrl);

            }
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }
    }
}

/*
 * Turns intents with the com.android.alibaba.pay action, matched ignoring case, into a native pay
 * call. Order id, business type and success and fail URLs are read from the extras; the URLs fall
 * back to returnUrl and are URL-decoded. All of these are passed to WindvanePayManager.payOrder. A
 * pay intent without extras is consumed with no call, and any other intent continues down the
 * chain.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.windvane.support.WindvanePayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayFilter implements Filter {

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        Bundle b = intent.getExtras();

        if (action != null && action.equalsIgnoreCase("com.android.alibaba.pay")) {

            if (b != null) {

                String order = b.getString("orderid");

                String validCode = b.getString("biztype");

                // "trade" maps to pay; any other biztype, including null, maps to confirm_goods.
                String bizType = "trade".equals(validCode) ? "pay" : "confirm_goods";

                String returnUrl = b.getString("returnUrl");

                String successUrl = b.getString("sucessUrl");
                String failUrl = b.getString("failUrl");
                // returnUrl stands in for a missing success or fail URL; if it is also absent, the
                // value stays null and decoding is skipped.
                if (successUrl == null) {
                    successUrl = returnUrl;
                }
                if (failUrl == null) {
                    failUrl = returnUrl;
                }

                try {
                    if (successUrl != null) {
                        successUrl = URLDecoder.decode(successUrl, "utf-8");
                    }
                    if (failUrl != null) {
                        failUrl = URLDecoder.decode(failUrl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                WindvanePayManager.payOrder(context, order, bizType, successUrl, failUrl);
            }
        } else {
            filterChain.doFilter(context, intent, filterChain);
        }
    }
}

/*
 * Blocks navigation when the intent's "nav_chain" extra holds a URI with scheme wireless1688, host
 * ma.m.1688.com and path /offer. In that case it shows a toast saying the product QR code cannot
 * be recognized and returns true, so the navigation is consumed. It returns false when there is no
 * match, no extras or any exception, so navigation goes on as normal. getKey reports the offer URI
 * as this interceptor's key.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class Offer1688Interceptor implements Interceptor {

    private static final String OFFER_1688 = "wireless1688://ma.m.1688.com/offer";

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Without extras there is no nav_chain list to inspect, so the navigation is left alone.
        if (intent == null || intent.getExtras() == null) {
            return false;
        }
        try {
            Bundle extras = intent.getExtras();
            List<String> navChains = extras.getStringArrayList("nav_chain");
            if (navChains != null) {
                for (String navChain : navChains) {
                    // Each entry is parsed in its own try block, so one malformed entry does not
                    // stop the others from being checked.
                    try {
                        Uri chainUri = Uri.parse(navChain);
                        if (chainUri != null) {
                            if ("wireless1688".equals(chainUri.getScheme())
                                    && "ma.m.1688.com".equals(
                                    chainUri.getHost()) && "/offer".equals(
                                    chainUri.getPath())) {
                                ToastUtil.show(context, "此商品二维码非采源宝二维码，当前无法识别，请与商家联系");
                                // The first matching entry ends the scan, and later entries are
                                // never looked at.
                                return true;
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public String getKey() {
        return OFFER_1688;
    }
}

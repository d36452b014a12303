/*
 * Turns a payment-page URI into a native pay call. When the URI matches PAY_URL without regard to
 * scheme, the order id, business type and return URLs are read from the query and URL-decoded.
 * They are then passed to WindvanePayManager.payOrder, and the URI is reported as handled; any
 * other URI returns false.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.windvane.support.WindvanePayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayInterceptor implements Interceptor {

    private static final String PAY_URL = "http://pay.m.1688.com/index.htm";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (isPayUri(uri)) {
            String order = uri.getQueryParameter("orderid");
            String validCode = uri.getQueryParameter("biztype");
            // Only biztype "trade" maps to pay; any other value, including a missing one, maps to
            // confirm_goods.
            String bizType = "trade".equals(validCode) ? "pay" : "confirm_goods";
            String returnUrl = uri.getQueryParameter("returnUrl");

            String successUrl = uri.getQueryParameter("sucessUrl");
            String failUrl = uri.getQueryParameter("failUrl");
            // returnUrl fills in for whichever of the success or fail URLs is absent; if all three
            // are missing, both stay null.
            if (successUrl == null) {
                successUrl = returnUrl;
            }
            if (failUrl == null) {
                failUrl = returnUrl;
            }

            // Decoding turns "%2F" into "/" and "+" into a space. utf-8 is a charset every Java
            // platform supports, so the catch is not reached in practice.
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
            return true;
        }

        return false;
    }

    private boolean isPayUri(Uri uri) {
        return NTool.compareUrlWithOutSchema(uri.toString(), PAY_URL);
    }

    @Override
    public String getKey() {
        return "pay_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }
}

package com.alibaba.wireless.windvane.support;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.pay.support.PayManager;

/**
 * Pays an order that a web page asked for; the result page is the success or failure URL.
 */
public class WindvanePayManager {

    /** the pay flow needs the page's Activity; without one nothing is paid */
    public static void payOrder(Context context, String order, String bizType, String successUrl, String failUrl) {
        if (context instanceof Activity) {
            new PayManager((Activity) context).payOrder(context, order, bizType, successUrl, failUrl);
        }
    }
}

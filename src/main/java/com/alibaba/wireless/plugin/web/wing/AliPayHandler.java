/*
 * Reports payment-password and account-authorisation results to the current Wing page. Each
 * callback packs its values into a JSONObject. callJS then runs a script that hands this object to
 * a function of window.alipay1688.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.webkit.WebView;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "alipay1688" JS handler of Wing pages: hands the outcome of a payment-password check or an
 * account authorisation back to the page's script (window.alipay1688 callbacks).
 */
public class AliPayHandler {

    public void callbackCheckPWDJS(boolean success, String token, String extra, String callbackId) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("token", token);
            result.put("extra", extra);
            // org.json drops a key whose value is null, so a null token or extra is left out of
            // the object.
            result.put("callbackId", callbackId);
        } catch (JSONException e) {
            return;
        }
        callJS("onCheckPWD", result);
    }

    public void callbackAuthAccountJS(boolean success, String alipayOpenId) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("alipayOpenId", alipayOpenId);
        } catch (JSONException e) {
            return;
        }
        callJS("onAuthAccount", result);
    }

    private void callJS(String function, JSONObject result) {
        // The result is dropped when the current Wing context is not a WingPluginActivity, or when
        // that activity has no web view.
        if (!(WingContainer.mContext instanceof WingPluginActivity)) {
            return;
        }
        WebView view = ((WingPluginActivity) WingContainer.mContext).getWingView();
        if (view != null) {
            // The JSON text is used directly as a script object literal, e.g.
            // window.alipay1688.onAuthAccount({"success":true,"alipayOpenId":"x"}). The leading
            // window.alipay1688 && makes the call do nothing on pages that lack the object.
            view.loadUrl("javascript:window.alipay1688 && window.alipay1688." + function + "(" + result + ")");
        }
    }
}

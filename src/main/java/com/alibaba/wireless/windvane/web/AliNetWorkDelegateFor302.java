/*
 * Passes each outgoing request through unchanged and checks each response against the web view's
 * current URL. A 301 or 302 for that URL finishes the hosting Activity. A 404 for it finishes the
 * Activity only when that Activity's class name contains "AliWindvaneActivity".
 */
package com.alibaba.wireless.windvane.web;

import android.app.Activity;

import com.alibaba.wireless.core.util.Log;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

public class AliNetWorkDelegateFor302 implements INetworkDelegate {
    private AliWebView aliWebView;

    public AliNetWorkDelegateFor302(AliWebView webView) {
        aliWebView = webView;
    }

    @Override
    public IRequestData onSendRequest(IRequestData requestData) {
        return requestData;
    }

    @Override
    public IResponseData onReceiveResponse(IResponseData responseData) {
        String webViewUrl = aliWebView.getCurrentUrl();
        String responseUrl = responseData.getUrl();
        Log.i("openLog","onReceiveResponse "+responseUrl);
        if (responseData != null && webViewUrl.equalsIgnoreCase(responseUrl) && (responseData.getStatus() == 302 || responseData.getStatus() == 301)) {
            Activity activity = (Activity) aliWebView.getWebViewContext();
            activity.finish();
        }
        if (responseData != null && webViewUrl.equalsIgnoreCase(responseUrl) && responseData.getStatus() == 404) {
            Activity activity = (Activity) aliWebView.getWebViewContext();
            if(activity!=null&&activity.getClass().toString().contains("AliWindvaneActivity"))
                activity.finish();
        }
        // Every response is returned unchanged, so closing the Activity never alters what the web
        // view receives.
        return responseData;
    }
}

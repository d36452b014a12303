/*
 * A transparent web view that shows one pop view request. Construction reads the URL and an
 * optional start time from the request, configures the page, and loads the URL through an
 * InteractionWebViewClient. JavaScript reaches Java through the AliPopView plugin object and reads
 * a small environment object injected before page scripts run. display and close are passed on to
 * the owning request, which the client also uses to close the view on error code 402.
 */
package com.alibaba.wireless.popview.view.h5;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.popview.PopViewRequest;
import com.alibaba.wireless.popview.bridge.PopViewWVPlugin;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.pha.core.utils.CommonUtils;
import com.uc.webview.export.WebSettings;

import java.util.HashMap;
import java.util.Map;

public class InteractionWebView extends AliWebView {
    private InteractionWebViewClient webViewClient;
    private String mUrl;
    private PopViewRequest popViewRequest;

    public InteractionWebView(Context context, PopViewRequest popViewRequest) {
        super(context);
        webViewClient = new InteractionWebViewClient(getContext());


        this.popViewRequest = popViewRequest;
        // The start time is copied onto the view's tag only when the request params hold it as a
        // Long; any other type is ignored.
        if (popViewRequest.getParams() != null &&
                popViewRequest.getParams().get("navStartTime") instanceof Long) {
            setTag(WEBVIEW_NAV_START_TIME_TAG, popViewRequest.getParams().get("navStartTime"));
        }
        mUrl = popViewRequest.getUrl();
        initPopView();
    }

    private void initPopView() {
        setForbidProgressBar(true);

        setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        // Pages can call this bridge under the name AliPopView; the plugin receives this view.
        addJsObject("AliPopView", new PopViewWVPlugin(this));

        // A blank transparent error view means a failed load shows nothing instead of an error
        // page.
        View errorView = new View(context);
        errorView.setBackgroundColor(Color.TRANSPARENT);
        getWvUIModel().setErrorView(errorView);

        // Removes the JavaScript interface registered under this name, so pages cannot call it.
        removeJavascriptInterface("searchBoxJavaBridge_");

        // Injected early so page scripts can read the environment object as soon as they start.
        injectJsEarly(getInjectJS());
        setWebViewClient(webViewClient);

        // The client must be set and told the main URL before loadUrl, so its interceptors know
        // the page; an empty or null URL leaves the view blank.
        if(!TextUtils.isEmpty(mUrl)) {
            webViewClient.setMainFrameUrl(mUrl);
            loadUrl(mUrl);
        }
    }

    private String getInjectJS(){
        // Produces a script like window.__alipopview_environment__={...}; where the object is the
        // JSON built below.
        return "window.__alipopview_environment__=" + getAliPopViewEnvironment() + ";";
    }

    private String getAliPopViewEnvironment() {
        JSONObject envObject = new JSONObject();
        envObject.put("platform", "Android");
        envObject.put("osName", "Android");
        envObject.put("AliPopViewVersion", "1.0.0");
        envObject.put("appVersion", CommonUtils.getAppVersionName());
        envObject.put("deviceModel", Build.MODEL);
        return envObject.toJSONString();
    }

    public void diaplayMe() {
        // Showing and closing are delegated to the request that owns this view.
        popViewRequest.display();
    }

    public void close() {
        popViewRequest.destroyView();
    }

    public Map<String, String> getTrackArgs() {
        // The only tracking argument is the request's taskId.
        Map<String, String> result = new HashMap<>();
        result.put("taskId", popViewRequest.getTaskId());
        return result;
    }
}

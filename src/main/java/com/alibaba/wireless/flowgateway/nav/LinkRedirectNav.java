package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.nav.Nav;

/**
 * Opens the URL of a link that asks to be sent on: to its backUrl when it has one, else to its
 * parsed URL.
 */
public class LinkRedirectNav {

    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = !TextUtils.isEmpty(flowContext.getBackUrl()) ? flowContext.getBackUrl() : flowContext.getUrl();
        if (!TextUtils.isEmpty(url)) {
            FlowGateWay.logger.onNavToUrl(flowContext);
            Nav.from(null).to(Uri.parse(url));
        }
        if (callBack != null) {
            callBack.after();
        }
    }
}

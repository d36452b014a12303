/*
 * Opens the URL that the parser stored in the flow context, logging the navigation before it
 * happens.
 */
package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.nav.Nav;

/**
 * Opens the parsed URL of a link the app was started with.
 */
public class LinkFlowNav {

    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = flowContext.getUrl();
        if (!TextUtils.isEmpty(url)) {
            FlowGateWay.logger.onNavToUrl(flowContext);
            Nav.from(null).to(Uri.parse(url));
        }
        // The callback runs even when there was no URL to open, so the caller's flow continues
        // either way.
        if (callBack != null) {
            callBack.after();
        }
    }
}

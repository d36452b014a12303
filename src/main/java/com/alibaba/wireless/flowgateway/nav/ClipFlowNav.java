package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.nav.Nav;

/**
 * At first start, opens the link found on the clipboard (or, with none, the link the app was
 * started with).
 */
public class ClipFlowNav {

    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = !TextUtils.isEmpty(flowContext.getClipUrl()) ? flowContext.getClipUrl() : flowContext.getUrl();
        if (!TextUtils.isEmpty(url)) {
            FlowGateWay.logger.onAppFirstOpenNavToUrl(flowContext);
            Nav.from(null).to(Uri.parse(url));
        }
        if (callBack != null) {
            callBack.after();
        }
    }
}

package com.alibaba.wireless.flowgateway.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;

/**
 * A link carrying the page to open in its "url" parameter opens that page; a link asking for it
 * (parameter "redirect" = "true") is sent on by redirect. Other links open as they are.
 */
public class AliFlowUrlParser implements IFlowUrlParser {

    @Override
    public String parseLinkUrl(Uri uri, FlowContext flowContext) {
        if (uri == null) {
            return null;
        }
        String target = null;
        if (uri.isHierarchical()) {
            target = uri.getQueryParameter("url");
            flowContext.setNeedRedirect("true".equals(uri.getQueryParameter("redirect")));
        }
        return TextUtils.isEmpty(target) ? uri.toString() : target;
    }
}

package com.alibaba.wireless.flowgateway.parser;

import android.net.Uri;

import com.alibaba.wireless.flowgateway.FlowContext;

/**
 * Turns the link the app was started with into the URL to open; empty when there is none.
 */
public interface IFlowUrlParser {

    String parseLinkUrl(Uri uri, FlowContext flowContext);
}

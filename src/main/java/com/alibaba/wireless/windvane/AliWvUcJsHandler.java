package com.alibaba.wireless.windvane;

import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * The "ali1688" bridge of a UC core; it runs handlers as the system core's bridge does.
 */
public class AliWvUcJsHandler extends AliWvJsHandler {

    public AliWvUcJsHandler(AliWebView webView) {
        super(webView);
    }
}

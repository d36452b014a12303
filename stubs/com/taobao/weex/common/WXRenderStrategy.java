// Stand-in for the Weex SDK (not served): how a page's views are added while it renders.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}

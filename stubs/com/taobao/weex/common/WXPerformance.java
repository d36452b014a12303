// Stand-in for the Weex SDK (not served): timings of one weex render.
package com.taobao.weex.common;

public class WXPerformance {
    public long networkTime;
}

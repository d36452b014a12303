// Stand-in for the analytics SDK (not served): whether tracking was started (UTAnalytics.setAppApplicationInstance sets it).
package com.alibaba.analytics;

public class AnalyticsMgr {
    public static volatile boolean isInit = false;
}

/*
 * Base class for flow-gateway event loggers: it declares one callback per event and holds the
 * isTodayFirstOpen flag that subclasses read when they build traces and decide whether to flush
 * hits.
 */
package com.alibaba.wireless.flowgateway.log;

import android.util.Log;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.util.FirstBehaviorChecker;

public abstract class ITraceLogger {
    protected boolean isTodayFirstOpen;

    public ITraceLogger(){
        // Read once at construction, so a logger created earlier keeps its value until
        // setTodayFirstOpen is called.
        isTodayFirstOpen     = FirstBehaviorChecker.isTodayFirstOpen();
        Log.d("FlowGateWay", "is today first in: " + isTodayFirstOpen);
    }

    /**
     * Overrides the value captured in the constructor; events handled afterwards use the new
     * value.
     */
    public void setTodayFirstOpen(boolean todayFirstOpen) {
        isTodayFirstOpen = todayFirstOpen;
    }

    public abstract void onAppNormalStart(FlowContext flowContext);

    public abstract void onAppFirstOpen();

    public abstract void onAppFirstOpenClip(String clipUrl);

    public abstract void onAppFirstOpenClipEmpty();

    public abstract void onAppFirstOpenNavToUrl(FlowContext flowContext);

    public abstract void onCallingUpApplication();

    public abstract void onCallingUpApplicationByLink(FlowContext flowContext);

    public abstract void onParsingLink(FlowContext flowContext);

    public abstract void onNavToUrl(FlowContext flowContext);

    public abstract void onWeexBack(String url);

    public abstract void onWeexHome(String url);

    public abstract void onCybPrefetch();

    public abstract void onCybPreDownloadSuccess();

    public abstract void  onCybinstall();

    public abstract void onToMarket(String pkg);

}

/*
 * Collects the timings of one weex page view in a single MeasureValueSet and commits them with the
 * page name as the only dimension. enterPage and beginRender set the clocks that endTotal and the
 * rootView and firstScreen ends subtract from, so they must be called first. The set methods store
 * values measured elsewhere, and commit sends whatever has been set so far.
 */
package com.alibaba.wireless.weex.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Times of one weex page view (config, JS load, render to root view / first screen / done), sent to AppMonitor
 * as one record when the page goes.
 */
public class AliWXAppMonitor {

    private static final String MODULE = "weex";
    private static final String POINT = "roc_page";

    /**
     * Starts empty, and setPageName turns null into "", so the pageName dimension never holds
     * null.
     */
    private String pageName = "";
    private long enterTime;
    private long renderBegin;
    private final MeasureValueSet measures = MeasureValueSet.create();

    public void setPageName(String pageName) {
        this.pageName = pageName == null ? "" : pageName;
    }

    public void enterPage() {
        enterTime = System.currentTimeMillis();
    }

    public void setLoadPageconfig(long time) {
        measures.setValue("loadPageconfig", time);
    }

    public void setLoadJsBundle(long time) {
        measures.setValue("loadJsBundle", time);
    }

    public void setJsbundleSize(long kb) {
        measures.setValue("jsbundleSize", kb);
    }

    public void beginRender() {
        renderBegin = System.currentTimeMillis();
    }

    public void endRootView() {
        // Milliseconds since beginRender; if beginRender was never called, renderBegin is 0 and
        // the value is the raw current time.
        measures.setValue("rootView", System.currentTimeMillis() - renderBegin);
    }

    public void endFirstScreen() {
        measures.setValue("firstScreen", System.currentTimeMillis() - renderBegin);
    }

    public void endTotal() {
        measures.setValue("total", System.currentTimeMillis() - enterTime);
    }

    public void setComponentCount(int count) {
        measures.setValue("componentCount", count);
    }

    public void commit() {
        AppMonitor.Stat.commit(MODULE, POINT, DimensionValueSet.create().setValue("pageName", pageName), measures);
    }
}

/*
 * Measures one launch as a chain of stages. Each onXxx call logs the milliseconds elapsed since
 * the previous stage call, then restarts the clock, so the calls are meant to come in launch
 * order. The cold-boot and deep-link flags appear in every line.
 */
package com.alibaba.wireless.flowgateway;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times the stages of one launch (launch, parse, init tasks, navigation) and logs each stage's
 * duration.
 */
public class FlowMonitor {
    private static final String TAG = "FlowMonitor";
    private static final FlowMonitor instance = new FlowMonitor();

    private boolean coldBoot = true;
    private boolean deepLink;
    /**
     * Starts when the singleton is created, so the first stage's time counts from class loading.
     * SystemClock.elapsedRealtime is monotonic and keeps counting through deep sleep.
     */
    private long stageStart = SystemClock.elapsedRealtime();

    public static FlowMonitor getInstance() {
        return instance;
    }

    private FlowMonitor() {
    }

    public void setColdBoot(boolean coldBoot) {
        this.coldBoot = coldBoot;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    /**
     * Worked example: if stageStart is 1000 and now is 1350, this logs "parse_end +350ms ...", and
     * the next stage measures from 1350.
     */
    private synchronized void stage(String name) {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, name + " +" + (now - stageStart) + "ms coldBoot=" + coldBoot + " deepLink=" + deepLink);
        stageStart = now;
    }

    public void onAppLaunchEnd() {
        stage("launch_end");
    }

    public void onAppParseStart() {
        stage("parse_start");
    }

    public void onAppParseEnd() {
        stage("parse_end");
    }

    public void onTaskNavStart() {
        stage("task_nav");
    }

    public void onTaskUTStart() {
        stage("task_ut");
    }

    public void onTaskWeexStart() {
        stage("task_weex");
    }

    public void onTaskHudongStart() {
        stage("task_hudong");
    }

    public void onTaskEnd() {
        stage("task_end");
    }

    public void onAppNavStart() {
        stage("nav_start");
    }

    public void onAppNavEnd() {
        stage("nav_end");
    }
}

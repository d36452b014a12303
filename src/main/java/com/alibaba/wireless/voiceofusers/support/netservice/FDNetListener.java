/*
 * Links each outgoing request to the log entry the MTOP monitor made for it, so the result lands
 * in that same entry when the request ends. beforeConnect creates and stores the entry;
 * afterConnect takes it out and records the outcome.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Net listener that notes every request and its result in the feedback's MTOP monitor, for the
 * report of the page that made it.
 */
public class FDNetListener implements INetListener {
    /**
     * Weak keys let an entry go once its request is no longer referenced, e.g. when afterConnect
     * never comes. Access is synchronized because WeakHashMap is not thread-safe.
     */
    private final Map<NetRequest, MTOPMonitor.MTOPLog> logs = new WeakHashMap<NetRequest, MTOPMonitor.MTOPLog>();

    @Override
    public void beforeConnect(NetRequest request) {
        try {
            MTOPMonitor monitor = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class);
            if (monitor != null) {
                synchronized (logs) {
                    logs.put(request, monitor.addRequestLog(request));
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including a missing manager or monitor, is only logged, so the request
            // itself goes on.
            FDLogger.printExc(FDNetListener.class, throwable);
        }
    }

    @Override
    public void afterConnect(NetRequest request, NetResult result) {
        try {
            MTOPMonitor.MTOPLog log;
            synchronized (logs) {
                // Removed before use, so each request's entry is completed at most once.
                log = logs.remove(request);
            }
            MTOPMonitor monitor = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class);
            if (log != null && monitor != null) {
                monitor.addResultLog(log, result);
            }
        } catch (Throwable throwable) {
            FDLogger.printExc(FDNetListener.class, throwable);
        }
    }
}

/*
 * Keeps a bounded list of server requests, each tagged with the page that was on top when it
 * started, and reports those of the current top page. A net listener calls addRequestLog before a
 * request goes out, then addResultLog with the entry it got back once the request ends; removeLog
 * drops a page's entries. The methods that touch the list are synchronized.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the server requests made while each page was on top, with their outcome, for the report
 * of that page.
 */
public class MTOPMonitor extends AMotinor {
    /**
     * Cap on entries; adding the 101st drops the oldest, at index 0.
     */
    private static final int MAX_LOGS = 100;
    private final List<MTOPLog> logs = new ArrayList<MTOPLog>();

    public MTOPMonitor(Application app) {
        super(app);
    }

    public static class MTOPLog {
        public final String page;
        public final String request;
        public final long time = System.currentTimeMillis();
        public String result;

        MTOPLog(String page, String request) {
            this.page = page;
            this.request = request;
        }
    }

    public synchronized MTOPLog addRequestLog(NetRequest request) {
        Activity top = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
        // The page key is the top activity's toString, or an empty string when none is on top;
        // outputDesc matches on the same key.
        MTOPLog log = new MTOPLog(top == null ? "" : top.toString(), String.valueOf(request.getRequestDO()));
        logs.add(log);
        if (logs.size() > MAX_LOGS) {
            logs.remove(0);
        }
        return log;
    }

    public synchronized void addResultLog(MTOPLog log, NetResult result) {
        // Stored as error code and response code joined by a space, or "null" when no result came.
        log.result = result == null ? "null" : (result.getErrCode() + " " + result.getResponseCode());
    }

    /**
     * Drops the logs of a page that is gone.
     */
    public synchronized void removeLog(String page) {
        // Runs backwards so that removing an entry doesn't shift the ones still to be checked.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).page.equals(page)) {
                logs.remove(i);
            }
        }
    }

    /**
     * Nothing to gather here: the logs are kept as requests happen.
     */
    @Override
    public void prepare() {
    }

    @Override
    public synchronized List<LogElement> outputDesc() {
        Activity top = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
        String page = top == null ? "" : top.toString();
        List<LogElement> elements = new ArrayList<LogElement>();
        for (MTOPLog log : logs) {
            if (log.page.equals(page)) {
                // A request whose result hasn't arrived shows as "null".
                elements.add(new LogElement(log.request, String.valueOf(log.result)));
            }
        }
        return elements;
    }
}

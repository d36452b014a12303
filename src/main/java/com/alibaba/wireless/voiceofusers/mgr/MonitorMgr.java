package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.IExtraMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.WindvaneMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitors whose output goes into a feedback report: the module's own (server requests, web
 * page) and those the host app adds, for all pages or for some.
 */
public class MonitorMgr {
    private final List<IMonitor> monitors = new ArrayList<IMonitor>();
    private final List<IExtraMonitor> pageMonitors = new ArrayList<IExtraMonitor>();
    private final List<IExtraMonitor> globalMonitors = new ArrayList<IExtraMonitor>();

    public static MonitorMgr setup(Application app) {
        MonitorMgr mgr = new MonitorMgr();
        mgr.monitors.add(new MTOPMonitor(app));
        mgr.monitors.add(new WindvaneMonitor(app));
        return mgr;
    }

    private MonitorMgr() {
    }

    public synchronized void addPageMonitor(IExtraMonitor monitor) {
        if (monitor != null) {
            pageMonitors.add(monitor);
        }
    }

    public synchronized void addGlobalMonitor(IExtraMonitor monitor) {
        if (monitor != null) {
            globalMonitors.add(monitor);
        }
    }

    /**
     * The module's own monitor of that class; null when there is none.
     */
    public synchronized <T extends IMonitor> T getMonitor(Class<T> clazz) {
        for (IMonitor monitor : monitors) {
            if (clazz.isInstance(monitor)) {
                return clazz.cast(monitor);
            }
        }
        return null;
    }

    /**
     * Every monitor, own ones first, then the added page and global ones.
     */
    public synchronized List<IMonitor> getAllMonitors() {
        List<IMonitor> all = new ArrayList<IMonitor>(monitors);
        all.addAll(pageMonitors);
        all.addAll(globalMonitors);
        return all;
    }
}

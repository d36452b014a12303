/*
 * Implements LogService with lifecycle callbacks that do nothing, so only getPluginMonitor has an
 * effect.
 */
package com.alibaba.wireless.log.sp;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.log.LogService;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.log.monitor.sp.PluginMonitorSupport;

public class LogServiceSupport implements LogService{


    /**
     * Created with the instance, so every getPluginMonitor call on one instance returns this same
     * monitor.
     */
    private PluginMonitor pluginMonitor = new PluginMonitorSupport();


    @Override
    public PluginMonitor getPluginMonitor() {
        return this.pluginMonitor;
    }


    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }
}

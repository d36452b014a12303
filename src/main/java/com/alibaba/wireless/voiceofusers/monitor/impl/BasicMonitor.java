/*
 * Gathers device brand and model, system release and network type when prepare runs, and reports
 * them as three labelled texts.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.os.Build;

import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic facts of a feedback report: device, system version and network.
 */
public class BasicMonitor extends AMotinor {

    private List<LogElement> elements;

    public BasicMonitor(Application app) {
        super(app);
    }

    @Override
    public void prepare() {
        // A new list on each call, so every report reads the values of that moment; before the
        // first prepare, outputDesc returns null.
        elements = new ArrayList<LogElement>();
        elements.add(new LogElement("deviceModel", Build.BRAND + " " + Build.MODEL));
        elements.add(new LogElement("osVersion", Build.VERSION.RELEASE));
        elements.add(new LogElement("networkType", FDUtils.networkType(getContext())));
    }

    @Override
    public List<LogElement> outputDesc() {
        return elements;
    }
}

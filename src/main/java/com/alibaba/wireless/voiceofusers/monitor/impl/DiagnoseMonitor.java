/*
 * Fetches the diagnose info collected for one module in prepare, and reports each of its entries
 * as a labelled text.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.support.hygea.DiagnoseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports what the diagnose actions of one module collect.
 */
public class DiagnoseMonitor extends AMotinor {
    private final String module;
    private Map info;

    public DiagnoseMonitor(Application app, String module) {
        super(app);
        this.module = module;
    }

    @Override
    public void prepare() {
        info = DiagnoseHelper.getCollectDiagnoseInfoByModule(module, DiagnoseHelper.getCollectionActionDiagnoseInfo());
    }

    @Override
    public List<LogElement> outputDesc() {
        // Null before prepare, or when nothing was found for the module.
        if (info == null) {
            return null;
        }
        List<LogElement> elements = new ArrayList<LogElement>();
        for (Object key : info.keySet()) {
            // Labels carry the module name, e.g. module "im" with key "state" gives "im:state";
            // values are turned into text, and null becomes "null".
            elements.add(new LogElement(module + ":" + key, String.valueOf(info.get(key))));
        }
        return elements;
    }
}

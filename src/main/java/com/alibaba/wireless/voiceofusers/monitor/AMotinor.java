package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Application;

import java.util.List;

/**
 * Base of the module's own monitors; by default they report no files.
 */
public abstract class AMotinor implements IMonitor {
    private final Application context;

    public AMotinor(Application app) {
        this.context = app;
    }

    public Application getContext() {
        return context;
    }

    @Override
    public List<LogElement> outputFile() {
        return null;
    }
}

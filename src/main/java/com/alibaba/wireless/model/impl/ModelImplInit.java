package com.alibaba.wireless.model.impl;

import android.app.Application;

/**
 * Hands the application to the model layer once, before the first model loads.
 */
public class ModelImplInit {
    private static Application sApplication;

    public static synchronized void setup(Application application) {
        if (sApplication == null) {
            sApplication = application;
        }
    }

    public static Application getApplication() {
        return sApplication;
    }
}

package com.alibaba.wireless.roc.dinamicx;

import com.taobao.android.dinamicx.DinamicXEngine;

/**
 * The one DinamicX engine of the app's dynamic pages; screens register their template event handlers on it.
 */
public class RocDinamicxManager {

    private static RocDinamicxManager sInstance;

    private final DinamicXEngine mDinamicXEngine = new DinamicXEngine();

    public static synchronized RocDinamicxManager getInstance() {
        if (sInstance == null) {
            sInstance = new RocDinamicxManager();
        }
        return sInstance;
    }

    public DinamicXEngine getDinamicXEngine() {
        return mDinamicXEngine;
    }
}

// Stand-in for the file-upload SDK (not served): keeps the app key per environment and the dependency the app hands it.
package com.uploader.export;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UploaderGlobal {
    private static Context sContext;
    private static final Map<Integer, String> sElements = new HashMap<Integer, String>();
    private static Object sDependency;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static synchronized void putElement(int environment, String appKey) {
        sElements.put(environment, appKey);
    }

    public static synchronized void putDependency(Object dependency) {
        sDependency = dependency;
    }

    public static Context retrieveContext() {
        return sContext;
    }
}

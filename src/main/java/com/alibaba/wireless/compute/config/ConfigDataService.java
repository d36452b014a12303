package com.alibaba.wireless.compute.config;

import com.alibaba.wireless.core.util.Log;

/**
 * Reach (touch-point) configs: a scanned "allchannelreach://name" code asks for the named config's
 * test data; the name is kept so that the next config check uses that test.
 */
public class ConfigDataService {
    private static final ConfigDataService instance = new ConfigDataService();
    private String testName;

    public static ConfigDataService getInstance() {
        return instance;
    }

    public synchronized void getTestByMtopData(String name) {
        this.testName = name;
        Log.i("ConfigDataService", "test config: " + name);
    }

    public synchronized String getTestName() {
        return testName;
    }
}

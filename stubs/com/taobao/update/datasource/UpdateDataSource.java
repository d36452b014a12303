// Stand-in for the update SDK (not served): dynamic-deploy links handed over by a scan are kept; nothing is downloaded or installed.
package com.taobao.update.datasource;

import java.util.ArrayList;
import java.util.List;

public class UpdateDataSource {
    private static final UpdateDataSource instance = new UpdateDataSource();
    private final List<String> updateInfos = new ArrayList<String>();

    public static UpdateDataSource getInstance() {
        return instance;
    }

    public synchronized void addUpdateInfo(String url) {
        updateInfos.add(url);
    }
}

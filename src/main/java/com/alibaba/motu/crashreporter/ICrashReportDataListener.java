/*
 * A callback that receives business data when a crash is caught.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface ICrashReportDataListener {
    void onCrashCaught(Map<String, Object> bizData);
}

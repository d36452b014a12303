// Stand-in for the APM terminator SDK (not served): one recorded stage of a page, as its transfer reads it.
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class StageElement {
    private final long systemTime = System.currentTimeMillis();
    private final long systemClockTime = android.os.SystemClock.uptimeMillis();
    private final String threadName = Thread.currentThread().getName();
    private final String bizType;
    private final String stageType;
    private final String stageName;
    private final String errorCode;
    private final Map<String, Object> values;

    public StageElement(String bizType, String stageType, String stageName, String errorCode, Map<String, Object> values) {
        this.bizType = bizType;
        this.stageType = stageType;
        this.stageName = stageName;
        this.errorCode = errorCode;
        this.values = values;
    }

    public long getSystemTime() { return systemTime; }

    public long getSystemClockTime() { return systemClockTime; }

    public String getThreadName() { return threadName; }

    public String getBizType() { return bizType; }

    public String getStageType() { return stageType; }

    public String getStageName() { return stageName; }

    public String getErrorCode() { return errorCode; }

    public Map<String, Object> getValues() { return values; }
}

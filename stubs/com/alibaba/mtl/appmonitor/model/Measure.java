// Stand-in for the AppMonitor SDK (not served): one measure of a monitor point with its valid range.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String mName;
    private Double mMin;
    private Double mMax;

    public Measure(String name) {
        mName = name;
    }

    public void setRange(Double min, Double max) {
        mMin = min;
        mMax = max;
    }
}

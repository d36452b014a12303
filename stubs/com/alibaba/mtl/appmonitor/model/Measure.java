// Stand-in for the AppMonitor SDK (not served): one measure of a monitor point with its valid range.
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    public Measure(String name) {
    }

    public void setRange(Double min, Double max) {
    }
}

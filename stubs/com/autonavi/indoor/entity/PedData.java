// Stand-in for the AMap indoor location SDK (not served): one pedometer reading (time, steps, heading).
package com.autonavi.indoor.entity;

public class PedData {
    public long mTime;

    public PedData(long time, int step, double angle) {
        this.mTime = time;
    }
}

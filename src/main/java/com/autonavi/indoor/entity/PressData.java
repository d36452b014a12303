/*
 * Holds one pressure reading with its millisecond timestamp, which SensorDataList filters by.
 */
package com.autonavi.indoor.entity;

public class PressData {
    public double mPress;
    public long mTime;

    public PressData(long time, double press) {
        this.mTime = time;
        this.mPress = press;
    }

    public String toString() {
        return String.format("Time=%d, Press=%f", new Object[]{this.mTime, this.mPress});
    }
}

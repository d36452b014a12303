/*
 * Holds a three-value float sample stamped at construction time.
 */
package com.autonavi.indoor.entity;

public class SensorData {
    public long mTime;
    public float[] mValues;

    public SensorData(float x, float y, float z) {
        this.mValues = new float[]{x, y, z};
        // The time is taken here rather than passed in, so it marks when the object was created.
        this.mTime = System.currentTimeMillis();
    }

    public String toString() {
        return String.format("%d (%f, %f, %f)", new Object[]{this.mTime, Float.valueOf(this.mValues[0]), Float.valueOf(this.mValues[1]), Float.valueOf(this.mValues[2])});
    }
}

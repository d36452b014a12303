/*
 * Holds three public doubles and the wall-clock millisecond time at which the object was created,
 * and formats them as that time followed by (x, y, z).
 */
package com.autonavi.indoor.pdr;

import com.pnf.dex2jar2;

public class JniMagCaliResult {

    public double mX;
    public double mY;
    public double mZ;
    public long mTime;

    public JniMagCaliResult(double mX, double mY, double mZ) {
        this.mX = mX;
        this.mY = mY;
        this.mZ = mZ;
        this.mTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return String.format("%d (%f, %f, %f)", mTime, mX, mY, mZ);
    }

}

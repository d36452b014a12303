/*
 * Carries ten public mutable doubles describing a direction state, stamped with the wall-clock
 * time at which the object was created.
 */
package com.autonavi.indoor.pdr;

import com.pnf.dex2jar2;

public class JniDirectionState {

    public double mQ1;
    public double mQ2;
    public double mQ3;
    public double mQ4;
    public double mDx;
    public double mDy;
    public double mDz;
    public double mDeltaX;
    public double mDeltaY;
    public double mDeltaZ;
    public long mTime;

    public JniDirectionState(double mQ1, double mQ2, double mQ3, double mQ4, double mDx, double mDy, double mDz, double mDeltaX, double mDeltaY, double mDeltaZ) {
        this.mQ1 = mQ1;
        this.mQ2 = mQ2;
        this.mQ3 = mQ3;
        this.mQ4 = mQ4;
        this.mDx = mDx;
        this.mDy = mDy;
        this.mDz = mDz;
        this.mDeltaX = mDeltaX;
        this.mDeltaY = mDeltaY;
        this.mDeltaZ = mDeltaZ;
        // The time is not passed in, so it records when this object was built rather than when the
        // values were produced.
        this.mTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The three delta values are left out of the string, and each %f prints six decimals.
        return String.format("%d Q(%f, %f, %f, %f), D(%f, %f, %f)", mTime, mQ1, mQ2, mQ3, mQ4, mDx, mDy, mDz);
    }

}

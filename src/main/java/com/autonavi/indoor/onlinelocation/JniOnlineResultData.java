/*
 * Holds one online positioning result as final values and copies it into a new LocationResult on
 * each getLocationResult call, so callers can change the returned object without touching this
 * one.
 */
package com.autonavi.indoor.onlinelocation;

import com.autonavi.indoor.entity.LocationResult;
import com.pnf.dex2jar2;

public class JniOnlineResultData {
    public final double x;
    public final double y;
    public final double floor;
    public final double angle;
    public final long location_t;
    public final double zeroAngle;
    public final double step;
    public final double other_left;

    /**
     * The parameter order differs from the field order: step comes before the angle, other_left
     * before zeroAngle, and the time is last, so callers must pass arguments in this order.
     */
    public JniOnlineResultData(double mX, double mY, double mFloor, double step, double mDAngle, double other_left, double zeroAngle, long mUserTime) {
        this.x = mX;
        this.y = mY;
        this.floor = mFloor;
        this.step = step;
        this.angle = mDAngle;
        this.other_left = other_left;
        this.location_t = mUserTime;
        this.zeroAngle = zeroAngle;
    }

    public LocationResult getLocationResult() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        LocationResult locationResult = new LocationResult();
        locationResult.x = x;
        locationResult.y = y;
        // The cast to int truncates toward zero, so a floor of 2.9 becomes 2 and -1.5 becomes -1.
        locationResult.z = (int) floor;
        locationResult.step_length_ = step;
        // Narrowing to float can drop precision from the double angle.
        locationResult.a = (float) angle;
        locationResult.other_left = other_left;
        locationResult.location_t_ = location_t;
        locationResult.zero_angle_ = zeroAngle;
        return locationResult;
    }

}

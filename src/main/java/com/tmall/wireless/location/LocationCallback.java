package com.tmall.wireless.location;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationCallback implements AMapLocationListener {

    TMLocationManager outer;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A successful result is stored and persisted before posting to the main thread. Setting
        // mCurrentLocation ends the timeout wait, even for an error result.
        TMLocation loc = outer.mappingAMapLocation(aMapLocation);
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            outer.mLastLocation = loc;
            outer.saveLastLocation(outer.mLastLocation);
        }
        outer.mCurrentLocation = loc;
        Message msg = outer.sHandler.obtainMessage(1, loc);
        outer.sHandler.sendMessage(msg);
    }
}

/*
 * Polls mCurrentLocation every 100 ms until it is set or mLocationTimeOut passes; if it is still
 * null, it posts message 4, which the manager's handler turns into a timeout result.
 */
package com.tmall.wireless.location;

import android.util.Log;

class LocationTimeoutTask implements Runnable {

    TMLocationManager outer;

    @Override
    public void run() {
        long overtime = 0;
        while (outer.mCurrentLocation == null && overtime < outer.mLocationTimeOut) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e("TMLocationManager", e.getMessage());
            }
            overtime += 100;
        }
        if (outer.mCurrentLocation == null) {
            outer.sHandler.sendEmptyMessage(4);
        }
    }
}

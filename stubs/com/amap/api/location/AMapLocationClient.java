// Stand-in for the AMap location SDK (not served): a location client that answers once with the system's last known fix (through LocationManagerProxy).
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    private final LocationManagerProxy mProxy;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mProxy = LocationManagerProxy.getInstance(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (mListener != null) {
            mProxy.requestLocationData(LocationManagerProxy.NETWORK_PROVIDER, -1L, 10f, mListener);
        }
    }

    public void onDestroy() {
        mListener = null;
        mProxy.destroy();
    }
}

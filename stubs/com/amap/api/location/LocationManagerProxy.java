// Stand-in for the AMap location SDK (not served): answers a location request once with the system's last known fix, or with a "no location" failure.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

/**
 * Answers with the system's last known network or GPS fix, not a fresh AMap fix. removeUpdates and
 * destroy do nothing in this stub, unlike the AMap SDK, where they stop updates and release the
 * client.
 */
public class LocationManagerProxy {

    public static final String NETWORK_PROVIDER = "lbs";

    private final Context mContext;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        final AMapLocation result = lastKnown(provider);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(result);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destroy() {
    }

    @SuppressLint("MissingPermission")
    private AMapLocation lastKnown(String provider) {
        Location location = null;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                String system = NETWORK_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
                location = lm.getLastKnownLocation(system);
                if (location == null) {
                    location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (Exception e) {
            location = null;
        }
        if (location != null) {
            return new AMapLocation(location);
        }
        AMapLocation failed = new AMapLocation(provider);
        failed.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_NO_LOCATION, "no location"));
        return failed;
    }
}

/*
 * Reports whether location can be used by asking the system LocationManager whether the GPS or
 * network provider is enabled. The answer is folded into one of three codes, which the two boolean
 * helpers interpret.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.location.LocationManager;

import com.alibaba.wireless.core.util.Log;

public class LocationUtil {
    private static final int GPS_OPEN = 0;
    private static final int GPS_NO_PERMISSION = 1;
    private static final int GPS_NO_OPEN = 2;

    /**
     * True for both GPS_OPEN and GPS_NO_OPEN; only a SecurityException during the provider check
     * counts as missing permission.
     */
    public static final boolean hasGpsPermission(Context context) {
        return GPS_NO_PERMISSION == checkGps(context) ? false : true;
    }

    public static final boolean isGpsOpen(Context context) {
        return checkGps(context) == GPS_OPEN ? true : false;
    }

    public static final int checkGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        int result = GPS_OPEN;
        try {
            boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either provider is enough: only with both GPS and network disabled is the result
            // GPS_NO_OPEN.
            if (!isGps && !isNetwork) {
                result = GPS_NO_OPEN;
            }
        } catch (SecurityException e) {
            Log.e("LocationUtil", "location failed!", e);
            result = GPS_NO_PERMISSION;
        }
        return result;
    }
}

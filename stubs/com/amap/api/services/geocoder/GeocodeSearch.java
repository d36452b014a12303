// Stand-in for the AMap search SDK (not served): address lookup of a point by the platform's Geocoder (when the device has one); answers 1000 with the address, or LOOKUP_FAILED when there is none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** Any code but 1000 is a failure to the callers; this one says the lookup found no address. */
    private static final int LOOKUP_FAILED = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null || query == null || query.getPoint() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
                                query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            StringBuilder line = new StringBuilder();
                            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                                line.append(a.getAddressLine(i));
                            }
                            address = new RegeocodeAddress(line.toString(), a.getFeatureName());
                        }
                    }
                } catch (Exception e) {
                    address = null;
                }
                final RegeocodeResult result = new RegeocodeResult(query, address);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onRegeocodeSearched(result, result.getRegeocodeAddress() == null ? LOOKUP_FAILED : 1000);
                    }
                });
            }
        }).start();
    }
}

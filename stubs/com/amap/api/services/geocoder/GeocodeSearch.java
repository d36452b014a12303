// Stand-in for the AMap search SDK (not served): address lookup of a point by the platform's Geocoder (when the device has one), else the nearest place of <amap.stub.dir>/places.json within the query's radius (its snippet the address, its title the building); answers 1000 with the address, or LOOKUP_FAILED when there is none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the AMap SDK, which asks its web service, this stub reverse-geocodes with the platform
 * Geocoder and falls back to the nearest entry of a local places file.
 */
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
                if (address == null) {
                    address = nearestPlace(query);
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

    /**
     * The query radius, in metres, caps the search, and a place at equal distance replaces the
     * earlier one. A missing file or bad JSON gives no address.
     */
    private static RegeocodeAddress nearestPlace(RegeocodeQuery query) {
        String dir = System.getProperty("amap.stub.dir");
        File file = new File(dir == null ? "amap-stub" : dir, "places.json");
        RegeocodeAddress nearest = null;
        float best = query.getRadius();
        try {
            JSONArray places = file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                float[] meters = new float[1];
                Location.distanceBetween(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
                        place.optDouble("lat"), place.optDouble("lon"), meters);
                if (meters[0] <= best) {
                    best = meters[0];
                    nearest = new RegeocodeAddress(place.optString("snippet"), place.optString("title"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return nearest;
    }
}

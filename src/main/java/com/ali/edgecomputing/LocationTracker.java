/*
 * Listens for location updates and keeps each successful fix in a static field. For each such fix
 * it records latitude, longitude, accuracy, Wi-Fi name, signal strength and city code twice:
 * through ProtoDB.instance().location, and as a "location" event committed to WADataCollector and
 * keyed by the current time in milliseconds. The callback reads ProtoDBGlobal's context for the
 * Wi-Fi lookups.
 */
package com.ali.edgecomputing;

import android.content.Context;

import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;

class LocationTracker {

    /**
     * Latest successful fix; volatile so any thread reading it sees the newest write from the
     * callback.
     */
    private static volatile TBLocationDTO locationDTO;
    private static volatile Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            }
    };

    public static void initLocation(Context context) {
        TBLocationClient client = TBLocationClient.newInstance(context);
        // The looper of the shared ProtoDBGlobal handler is passed to the client, so that handler
        // thread is created here if it does not exist yet.
        client.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
            @Override
            public void onLocationChanged(TBLocationDTO tbLocationDTO) {
                // Null updates and fixes without isNavSuccess are dropped, which leaves the
                // previous fix in place.
                if (tbLocationDTO != null && tbLocationDTO.isNavSuccess) {
                    locationDTO = tbLocationDTO;
                    // Any exception from the lookups, conversions or commits is caught and printed
                    // inside the callback.
                    try {
                        String wifiName = NetworkUtils.getWifiName(ProtoDBGlobal.instance().context);
                        int wifiRSSI = NetworkUtils.getWifiRssi(ProtoDBGlobal.instance().context);
                        ProtoDB.instance().location(Float.valueOf(locationDTO.latitude), Float.valueOf(locationDTO.longitude),
                                Float.valueOf(locationDTO.accuracy.intValue()), wifiName, wifiRSSI, Integer.valueOf(locationDTO.cityCode));
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("latitude",Float.valueOf(locationDTO.latitude));
                        params.put("longitude",Float.valueOf(locationDTO.longitude));
                        // Accuracy is truncated by intValue before it is widened to float, so 12.7
                        // is stored as 12.0.
                        params.put("accuracy",(float) locationDTO.accuracy.intValue());
                        params.put("wifiName",wifiName);
                        params.put("wifiRSSI",wifiRSSI);
                        params.put("cityCode",Integer.valueOf(locationDTO.cityCode));
                        WADataCollector.getInstance().commit("location", "location"
                                , Long.toString(System.currentTimeMillis()), params);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ProtoDBGlobal.instance().handler().getLooper());
    }
}

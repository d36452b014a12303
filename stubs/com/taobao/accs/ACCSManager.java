// Stand-in for the ACCS push-channel SDK (not served): no connection to a push server; it keeps the bound user and the service -> receiver table, and data sent is logged and dropped.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ACCSManager {
    private static final String TAG = "ACCSManager";
    private static final Map<String, String> services = new HashMap<String, String>();
    private static String boundUser;

    public static synchronized void registerSerivce(Context context, String serviceId, String className) {
        services.put(serviceId, className);
    }

    public static synchronized void bindUser(Context context, String userId) {
        boundUser = userId;
    }

    public static synchronized void unbindUser(Context context) {
        boundUser = null;
    }

    public static String sendData(Context context, AccsRequest request) {
        Log.d(TAG, "no push channel here; dropped data " + request.dataId + " of service " + request.serviceId);
        return request.dataId;
    }

    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String target;
        public URL host;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setHost(URL host) {
            this.host = host;
        }
    }
}

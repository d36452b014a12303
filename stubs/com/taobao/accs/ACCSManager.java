// Stand-in for the ACCS push-channel SDK (not served): no connection to a push server; it keeps the service -> receiver
// table, and data sent is not sent: the send result (not sent) goes to the receiver service registered for its service id.
package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ACCSManager {
    private static final String TAG = "ACCSManager";
    /** The send result when the data could not be sent: there is no push channel here. */
    private static final int NOT_SENT = -1;
    private static final Map<String, String> services = new HashMap<String, String>();

    public static synchronized void registerSerivce(Context context, String serviceId, String className) {
        services.put(serviceId, className);
    }

    public static synchronized void bindUser(Context context, String userId) {
    }

    public static synchronized void unbindUser(Context context) {
    }

    /** Hands the send result to the receiver service registered for the request's service id, on the main thread. */
    public static String sendData(Context context, final AccsRequest request) {
        String className;
        synchronized (ACCSManager.class) {
            className = services.get(request.serviceId);
        }
        final TaoBaseService service;
        try {
            service = (TaoBaseService) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.d(TAG, "no receiver service for " + request.serviceId + ": " + e);
            return request.dataId;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onSendData(request.serviceId, request.dataId, NOT_SENT, null);
            }
        });
        return request.dataId;
    }

    public static class AccsRequest {
        public String serviceId;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.serviceId = serviceId;
            this.dataId = dataId;
        }

        public void setTarget(String target) {
        }

        public void setHost(URL host) {
        }
    }
}

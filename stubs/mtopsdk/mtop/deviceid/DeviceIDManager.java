// Stand-in for the mtop SDK (not served): the device id; made once per install (a random UUID kept in the app's preferences).
package mtopsdk.mtop.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DeviceIDManager {
    private static final DeviceIDManager INSTANCE = new DeviceIDManager();
    private String deviceId;

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    public Future<String> getDeviceID(final Context context, String appKey) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return deviceId(context);
            }
        });
        // Runs on the caller's thread, so the future is already done when returned, while the mtop
        // SDK gets the id in the background.
        task.run();
        return task;
    }

    private synchronized String deviceId(Context context) {
        if (deviceId == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("mtopsdk_device", Context.MODE_PRIVATE);
            deviceId = sp.getString("deviceId", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("deviceId", deviceId).apply();
            }
        }
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}

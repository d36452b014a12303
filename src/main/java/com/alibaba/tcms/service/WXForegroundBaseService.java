/*
 * Base service whose myStartService starts another service only while the static ENABLE_FOREGROUND
 * switch is on; the static flags are shared by every instance and set through the two static
 * setters.
 */
package com.alibaba.tcms.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class WXForegroundBaseService extends Service {
    static final int NOTIFICATION_ID = 1;
    private static boolean ENABLE_FOREGROUND = true;
    private static boolean needShowForegroundNotify = false;
    public WXForegroundBaseService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        //此Service未使用绑定
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns true only when the switch is on and startService returned a component; a thrown
     * exception or a null result gives false.
     */
    protected boolean myStartService(Intent schedule) {
        if (!ENABLE_FOREGROUND) {
            return false;
        }
        ComponentName service = null;
        try {
            service = startService(schedule);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (service != null) {
            return true;
        }
        return false;
    }

    public static void setEnableForeground(boolean enable) {
        ENABLE_FOREGROUND = enable;
    }

    public static void setNeedShowForegroundNotify(boolean needShow) {
        needShowForegroundNotify = needShow;
    }

    private static boolean isForegroundServiceEnable() {
        // True on every release below Android 7.1 (N_MR1); from that release on, true only after
        // setNeedShowForegroundNotify(true) has been called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return true;
        }
        if (needShowForegroundNotify){
            return true;
        }
        return false;
    }
}

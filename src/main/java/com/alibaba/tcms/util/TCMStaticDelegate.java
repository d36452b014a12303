/*
 * Static entry points that forward to the TCMS managers. Wake locks and the RTC wakeup reset go to
 * WakeupAlarmManager, heartbeats and status go to VConnManager, inactivity goes to PhoneState, and
 * the service restart goes to ServiceChooseHelper. Calls on WakeupAlarmManager or HeartbeatManager
 * do nothing when featchInstance returns null.
 */
package com.alibaba.tcms.util;

import android.app.Application;

import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.WakeupAlarmManager;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.heart.HeartbeatManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

public final class TCMStaticDelegate {

    public final static String TAG = "TCMStaticDelegate";

    public static Application mApp;

    public static void setApplication(Application app) {
        mApp = app;
    }

    public static void aquireWakeLock() {
        WakeupAlarmManager wam = WakeupAlarmManager.featchInstance();
        if (wam != null) {
            wam.acquireJNIWakeLock();
        }
    }

    public static void releaseWakeLock() {
        WakeupAlarmManager wam = WakeupAlarmManager.featchInstance();
        if (wam != null) {
            wam.releaseJNIWakeLock();
        }
    }

    public static int getInactive() {
        return PhoneState.getInstance().getInactive();
    }

    public static void sendHeartbeat() {
        VConnManager.getInstance().sendHeartbeat();
    }

    public static void sendTcmsStatus(int vconnStatus) {
        VConnManager.getInstance().sendTcmsStatus(vconnStatus);
    }

    public static void resetRTCWakeup() {
        WakeupAlarmManager wam = WakeupAlarmManager.featchInstance();
        if (wam != null) {
            wam.resetRTCWakeup();
            PushLog.i(TAG, "call resetRTCWakeup");
        }
    }

    /**
     * A successful heartbeat first resets the RTC wakeup, then stores the ack and interval through
     * HeartbeatManager; either step is skipped if its manager is absent.
     */
    public static void notifySendHeartbeatOk(String ack, int interval) {
        WakeupAlarmManager wam = WakeupAlarmManager.featchInstance();
        if (wam != null) {
            wam.resetRTCWakeup();
            PushLog.i(TAG, "call resetRTCWakeup");
        }

        if (HeartbeatManager.featchInstance() != null) {
            HeartbeatManager.featchInstance().saveHeartbeatConfig(ack, interval);
        }
    }

    /**
     * Stops the service before starting it again with the "ALL" argument, both times on
     * SysUtil.sApp, which must already be set.
     */
    public static void restartTCMSService() {
        //stop tcms service
        ServiceChooseHelper.stopService(SysUtil.sApp);
        //start tcms service
        ServiceChooseHelper.startService(SysUtil.sApp, "ALL");
    }
}

/*
 * Sends tracking events into LogTrack for local logging. init must run before any commit: it fills
 * the shared SdkBaseInfoHelper record from the context, the last network type, XPushManager.appKey
 * and the device id, then initialises LogTrack with debug turned on and obtains the
 * LogFileUploadManager. Every commit overload delegates to LogTrack, with level 1 for normal
 * events and 2 for low-level ones. crashInfo reaches LogTrack only through the crash overload;
 * every other path passes null.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import com.alibaba.tcms.DeviceInfo;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.network.NetworkManager;

import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public class TCMLogEventTrack implements EventTrack {
    private LogFileUploadManager logFileUploadManager;

    @Override
    public void init(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        SdkBaseInfoHelper.getInstance().setAppInfo(context);
        SdkBaseInfoHelper.getInstance().setNetwork(NetworkManager.getInstance().getLastCommuType());
        SdkBaseInfoHelper.getInstance().setAppKey(XPushManager.appKey);
        // The device id is stored only when the lookup succeeds; otherwise the helper keeps any id
        // it already had.
        TCMResult<DeviceInfo> deviceIdResult = TCMPushIO.getInstance().getDeviceId(context);
        if (deviceIdResult.isSuccess()) {
            SdkBaseInfoHelper.getInstance().setDeviceId(deviceIdResult.getData().deviceId);
        }
        LogTrack.getInstance().init(context);
        // Debug mode is switched on each time init runs.
        LogTrack.getInstance().trunDebug(true);
        this.logFileUploadManager = LogFileUploadManager.getInstance(context);
    }

    @Override
    public void uninit() {
        Exist.b(Exist.a() ? 1 : 0);
        LogTrack.getInstance().uninit();
    }

    @Override
    public void commitEvent(String eventId, Properties args, boolean isImmediate) {
        Exist.b(Exist.a() ? 1 : 0);
        // Unlike the nine-argument path, this goes to LogTrack's own three-argument overload, so
        // no level is chosen here.
        LogTrack.getInstance().commitEvent(eventId, args, isImmediate);
    }

    @Override
    public void commitEvent(String eventId, Properties args) {
        Exist.b(Exist.a() ? 1 : 0);
        commitEvent(eventId, args, false);
    }

    @Override
    public void commitEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, boolean withReport, String appkey) {
        LogTrack.getInstance().commitEvent(1, eventId, eventName, arg1, arg2, arg3, args, null, withReport, appkey);
    }

    @Override
    public void commitLowEvent(String eventId, Properties args) {
        Exist.b(Exist.a() ? 1 : 0);
        LogTrack.getInstance().commitLowEvent(eventId, args);
    }

    @Override
    public void commitLowEvent(String eventId, Properties args, boolean isImmediate) {
        Exist.b(Exist.a() ? 1 : 0);
        LogTrack.getInstance().commitLowEvent(eventId, args, isImmediate);
    }

    @Override
    public void commitLowEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, boolean withReport) {
        // Goes through this class's nine-argument commitEvent, which passes null crashInfo.
        commitEvent(2, eventId, eventName, arg1, arg2, arg3, args, withReport, null);
    }

    @Override
    public void commitEvent(int type, String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, boolean withReport, String appkey) {
        LogTrack.getInstance().commitEvent(type, eventId, eventName, arg1, arg2, arg3, args, null, withReport, appkey);
    }

    @Override
    public void commitLowEvent(String eventId, String eventName, String arg1, String arg2, String arg3, Properties args, String crashInfo, boolean withReport) {
        // The only path that hands crashInfo to LogTrack; it always uses level 2 and a null
        // appkey.
        LogTrack.getInstance().commitEvent(2, eventId, eventName, arg1, arg2, arg3, args, crashInfo, withReport, null);
    }
}

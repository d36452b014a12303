/*
 * Keeps one process-wide SdkBaseInfo record that callers fill field by field (app key, device id,
 * package name and version, TTID, network type) and read back through getSdkBaseInfo. Each setter
 * writes straight into the shared record, so a later call overwrites an earlier value and every
 * reader sees whatever was set last.
 */
package com.alibaba.tcms.track;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.tcms.network.CommuType;

import pnf.this_.object.does.not.Exist;

public class SdkBaseInfoHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SdkBaseInfoHelper baseInfoHelper = new SdkBaseInfoHelper();
    private SdkBaseInfo sdkBaseInfo = new SdkBaseInfo();

    private SdkBaseInfoHelper() {
    }

    public static SdkBaseInfoHelper getInstance() {
        Exist.b(Exist.a() ? 1 : 0);
        return baseInfoHelper;
    }

    public SdkBaseInfo getSdkBaseInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        return this.sdkBaseInfo;
    }

    public void setAppKey(String appKey) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sdkBaseInfo.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sdkBaseInfo.deviceId = deviceId;
    }

    /**
     * appName is stored even when the package lookup below fails; in that case appVersion keeps
     * whatever value it had before.
     */
    public void setAppInfo(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sdkBaseInfo.appName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks only for basic package data; a failed lookup leaves packInfo null, and
            // the null check then skips the version update.
            packInfo = pm.getPackageInfo(this.sdkBaseInfo.appName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packInfo != null) {
            this.sdkBaseInfo.appVersion = packInfo.versionName;
        }
    }

    public void setTTID(String ttid) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sdkBaseInfo.ttid = ttid;
    }

    /**
     * commuType must be non-null here; only its getType() value is kept.
     */
    public void setNetwork(CommuType commuType) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sdkBaseInfo.access = commuType.getType();
    }
}

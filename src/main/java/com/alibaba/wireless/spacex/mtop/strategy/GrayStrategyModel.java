/*
 * Decides whether the running app falls in a gray rollout, from a comma-separated version range
 * and a comma-separated list of device-ID MD5 suffixes. The first isGrayVersion call computes the
 * answer and caches it in isGrayVersion, so later changes to device or appVersion have no effect
 * on that instance.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.SpacexUtils;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.security.MD5;
import com.pnf.dex2jar2;

import java.io.Serializable;

public class GrayStrategyModel implements Serializable {

    private static final String TAG = "spacex.SpacexManager";
    public String device = "";
    public String appVersion = "";

    /**
     * Cached result, null until isGrayVersion first runs.
     */
    private Boolean isGrayVersion;

    public boolean isGrayVersion() {
        if (isGrayVersion != null) {
            return isGrayVersion;
        }
        // Each criterion stays null when its field is empty, meaning it is not configured and does
        // not take part in the decision.
        Boolean  isGrayAppVersion = null;
        Boolean isInDevice = null;
        String version = appVersion;
        // appVersion is read as "min,max"; only the first two comma-separated parts are used.
        if (!TextUtils.isEmpty(version)) {
            String[] versions = version.split(",");
            String min = versions[0];
            String max = versions[1];
            isGrayAppVersion = SpacexUtils.isVersionInter(min, max);
        }
        String devices = device;
        String currentDeviceID = DeviceIDManager.getInstance().getDeviceID(
                AppUtil.getApplication());
        if (!TextUtils.isEmpty(devices) && !TextUtils.isEmpty(currentDeviceID)) {
            // When both a device list and a device ID exist, the device criterion starts false and
            // turns true only on a match.
            isInDevice = false;
            String currentDeviceIDMD5 = MD5.getMD5(currentDeviceID.getBytes());
            SpaceXMonitor.d(TAG,"deviceID is "+currentDeviceID+", deviceID MD5 is "+currentDeviceIDMD5);
            String[] allDevices = devices.split(",");
            for (String item : allDevices) {
                // each configured entry is matched against the tail of the device ID's MD5
                String compareDeviceID = currentDeviceIDMD5.substring(Math.max(0, currentDeviceIDMD5.length() - item.length()), currentDeviceIDMD5.length());
                if (!TextUtils.isEmpty(compareDeviceID) && compareDeviceID.equals(item)) {
                    isInDevice = true;
                    break;
                }
            }
        }
        // The result is gray only if at least one criterion is configured and every configured
        // criterion is true; when neither is configured the result is false.
        if ((isGrayAppVersion == null && isInDevice != null && isInDevice) ||
                (isGrayAppVersion != null && isInDevice == null && isGrayAppVersion) ||
                (isGrayAppVersion != null && isInDevice != null && isGrayAppVersion && isInDevice)) {
            isGrayVersion = true;
            return true;
        }
        isGrayVersion = false;
        return false;
    }

    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return "GrayStrategyModel{device='" + device + '\'' + ", appVersion='" + appVersion + '\'' + '}';
    }
}

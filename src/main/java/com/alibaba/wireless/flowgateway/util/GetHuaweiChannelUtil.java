package com.alibaba.wireless.flowgateway.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.util.AppUtil;

/**
 * The track id a Huawei app-store install carries in the app's meta-data "huawei_track_id";
 * "" when there is none.
 */
public class GetHuaweiChannelUtil {

    public static String getTrackId() {
        try {
            ApplicationInfo info = AppUtil.getApplication().getPackageManager()
                    .getApplicationInfo(AppUtil.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object id = info.metaData.get("huawei_track_id");
                return id == null ? "" : String.valueOf(id);
            }
        } catch (Exception e) {
            // no meta-data
        }
        return "";
    }
}

/*
 * Provides a static key-value store over PersistManager in the TCMS service's app context, and
 * logs every read and write through PushLog. Strings stored under key_lastips go to the current
 * TCMEnv's saveIpList instead.
 */
package com.alibaba.tcms.util;

import android.text.TextUtils;

import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TCMEnv;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.store.PersistManager;

public class NativeStoreProxy {
    public static final String TAG = "NativeStoreProxy";

    public static void putInt64(String key, Long value) {
        PushLog.d(TAG, "putInt64, key:" + key + " value:" + value);
        PersistManager.getInstance().putLong(TCMSService.getAppContext(), key, value);
    }

    public static long getInt64(String key, Long dftValue) {
        long value = PersistManager.getInstance().getLong(TCMSService.getAppContext(), key, dftValue);
        PushLog.d(TAG, "getInt64, key:" + key + " value:" + value);
        return value;
    }

    public static void putString(String key, String value) {
        PushLog.d(TAG, "putString, key:" + key + " value:" + value);
        // Writes for key_lastips never reach PersistManager, and a null or empty value is dropped
        // without any write.
        if ("key_lastips".equals(key)) {
            if (!TextUtils.isEmpty(value)) {
                TCMEnv tcmEnv = EnvManager.getInstance().getEnv(TCMSService.getAppContext());
                tcmEnv.saveIpList(TCMSService.getAppContext(), value);
            }
        } else {
            PersistManager.getInstance().putString(TCMSService.getAppContext(), key, value);
        }
    }

    public static String getString(String key) {
        // getString(key_lastips) reads PersistManager only, not the IP list saved by putString.
        String ret = PersistManager.getInstance().getString(TCMSService.getAppContext(), key, "");
        PushLog.d(TAG, "getString, key:" + key + " value:" + ret);
        return ret;
    }
}

/*
 * Stores values as JSON strings in one SharedPreferences file, each paired with an expiry entry
 * under the key plus a fixed suffix, set 15 days past the current server time. A read returns the
 * stored string, or an empty string when the expiry has passed or is absent, removing the value in
 * that case. Cleaning removes both entries. All three methods are static synchronized, so calls
 * run one at a time on the class lock.
 */
package com.alibaba.wireless.live.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class CacheUtil {

    public static final String SHARE_PREFERENCE_NAME = "tb_hc_data_cache";
    /**
     * 15 days in milliseconds: 15 × 86,400,000 = 1,296,000,000, small enough to compute in int
     * before it is widened to long.
     */
    public static final long EXPIRE = 15 * 24 * 60 * 60 * 1000;//计算15天过期
    public static final String SHARE_PREFERENCE_EXPIRE = "SHARE_PREFERENCE_EXPIRE";

    public synchronized static void putCacheToSharedPreferences(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            try {
                SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SHARE_PREFERENCE_NAME, 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, JSON.toJSONString(value));
                // The expiry is an absolute server timestamp, so a value written at server time T
                // stays readable until T + EXPIRE.
                editor.putLong(key + SHARE_PREFERENCE_EXPIRE, TimeStampManager.getServerTime() + EXPIRE);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static String getCacheToSharedPreferences(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String storageStr = "";
        SharedPreferences sp = AppUtil.getApplication()
                .getSharedPreferences(SHARE_PREFERENCE_NAME, 0);
        storageStr = sp.getString(key, "");
        //如果过期就返回空
        Long expireData = sp.getLong(key + SHARE_PREFERENCE_EXPIRE, 0);
        // A missing expiry entry reads as 0 and so counts as expired; only the value is removed
        // here, while any expiry entry stays until cleanCacheToSharedPreferences runs.
        if (expireData == null || expireData <= TimeStampManager.getServerTime()) {//过期
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
            storageStr = "";
        }
        return storageStr;
    }

    public synchronized static void cleanCacheToSharedPreferences(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = AppUtil.getApplication()
                    .getSharedPreferences(SHARE_PREFERENCE_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);//移除value
            editor.remove(key + SHARE_PREFERENCE_EXPIRE);//移除过期时间点
            editor.apply();
        }
    }
}

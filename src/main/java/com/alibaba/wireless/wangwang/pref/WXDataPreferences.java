package com.alibaba.wireless.wangwang.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The user's chat reminder settings, per IM user id: new-message reminder, sound, vibration, do-not-disturb,
 * staying online in the background; plus the last signed-in IM id and the last wander time.
 */
public class WXDataPreferences {

    private static final String FILE = "wx_data_preferences";
    private static WXDataPreferences sInstance;

    private final SharedPreferences mPrefs;

    private WXDataPreferences(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized WXDataPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXDataPreferences(context);
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return getInstance(AppUtil.getApplication()).mPrefs;
    }

    public boolean getIfTipWhenNewMsg(String userId) {
        return mPrefs.getBoolean(userId + "_tip_new_msg", true);
    }

    public void setIfTipWhenNewMsg(String userId, boolean tip) {
        mPrefs.edit().putBoolean(userId + "_tip_new_msg", tip).apply();
    }

    public boolean getIfUserSettingSound(String userId) {
        return mPrefs.getBoolean(userId + "_sound", true);
    }

    public void setInitUserSettingSound(String userId, boolean sound) {
        mPrefs.edit().putBoolean(userId + "_sound", sound).apply();
    }

    public boolean getIfUserSettingVibration(String userId) {
        return mPrefs.getBoolean(userId + "_vibration", true);
    }

    public void setInitUserSettingVibration(String userId, boolean vibration) {
        mPrefs.edit().putBoolean(userId + "_vibration", vibration).apply();
    }

    public boolean getIfUserSettingDisturb(String userId) {
        return mPrefs.getBoolean(userId + "_disturb", false);
    }

    public boolean getKeepBackGroundOnline(String userId) {
        return mPrefs.getBoolean(userId + "_keep_online", true);
    }

    public void setKeepBackGroundOnline(String userId, boolean online) {
        mPrefs.edit().putBoolean(userId + "_keep_online", online).apply();
    }

    /** Whether the phone is reminded also while the PC client is online. */
    public boolean isPrefsPcAndPhoneReceiveNotify() {
        return mPrefs.getBoolean("pc_and_phone_receive_notify", false);
    }

    public void setPrefsPcAndPhoneReceiveNotify(boolean notify) {
        mPrefs.edit().putBoolean("pc_and_phone_receive_notify", notify).apply();
    }

    /** The ring of chat messages; the system default when none was chosen. */
    public String getWWSystemRing() {
        return mPrefs.getString("ww_system_ring", null);
    }

    /** Head picture URL kept for an account (key: its login id). */
    public String getAccountHeadUrl(String loginId) {
        return mPrefs.getString(loginId + "_head_url", null);
    }

    public void setAccountHeadUrl(String loginId, String url) {
        mPrefs.edit().putString(loginId + "_head_url", url).apply();
    }

    /** When the phone contacts were last matched with accounts. */
    public long getLastMobileFreshTime() {
        return mPrefs.getLong("last_mobile_fresh_time", 0L);
    }

    public void setLastMobileFreshTime(long time) {
        mPrefs.edit().putLong("last_mobile_fresh_time", time).apply();
    }

    public static void setLastUserLoginId(String userId) {
        prefs().edit().putString("last_user_login_id", userId).apply();
    }

    public static String getLastUserLoginId() {
        return prefs().getString("last_user_login_id", null);
    }

    public static void setLastWanderTime(String userId, long time) {
        prefs().edit().putLong(userId + "_last_wander_time", time).apply();
    }

    public static long getLastWanderTime(String userId) {
        return prefs().getLong(userId + "_last_wander_time", 0L);
    }
}

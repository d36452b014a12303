/*
 * Decides whether to launch the rating prompt from two timestamps kept in default
 * SharedPreferences. The last show time and last rating time are written by MarketActivity and
 * compared here against intervals from the Spacex config group. showDialog starts the prompt by
 * intent action only when both intervals have passed.
 */
package com.alibaba.wireless.microsupply.aso;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

public class MarketUtils {
    private static final String BIZ_GROUP = "microsupply.configcenter.Promotion";

    private static final String DATA_KEY = "guide_config";
    private static final String SP_LAST_GOOD_COMMENT_TIME = "market_last_good_comment_time";
    private static final String SP_LAST_SHOW_TIME = "market_last_show_time";
    private static final String ACTION_MARKET_DIALOG = "android.alibaba.action.microsupply.MarketActivity";

    /**
     * Default intervals in milliseconds, 28 days and 4 days; each getter overwrites them from
     * remote config.
     */
    private static long goodCommentIntervalTime = 28 * 24 * 60 * 60 * 1000L;
    private static long showIntervalTime = 4 * 24 * 60 * 60 * 1000L;

    public static void setLastShowTime(long time) {
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).edit();
        mEditor.putLong(SP_LAST_SHOW_TIME, time);
        mEditor.commit();
    }

    public static void setLastGoodCommentTime(long time) {
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).edit();
        mEditor.putLong(SP_LAST_GOOD_COMMENT_TIME, time);
        mEditor.commit();
    }

    public static long getLastShowTime() {
        SharedPreferences mEditor = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        return mEditor.getLong(SP_LAST_SHOW_TIME, 0L);
    }

    public static long getLastGoodCommentTime() {
        SharedPreferences mEditor = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        return mEditor.getLong(SP_LAST_GOOD_COMMENT_TIME, 0L);
    }

    /**
     * With nothing stored, both times read 0, so the deltas equal the current time and the first
     * check passes. If the last show was 3 days ago against a 4-day interval, it fails.
     */
    private static boolean isNeedShow() {
        long currentTime = System.currentTimeMillis();
        long goodCommentDeltaTime = currentTime - getLastGoodCommentTime();
        long showDeltaTime = currentTime - getLastShowTime();
        return goodCommentDeltaTime >= getGoodCommentIntervalTime() &&
                showDeltaTime >= getShowIntervalTime();
    }

    public static void showDialog(Context context) {
        if (isNeedShow()) {
            // setPackage limits the action to this app, and NEW_TASK lets a non-activity context
            // start it.
            context.startActivity(new Intent(ACTION_MARKET_DIALOG).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Config values are in seconds, so 86400 becomes 86,400,000 ms, one day. A failing lookup or
     * read is swallowed and returns the value last assigned to the static field.
     */
    private static long getGoodCommentIntervalTime() {
        try {
            JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            if(config != null) {
                goodCommentIntervalTime = config.getLong("goodCommentIntervalTime");
                goodCommentIntervalTime = goodCommentIntervalTime * 1000L;
            }
        } catch (Exception e) {

        }
        return goodCommentIntervalTime;
    }

    /**
     * Same seconds-to-milliseconds conversion and exception handling as the good-comment interval.
     */
    private static long getShowIntervalTime() {
        try {
            JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            if(config != null) {
                showIntervalTime = config.getLong("showIntervalTime");
                showIntervalTime = showIntervalTime * 1000L;
            }
        } catch (Exception e) {

        }
        return showIntervalTime;
    }
}

/*
 * Schedules and shows red-packet-rain promotions from the marketing config's "redPacketsRain"
 * array, where each object has startTime, endTime (milliseconds of server time) and targetUrl.
 * setAlarmRedPacketsRain registers an alarm broadcast to AliAlarmReceiver for each entry that has
 * not ended. The sendRedPacketsRain overloads post a RedPacketsRainEvent over EventBus only when
 * the activity is one of six listed screens. startRedPacketsRain opens WebFloatActivity for at
 * most one eligible entry per call. Per-entry state lives in the "RedPacketsRain" preferences
 * file: a display counter capped at five, plus a startTime_endTime marker written by
 * saveRedBagsData that blocks further display. The whole file is cleared once a day has passed
 * since lastTime.
 */
package com.alibaba.wireless.microsupply.helper.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.feed.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.common.alarm.AliAlarmManager;
import com.alibaba.wireless.microsupply.common.alarm.AliAlarmReceiver;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.windvane.WebFloatActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class RedPacketsRainHelper {

    private static RedPacketsRainHelper instance;
    private static final String RED_PACKETS_RAIN_KEY = "_red_packets_rain";
    /**
     * Fully qualified names of the activities that may receive the rain event; the constructor
     * fills this list and nothing else changes it.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Lazily creates the shared instance on first call. The constructor is public too, so other
     * instances with their own list can exist.
     */
    public static RedPacketsRainHelper getInstance() {
        if (instance == null) {
            instance = new RedPacketsRainHelper();
        }
        return instance;
    }

    public RedPacketsRainHelper() {
        list.add(HomeActivity.class.getName());
        list.add(SupplierDetailActivity.class.getName());
        list.add(OfferDetailActivity.class.getName());
        list.add(DynamicDetailVideoActivity.class.getName());
        list.add(DynamicDetailTextActivity.class.getName());
        list.add(WebFloatActivity.class.getName());
    }

    public void sendRedPacketsRain(boolean checkStartTime){
        if (Global.isDebug()) {
            Log.e("RedPacketsRain", "RedPacketsRainHelper_sendRedPacketsRain()");
        }
        // The event is posted only when the app is in the foreground, the screen is on and the top
        // activity is listed; otherwise the call does nothing.
        if (AppUtils.isForeground() && AppUtils.isScreenOn()) {
            String topActivityName = AppUtils.getTopActivityName();
            if (list.contains(topActivityName)) {
                if (Global.isDebug()) {
                    Log.e("RedPacketsRain", "RedPacketsRainHelper_sendRedPacketsRain()_topActivityName_" + topActivityName);
                }
                EventBus.getDefault().post(new RedPacketsRainEvent(topActivityName,checkStartTime));
            }
        }
    }

    public void sendRedPacketsRain(String clazzName , Context context , boolean checkStartTime){
        if (Global.isDebug()) {
            Log.e("RedPacketsRain", "RedPacketsRainHelper_sendRedPacketsRain()_clazzName_" + clazzName);
        }
        // Alarms are rescheduled on every call, whether or not clazzName is listed.
        setAlarmRedPacketsRain(context);
        if (list.contains(clazzName)) {
            EventBus.getDefault().post(new RedPacketsRainEvent(clazzName,checkStartTime));
        }
    }


    /**
     * 按红包雨开始时间设置定时广播
     */
    public void setAlarmRedPacketsRain(Context context) {

        // The config can be absent, which schedules nothing; when present, the result is cast to a
        // fastjson JSONObject.
        JSONObject jb = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "marketing");
        if (jb != null) {
            JSONArray ja = jb.getJSONArray("redPacketsRain");
            if (ja == null || ja.size() == 0) {
                return;
            }

            long time = TimeStampManager.getServerTime();
            Iterator<Object> iterator = ja.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof JSONObject) {
                    // getLong yields a boxed Long, so an entry missing startTime or endTime throws
                    // when it is unboxed here.
                    long startTime = ((JSONObject) obj).getLong("startTime");
                    long endTime = ((JSONObject) obj).getLong("endTime");
                    String targetUrl = ((JSONObject) obj).getString("targetUrl");

                    // Entries whose end is earlier than the current server time, or that lack a
                    // URL, get no alarm.
                    if (time > endTime || TextUtils.isEmpty(targetUrl)){
                        continue;
                    }

                    Intent intent = new Intent(context, AliAlarmReceiver.class);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("targetUrl", targetUrl);
                    // The alarm key joins the start time with RED_PACKETS_RAIN_KEY, which already
                    // starts with an underscore; a start of 5000 gives "5000__red_packets_rain".
                    // Entries with the same start time therefore share a key.
                    AliAlarmManager.alarmBroadcast(context, intent, startTime, startTime + "_" + RED_PACKETS_RAIN_KEY, 3);

                    if (Global.isDebug()) {
                        Log.e("RedPacketsRain", "RedPacketsRainHelper_setAlarmRedPacketsRain()" + "__startTime_" + startTime + "_endTime_" + endTime);
                    }
                }
            }
        }
    }

    /**
     * 开启红包雨
     */
    public synchronized void startRedPacketsRain(Context context , boolean checkTime) {
        // Calls on the same instance are serialized, so one caller's count read and count write
        // are never interleaved with another caller's.
        JSONObject jb = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "marketing");
        if (jb == null){
            return;
        }
        JSONArray ja = jb.getJSONArray("redPacketsRain");
        if ( ja == null || ja.size() == 0 ){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("RedPacketsRain", Context.MODE_PRIVATE);
        long time = TimeStampManager.getServerTime();
        Iterator<Object> iterator = ja.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof JSONObject) {
                long startTime = ((JSONObject) obj).getLong("startTime");
                long endTime = ((JSONObject) obj).getLong("endTime");
                String targetUrl = ((JSONObject) obj).getString("targetUrl");

                if (Global.isDebug()) {
                    Log.e("RedPacketsRain", "RedPacketsRainHelper_startRedPacketsRain()_checkTime : " + checkTime);
                }

                if (checkTime){
                    // With checkTime set, an entry qualifies only within 15 seconds of its start,
                    // on either side. With server time 100000, a start of 112000 gives 12 and
                    // passes, while a start of 120000 gives 20 and is skipped. Integer division
                    // truncates, so a gap of 15999 ms still counts as 15.
                    long free = Math.abs((startTime - time) / 1000);
                    //如果时间差超过15秒则不触发
                    if (free > 15){
                        // continue skips only this entry, so later entries are still examined.
                        continue;
                    }
                }

                // The end check is inclusive, so a server time equal to endTime still shows the
                // entry.
                if (time <= endTime && !TextUtils.isEmpty(targetUrl)) {
                    // The startTime_endTime key exists only after saveRedBagsData ran for this
                    // entry, and it stops further display until the file is cleared.
                    if (!sp.contains(startTime + "_" + endTime)) {
                        // Counters are kept per entry, for example redPacketsRainCount_5000_9000,
                        // and start at 0 when missing.
                        int count = sp.getInt("redPacketsRainCount_" + startTime + "_" + endTime, 0);

                        //客户端限定每个红包雨最多只弹出五次
                        if (count < 5) {
                            Intent intent = new Intent(context, WebFloatActivity.class);
                            intent.putExtra("URL", targetUrl);
                            intent.putExtra("isRedPacketsRain", true);
                            context.startActivity(intent);
                            // commit writes synchronously, so the new count is stored before any
                            // later call reads it.
                            sp.edit().putInt("redPacketsRainCount_" + startTime + "_" + endTime, count + 1).commit();

                            if (Global.isDebug()) {
                                Log.e("RedPacketsRain", "RedPacketsRainHelper_startRedPacketsRain()_sp.contains : false" + "_startTime_" + startTime + "_endTime_" + endTime);
                            }
                            // At most one entry is displayed per call. An entry whose count has
                            // reached 5 is skipped and the scan goes on.
                            break;
                        }
                    } else {
                        if (Global.isDebug()) {
                            Log.e("RedPacketsRain", "RedPacketsRainHelper_startRedPacketsRain()_sp.contains : true");
                        }
                    }
                }
            }
        }
    }

    /**
     * 存储红包雨相关信息
     */
    public void saveRedBagsData(Context context, long startTime, long endTime, String targetUrl) {
        // Marks an entry as handled by storing the current server time under its startTime_endTime
        // key, and keeps lastTime up to date.
        long time = TimeStampManager.getServerTime();
        SharedPreferences sp = context.getSharedPreferences("RedPacketsRain", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("lastTime", 0);//客户端记录上次的时间用来判断是否是第二天

        //如果文件里面记录上次时间早于当前的时间，刷新存储的时间
        if (time > lastTime) {
            // Example: on first use lastTime is 0, so the gap is the whole server time and the
            // file is cleared before the first write. Any later gap of 86400000 ms or more clears
            // it too.
            long free = time - lastTime;
            //如果时间差超过一天则刷新存储
            if (free >= 24 * 60 * 60 * 1000) {
                // Clearing also removes every redPacketsRainCount_ counter and marker, so all
                // entries can be shown again. The two apply calls run in order, so the new marker
                // written below survives the clear.
                sp.edit().clear().apply();//先清空全部数据，再刷新最新的最后存储时间
            }
            // lastTime only moves forward; if server time is not later than the stored value, the
            // stored value is written back unchanged.
            lastTime = time;
        }
        // The marker's value is the save time, but startRedPacketsRain only checks that the key
        // exists.
        sp.edit().putLong(startTime + "_" + endTime, time).putLong("lastTime", lastTime).apply();

        if (Global.isDebug()) {
            Log.e("RedPacketsRain", "RedPacketsRainHelper_saveRedBagsData()_startTime_" + startTime + "_endTime_" + endTime + "_targetUrl_" + targetUrl);
        }
    }

}

/*
 * Singleton that decides when a received notice is shown and keeps per-sender counts of incoming
 * notices. showNotification counts the sender, then either defers the notice through
 * AlarmTimerManager when its time is ahead of the server clock or passes it to runNotification.
 * getInstance must run first to set the context and audio manager. recycle tears down the alarm
 * timer, media player and handler-thread looper, then clears the singleton so the next getInstance
 * rebuilds it.
 */
package com.alibaba.tcms.notice;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.tcms.XPushManager;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushNotificationManager {
    private static final String TAG = "PushNotificationManager";
    private static PushNotificationManager instance;
    private MediaPlayer mediaPlayer;
    private Context context;
    private AudioManager audioManager;  // 声音管理器
    private long mLastSoundAndVibrateTime = 0;					//上次播放声音、震动的时间
    private static final long MIN_NOTIFY_INTERVAL = 5 * 1000; //新消息播放声音、震动的时间间隔
    private static int notificationNum; //通知栏通知数量
    private ConcurrentHashMap<String, Integer> sendersMap; //统计通知栏通知发送人的类型以及对应的通知数

    private static final String SPECIAL_SENDER_START = "【";
    private static final String SPECIAL_SENDER_END = "】";

    private static final String APP_NAME_QN = "com.taobao.qianniu";

    private final HashSet<Integer> notifyIdSet = new HashSet<Integer>();
    private PushNotificationManager() {}

    /**
     * Synchronized so that concurrent first calls create a single instance; only the first
     * caller's context is stored, and contexts passed later are ignored.
     */
    public synchronized static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager();
            instance.context = context;
            instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 耳机插播变化
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            // Runs once for each new instance, so after recycle the next getInstance initializes
            // the handler thread again.
            XPushHandlerThread.getInstance().init();
        }
        return instance;
    }

    /**
     * 通知时间晚于服务器时间时，通过定时器延后展示，否则立即展示
     * @param message 收到的通知消息
     */
    public void showNotification(NoticeVO message) {
        long notifyTime = message.notifyTime;
        long serviceTime = XPushManager.getInstance().getServiceTime();
        if(TextUtils.isEmpty(message.action)) {
            // Counting happens on receipt, before the delay check, so deferred notices are counted
            // too; only notices with no action are counted.
            countSenders(message);
        }
        // Example: a notifyTime 30000 ms ahead of server time sets the alarm at the device's
        // current time plus 30000, so skew between the device and server clocks does not change
        // the delay.
        if (notifyTime > serviceTime) {
            long realNotifyTime = System.currentTimeMillis() + (notifyTime - serviceTime);
            AlarmTimerManager.getInstance(context).setAlarmTimes(realNotifyTime, message);
            return;
        }
        runNotification(message);
    }

    /**
     * 统计通知栏通知发送人的类型以及对应的通知数
     * @param message
     */
    private void countSenders(NoticeVO message) {
        // Notices from this app id are skipped entirely, and they are left out of the total as
        // well.
        if (APP_NAME_QN.equals(message.appId)) {
            return;
        }
        if(sendersMap == null) {
            sendersMap = new ConcurrentHashMap<String, Integer>();
        }
        // Incremented even when no sender name is found below.
        notificationNum++;
        int senderCnt = 0;
        int start = 0;
        int end = 0;
        // content must be non-null, since startsWith is called on it.
        String content = message.content;
        // Example: "【Shop】hi" gives start 1 and end 5, so the sender is "Shop".
        if(content.startsWith(SPECIAL_SENDER_START)) {
            start = 1;
            end = content.indexOf(SPECIAL_SENDER_END);
        } else {
            // Example: "[group] Tom: hi" finds "]" at 6, moves past "] " to 8, and finds ":" at
            // 11, so the sender is "Tom"; without "]" the name starts at 0, and a full-width colon
            // is tried when no ASCII one exists.
            start = content.indexOf("]");
            end = content.indexOf(":");
            if(end == -1) {
                end = content.indexOf("：");
            }
            if(start == content.length() - 1) {
        		start = 0;
        	}
           	if(start == -1) {
            		start = 0;
            } else if(start != 0) {
            		start = start + 2;
            }
        }
        // When no colon or closing bracket is found, or it sits at or before the start, nothing is
        // recorded for this notice.
        if(end>start){
            String str = content.substring(start, end);
            if(sendersMap.get(str) != null){
                senderCnt = sendersMap.get(str);
            }
            sendersMap.put(content.substring(start, end), senderCnt + 1);
        }
    }

    public void runNotification(NoticeVO message) {
    }

    public void recycle() {
        if (instance != null) {
            AlarmTimerManager.recycle();
            if (instance.mediaPlayer != null) {
                instance.mediaPlayer.release();
                instance.mediaPlayer = null;
            }
            if (XPushHandlerThread.getInstance().getLooper() != null) {
                XPushHandlerThread.getInstance().getLooper().quit();
            }
            instance.audioManager = null;
            instance = null;
        }
    }

    public void cancelAllNotifications(String appId) {
        cancelAllNotifications(appId, null);
    }
    public void clearUnreadCount() {

    }
    public void cancelAllNotifications(final String appId, final Set<Integer> ids) {

    }

    // 通过反射调用桌面角标库设置应用图标上的数字
    public void showBadger(Notification notification, int count) {
        // Resolves this package's launcher activity and passes it, with the notification and
        // count, to the badge class named below, which is invoked by reflection.
        ComponentName componentName = SysUtil.getLauncherIntent(SysUtil.sApp, context.getPackageName()).getComponent();
        SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger",
                "applyCountOrThrow", new Class[]{Context.class, ComponentName.class, Notification.class, int.class},
                SysUtil.sApp, componentName, notification, count);
    }
}

/*
 * Handles the intents given to onHandleIntent, choosing a path first by action and then by the
 * message-type extra. Notice messages must carry a sign that matches their payload, app key and
 * message id. They are then parsed as JSON, tracked, and handed on a new thread to a custom-data
 * listener, a notification, an echo log or a per-type listener. Message ids are kept in a shared
 * list so a repeated id is dropped. Client-id messages rewrite the per-app-key client id in
 * default shared preferences, and package removal or replacement is forwarded to each registered
 * app-install listener.
 */
package com.alibaba.tcms.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.LogMonitorManager;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.PushTypeMessageListener;
import com.alibaba.tcms.PushTypeMessageListenerManager;
import com.alibaba.tcms.TCMListenerManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.notice.NoticeVO;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.AppInstallListener;
import com.alibaba.tcms.vconn.VConnListenerManager;
import com.alibaba.wxlib.log.DumpCenter;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerService extends TCMSIntentService {
    private static final String TAG = "ListenerService";

    /**
     * Passes the intent to onStart and returns START_NOT_STICKY, so after the process is killed
     * the system does not restart this service just to keep it running.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        onStart(intent, startId);
        return Service.START_NOT_STICKY;
    }

    /**
     * Ids of notice messages already dispatched. The list is read and written by the per-message
     * threads, so every access locks on the list itself.
     */
    private List<Long> mMsgIds = new ArrayList<Long>();

    public ListenerService(String name) {
        super(name);
    }

    public ListenerService() {
        super("ListenerService");
    }

    /**
     * Null intents and intents with an empty action are ignored. The whole body sits inside one
     * catch so that no failure here ends the service.
     */
    protected void onHandleIntent(final Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // The app key is read once from the static field and used both in the sign check and
            // in every tracked event below.
            final String appkey = XPushManager.appKey;
            final Properties lProperties = new Properties();
            if ("com.alibaba.tcms.TCMSRECEIVER".equals(action)) {
                String data = XPushManager.getInstance().getMessage(intent);
                String receiverType = XPushManager.getInstance().getMessageType(intent);
                final long msgId = XPushManager.getInstance().getMessageId(intent);
                // The type extra picks the branch; a type that matches none of the four known
                // values is dropped without any log.
                if (TextUtils.isEmpty(receiverType)) {
                    PushLog.i(TAG, "receive type is empty!");
                } else if ("NOTICE_TYPE".equals(receiverType)) {
                    String sign = XPushManager.getInstance().getMessageSign(intent);
                    if (TextUtils.isEmpty(sign)) {
                        PushLog.e(TAG, "pushdata sign is empty. appkey:" + appkey + " msgId:" + msgId);
                        return;
                    } else {
                        // The signed text is the payload, the app key and the message id joined
                        // together, e.g. data "abc", key "k1" and id 42 give "abck142". A result
                        // of 0 means the sign did not match, and the message is dropped.
                        int checkRet = TCMPush.getInstance().java_checkSign(data + appkey + msgId, sign);
                        if (checkRet == 0) {
                            PushLog.e(TAG, "pushdata checksign error. appkey:" + appkey + " msgId:" + msgId + " data:" + data + " sign:" + sign);
                            return;
                        }
                    }
                    PushLog.d(TAG, "begin---NOTICE_TYPE---data:" + data);
                    if (TextUtils.isEmpty(data)) {
                        PushLog.i(TAG, "data is empty!");
                    } else {
                        int type = 0;
                        String pushData = null;
                        Integer ttack = null;
                        String tteventid = null;
                        try {
                            // "type" is required: if it is missing or not an int, getInt throws
                            // and the message is dropped. "data", "ack" and "eventid" are optional
                            // and stay null when absent.
                            JSONObject jsonObject = new JSONObject(data);
                            type = jsonObject.getInt("type");
                            if (jsonObject.has("data")) {
                                pushData = jsonObject.getString("data");
                            }
                            if (jsonObject.has("ack")) {
                                ttack = jsonObject.getInt("ack");
                            }
                            if (jsonObject.has("eventid")) {
                                tteventid = jsonObject.getString("eventid");
                            }
                        } catch (JSONException e) {
                            PushLog.e(TAG, e);
                            return;
                        }

                        // Final copies let the anonymous Runnable below capture these values.
                        final int pushType = type;
                        final String tData = pushData;
                        final String tteventid_final = tteventid;
                        final Integer ttack_final = ttack;
                        lProperties.clear();
                        lProperties.setProperty("appname", getPackageName());
                        // Event "3" is recorded for every parsed notice before the duplicate
                        // check, so repeated ids are counted here too. The flag is true only when
                        // ack is present and greater than 0.
                        EventTrackManager.getEventTrack().commitEvent("3", null, "" + msgId,
                                tteventid, null, lProperties, (ttack != null && ttack > 0), appkey);
                        // Each message is dispatched on its own new thread, so this method returns
                        // without waiting for listeners or the notification.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean seen;
                                // The check and the add happen under one lock, so two threads
                                // holding the same id cannot both pass as unseen.
                                synchronized (mMsgIds) {
                                    seen = mMsgIds.contains(msgId);
                                    if (!seen) {
                                        mMsgIds.add(msgId);
                                    }
                                }
                                if (seen) {
                                    Log.i(TAG, "The msg:" + msgId + " had received before, so abandon it.");
                                } else {
                                    // Type 0 goes to the custom-data listener, 1 to a notification
                                    // and 9 is only tracked and logged. Any other type goes to the
                                    // per-type listener; for example type 5 calls
                                    // processPushTypeMessage(this, 5, data).
                                    switch (pushType) {
                                        case 0://CUSTOM_PUSH_TYPE
                                            EventTrackManager.getEventTrack().commitEvent("13", null, "" + msgId,
                                                    tteventid_final, null, null, (ttack_final != null && ttack_final > 0), appkey);
                                            processPushData(ListenerService.this, tData);
                                            break;
                                        case 1://NOTICE_PUSH_TYPE
                                            //埋点数据
                                            Properties noticeP = new Properties();
                                            noticeP.setProperty("appname", getPackageName());
                                            EventTrackManager.getEventTrack().commitEvent("14", null, "" + msgId,
                                                    tteventid_final, null, noticeP, (ttack_final != null && ttack_final > 0), appkey);
                                            // 弹出推送通知
                                            NoticeVO noticeVO = convert2Obj(tData);
                                            // convert2Obj returns null on a JSON error, and then
                                            // no notification is shown, although event "14" has
                                            // already been recorded.
                                            if (noticeVO != null) {
                                                noticeVO.appId = getPackageName();
                                                noticeVO.msgId = msgId;
                                                // ack and eventId on the notice are set only when
                                                // the payload carried them, so otherwise they keep
                                                // NoticeVO's defaults.
                                                if (ttack_final != null) {
                                                    noticeVO.ack = ttack_final;
                                                }
                                                if (tteventid_final != null) {
                                                    noticeVO.eventId = tteventid_final;
                                                }
                                                PushNotificationManager.getInstance(ListenerService.this).showNotification(noticeVO);
                                            }
                                            break;
                                        case 9://ECHO_PUSH_TYPE
                                            EventTrackManager.getEventTrack().commitEvent("15", null, ""
                                                            + msgId, null, null, null, true,
                                                    appkey);
                                            Log.i(TAG, "echo msg------");
                                            break;
                                        default:
                                            Log.i(TAG, "processPush msg:" + pushType);
                                            processPushTypeMessage(ListenerService.this, pushType, tData);
                                            break;
                                    }
                                }
                            }
                        }).start();
                    }
                } else if ("com.alibaba.tcms.DEVICE_INVALID".equals(receiverType)) {
                    PushLog.d(TAG, "begin---com.alibaba.tcms.DEVICE_INVALID");
                    // Clears the stored client id by writing an empty string under
                    // "push_client_id_key_" plus the app key.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("push_client_id_key_" + XPushManager.appKey, "");
                    editor.commit();
                } else if ("com.alibaba.tcms.CLIENTID_UPDATE".equals(receiverType)) {
                    PushLog.d(TAG, "begin---com.alibaba.tcms.CLIENTID_UPDATE---clientID:" + data);
                    if (TextUtils.isEmpty(data)) {
                        PushLog.i(TAG, "data is empty!");
                    } else {
                        // Stores the new id. notifyClientIdUpdate writes the same key again, but
                        // only when a listener is registered, and then tells that listener.
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("push_client_id_key_" + XPushManager.appKey, data);
                        editor.commit();
                        EventTrackManager.getEventTrack().commitEvent("19", null, "" + msgId
                                , null, null, null, true, appkey);
                        notifyClientIdUpdate(this, data);
                    }
                } else if ("com.alibaba.mobileim.LOGMONITOR".equals(receiverType)) {
                    // level falls back to 0 when the extra is absent, while tag and msg may be
                    // null.
                    int level = intent.getIntExtra("level", 0);
                    String tag = intent.getStringExtra("tag");
                    String log = intent.getStringExtra("msg");

                    LogMonitorManager.getInstance().pushLog(level, tag, log);
                }
            } else if (action.equals("android.intent.action.PACKAGE_FULLY_REMOVED")) {
                // The data string has the form "package:<name>". Removing the "package:" prefix
                // leaves the package name passed to the listeners.
                String packageInfo = intent.getDataString();
                PushLog.i(TAG, "remove app:" + packageInfo);
                if (!TextUtils.isEmpty(packageInfo)) {
                    String appName = packageInfo.replace("package:", "");
                    if (!TextUtils.isEmpty(appName)) {
                        Collection<AppInstallListener> vconnInstallListeners = VConnListenerManager.getInstance().getAppInstallListeners();
                        // With no listeners registered there is nothing to notify, so handling
                        // ends here.
                        if (vconnInstallListeners == null || vconnInstallListeners.isEmpty()) {
                            return;
                        }
                        Iterator<AppInstallListener> it = vconnInstallListeners.iterator();
                        while (it.hasNext()) {
                            AppInstallListener appInstallListener = it.next();
                            appInstallListener.removeApp(ListenerService.this, appName);
                        }
                    }
                }
            } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
                String packageInfo = intent.getDataString();
                PushLog.i(TAG, "replaced app:" + packageInfo);
                if (!TextUtils.isEmpty(packageInfo)) {
                    // Unlike the removal branch, the stripped name is not checked for emptiness
                    // before it is passed on.
                    String appName = packageInfo.replace("package:", "");
                    Collection<AppInstallListener> vconnInstallListeners = VConnListenerManager.getInstance().getAppInstallListeners();
                    if (vconnInstallListeners == null || vconnInstallListeners.isEmpty()) {
                        return;
                    }
                    Iterator<AppInstallListener> it = vconnInstallListeners.iterator();
                    while (it.hasNext()) {
                        AppInstallListener appInstallListener = it.next();
                        appInstallListener.replaceApp(ListenerService.this, appName);
                    }
                }
            }
        } catch (Throwable e) {
            PushLog.w(TAG, "onHandleIntent exception", e);
        }
    }

    /**
     * Builds a NoticeVO from JSON where "content" is required and the rest is optional. "vibrate"
     * and "tong" are ints mapped to booleans, nonzero meaning true, e.g. "vibrate":2 gives true
     * and "tong":0 gives false. Any JSONException yields null.
     */
    private NoticeVO convert2Obj(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            NoticeVO noticeVO = new NoticeVO();
            noticeVO.content = jsonObject.getString("content");
            if (jsonObject.has("title")) {
                noticeVO.title = jsonObject.getString("title");
            }
            if (jsonObject.has("action")) {
                noticeVO.action = jsonObject.getString("action");
            }
            if (jsonObject.has("icon")) {
                noticeVO.iconUrl = jsonObject.getString("icon");
            }
            if (jsonObject.has("notifyTime")) {
                noticeVO.notifyTime = jsonObject.getLong("notifyTime");
            }
            if (jsonObject.has("vibrate")) {
                int nVibrate = jsonObject.getInt("vibrate");
                noticeVO.vibrate = nVibrate != 0;
            }
            if (jsonObject.has("tong")) {
                int tong = jsonObject.getInt("tong");
                noticeVO.tip = tong != 0;
            }
            return noticeVO;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Passes the raw data string to the single listener held by TCMListenerManager; when none is
     * set, the data is only logged and discarded.
     */
    protected void processPushData(Context context, String data) {
        Log.i(TAG, "begin---onCustomPushData---");
        PushListener pushListener = TCMListenerManager.getInstance().getTcmListener();
        if (pushListener != null) {
            pushListener.onCustomPushData(context, data);
        } else {
            Log.i(TAG, "push listener is empty. pls check!");
        }
    }

    protected void notifyDeviceIdInvalid(Context ctx) {
    }

    /**
     * Acts only when a listener exists and the id is non-empty. It saves the id before calling
     * onClientIdUpdate, so the listener can read the new value from preferences.
     */
    protected void notifyClientIdUpdate(Context context, String pushData) {
        PushListener pushListener = TCMListenerManager.getInstance().getTcmListener();
        if ((pushListener != null) && !TextUtils.isEmpty(pushData)) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("push_client_id_key_" + XPushManager.appKey, pushData);
            editor.commit();
            pushListener.onClientIdUpdate(pushData);
        }
    }

    /**
     * With no per-type listener registered, the message is dropped without a log.
     */
    protected void processPushTypeMessage(Context ctx, int type, String data) {
        PushTypeMessageListener pushTypeMessageListener = PushTypeMessageListenerManager.getInstance().getPushTypeMessageListener();
        if (pushTypeMessageListener != null) {
            pushTypeMessageListener.processPushMessage(ctx, type, data);
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Diagnostic dumps of this service are produced entirely by DumpCenter.
        DumpCenter.dump(fd, writer, args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
    }
}

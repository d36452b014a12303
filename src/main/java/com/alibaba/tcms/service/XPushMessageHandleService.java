/*
 * IntentService that carries out push-notification actions. Each incoming Intent holds a TYPE code
 * and an XPushNotifyMessage extra, and onHandleIntent dispatches on the code to broadcast a click
 * or removal to the owning app, open a chat or the app's launcher, start a service, or open an
 * activity. Intents are handled one at a time on the worker thread, and the message and bundle
 * fields keep the last values read. fillBundleToIntent copies typed extras into launched intents,
 * and setNotificationIconFromNet looks for an icon bitmap in memory, then on the SD card, then on
 * the network.
 */
package com.alibaba.tcms.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.image.FileCacheManager;
import com.alibaba.tcms.image.IconCacheManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Set;

public class XPushMessageHandleService extends IntentService {
    private static final String TAG = "XPushMessageHandleSer";
    /**
     * Values of the TYPE extra that onHandleIntent switches on.
     */
    public static final int NOTIFICATION_CLICK = 0;
    public static final int NOTIFICATION_NOTIFY = 1;
    public static final int NOTIFICATION_OPEN_CHAT = 2;
    public static final int NOTIFICATION_START_SERVICE = 3;
    public static final int NOTIFICATION_OPEN_URL = 4;
    public static final int NOTIFICATION_CLEAR = 5;

    public static final int NOTIFICATION_REMOVE = 6; //通知删除

    public static final String TYPE = "type";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";

    public static final String EXTRA_CLEAR_ID = "extra_clear_id";

    public static final String EXTRA_NOTIFICATION_MSG = "extra_notification_msg";
    public static final String EXTRA_NOTIFICATION_BUNDLE = "extra_notification_bundle";

    private final long[] VibrateLong = new long[]{
            100, 250, 100, 500};
    private HashSet<Integer> notifyIdSet;
    private final int MIN_NOTIFY_INTERVAL = 5 * 1000;
    private long mLastSoundAndVibrateTime = 0;

    public XPushMessageHandleService() {
        super("XPushMessageHandleService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private Bundle bundle;
    private XPushNotifyMessage message;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // A missing TYPE extra reads as 0, so such an intent is treated as a click; codes
                // without a case here do nothing.
                switch (intent.getIntExtra(TYPE, 0)) {
                    case NOTIFICATION_CLICK:
                        Intent broadIntent = new Intent();
                        message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        // setPackage limits the broadcast to the app that owns the notice, so
                        // other apps listening for the same action do not receive it.
                        broadIntent.setPackage(message.packageName);
                        broadIntent.setAction("com.alibaba.xpush.notification_click");
                        broadIntent.putExtra("extra_message",message.pushMessage);
                        sendBroadcast(broadIntent);
                        break;
                    case NOTIFICATION_NOTIFY:
                        message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        bundle = intent.getBundleExtra(EXTRA_NOTIFICATION_BUNDLE);
                        break;
                    case NOTIFICATION_OPEN_CHAT:
                        XPushNotifyMessage openChatMessage = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        // If the owning app's process is running, its stored chat intent is
                        // launched; otherwise the app starts through its launcher intent, which
                        // carries the bundle's values but not the "extra" bundle.
                        if (SysUtil.isAppAlive(openChatMessage.packageName)) {
                            // NEW_TASK is needed because the activity is started from a service
                            // context, which has no task of its own.
                            openChatMessage.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            fillBundleToIntent(openChatMessage.bundle, openChatMessage.intent);
                            openChatMessage.intent.putExtra("extra",openChatMessage.bundle);
                            startActivity(openChatMessage.intent);
                        } else {
                            Intent launchIntent = SysUtil.getLauncherIntent(getApplicationContext(),openChatMessage.packageName);
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // CLEAR_TOP with NEW_TASK brings an existing launcher activity to the
                            // front and finishes the activities above it, rather than stacking
                            // another copy.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fillBundleToIntent(openChatMessage.bundle, launchIntent);
                            startActivity(launchIntent);
                        }
                        break;
                    case NOTIFICATION_START_SERVICE:
                        XPushNotifyMessage startServiceMsg =  intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        startService(startServiceMsg.intent);
                        break;
                    case NOTIFICATION_OPEN_URL:
                        XPushNotifyMessage startActivityMsg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        startActivity(startActivityMsg.intent);
                        break;
                    case NOTIFICATION_REMOVE:
                        //处理通知删除事件;
                        Intent removeIntent = new Intent();
                        message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                        removeIntent.setPackage(message.packageName);
                        removeIntent.setAction("com.alibaba.xpush.notification_remove");
                        removeIntent.putExtra("extra_message",message.pushMessage);
                        sendBroadcast(removeIntent);
                        break;
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "handle intent failed", throwable);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setNotificationIconFromNet(NotificationCompat.Builder builder, String serverIconUrl) {
        // Only non-empty strings that start with "http" are looked up; any other value leaves the
        // icon unresolved.
        if (!TextUtils.isEmpty(serverIconUrl) && serverIconUrl.startsWith("http")) {
            // The MD5 of the URL bytes is both the memory-cache key and the SD-card file name, so
            // each URL maps to one cached entry.
            String key = FileCacheManager.getInstance().md5(serverIconUrl.getBytes());

            Bitmap bmpPortrait = IconCacheManager.getInstance().get(key);
            boolean canSaveLogToSD = FileCacheManager.getInstance().hasSdcard();
            // The SD card is read only after a memory miss and only when a card is available; an
            // empty or unreadable file falls through to the download.
            if (bmpPortrait == null && canSaveLogToSD) {
                // try to get icon from sdcard
                String filePath = StorageConstant.getDebugLogcatPath()+ key;

                byte[] cacheData = FileCacheManager.getInstance().read(filePath);

                if (cacheData != null && cacheData.length > 0) {
                    bmpPortrait = BitmapFactory.decodeByteArray(cacheData, 0, cacheData.length);
                }
            }

            if (bmpPortrait == null){//download from network
                BaseRequest request = new BaseRequest(serverIconUrl,null, HttpMethod.GET);
                Response response = request.execute();
                // A failed response leaves the bitmap null, and a successful response that fails
                // to decode is not cached anywhere.
                if (response.isSuccess()){
                    byte[] data = response.getContent();
                    bmpPortrait = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bmpPortrait != null){
                        IconCacheManager.getInstance().put(key,bmpPortrait);
                        // The raw downloaded bytes, not a re-encoded bitmap, are saved under the
                        // same key, so the SD-card read above finds them next time.
                        if (canSaveLogToSD) { // save to sdcard if allowed
                            String filePath = StorageConstant.getDebugLogcatPath();
                            FileCacheManager.getInstance().save(filePath, key, data);
                        }
                    }
                }
            }
        }
    }


    private void fillBundleToIntent(Bundle extra, Intent intent) {
        // A null bundle or null key set copies nothing, and null values are skipped.
        if (extra != null) {
            Set<String> keys = extra.keySet();
            if (keys != null) {
                for (String key : keys) {
                    if (extra.get(key)==null){
                        continue;
                    }
                    // Each check is separate, so a value is copied by every branch whose type it
                    // matches; values of any other type, such as booleans or arrays, are not
                    // copied.
                    if (extra.get(key) instanceof String){//如果有字段的值没有存进去，可以加下判断按照对应类型处理下
                        intent.putExtra(key, (String) extra.get(key));
                    }
                    if (extra.get(key) instanceof Long || long.class.equals(extra.get(key).getClass())){//如果有字段的值没有存进去，可以加下判断按照对应类型处理下
                        intent.putExtra(key, (Long) extra.get(key));
                    }
                    if (extra.get(key) instanceof Integer || int.class.equals(extra.get(key).getClass())){//如果有字段的值没有存进去，可以加下判断按照对应类型处理下
                        intent.putExtra(key, (Integer) extra.get(key));
                    }
                    if (extra.get(key) instanceof Bundle){//如果有字段的值没有存进去，可以加下判断按照对应类型处理下
                        intent.putExtra(key, (Bundle) extra.get(key));
                    }
                    if (extra.get(key) instanceof Parcelable){//如果有字段的值没有存进去，可以加下判断按照对应类型处理下
                        intent.putExtra(key, (android.os.Parcelable) extra.get(key));
                    }
                }
            }
        }
    }

}

/*
 * Runs a background push service that keeps one push channel alive and routes its traffic between
 * the channel and client apps. onCreate first checks for a restart loop; if the check passes,
 * initService wires up the push listener, network listeners, wake alarms and the heartbeat
 * receiver, and they all post their work to one shared local handler. Client apps send commands as
 * URI strings in the "command" extra, which onHandleIntentImpl matches against sUriMatcher. It
 * handles start, stop, tracking and a few status commands inline and passes the rest to Action
 * objects in the processors map, replying through a ResultReceiver. Connection and login results
 * reach apps as broadcasts or as explicit starts of their ListenerService.
 */
package com.alibaba.tcms.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.DefaultClientManager;
import com.alibaba.tcms.PushDataListener;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSStatusManager;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.WakeupAlarmManager;
import com.alibaba.tcms.action.Action;
import com.alibaba.tcms.action.AppStatusAction;
import com.alibaba.tcms.action.BindAliasAction;
import com.alibaba.tcms.action.ClientIdAction;
import com.alibaba.tcms.action.FileLogUploadAction;
import com.alibaba.tcms.action.GetChannelNoAction;
import com.alibaba.tcms.action.ServiceTimeAction;
import com.alibaba.tcms.action.SetDebugAction;
import com.alibaba.tcms.action.SwitchEnvAction;
import com.alibaba.tcms.action.TagAction;
import com.alibaba.tcms.action.TagUnsetAction;
import com.alibaba.tcms.action.UnRegClientIdAction;
import com.alibaba.tcms.action.UnbindAliasAction;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.heart.HeartbeatManager;
import com.alibaba.tcms.network.CommuType;
import com.alibaba.tcms.network.NetworkChangedListener;
import com.alibaba.tcms.network.NetworkManager;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.util.PhoneState;
import com.alibaba.tcms.utils.AppCheckUtil;
import com.alibaba.tcms.utils.NetworkUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command intents arrive through onHandleIntent, while push callbacks and network events run as
 * runnables on the handler from LocalHandlerManager. mAppsForConnect is the one field both paths
 * touch, and both lock it.
 */
public class TCMSService extends TCMSIntentService{
	
    private static final String TAG = "TCMSService";
    
    /**
     * Holds the apps that sent serviceStart with withLogin=1. Each gets one login broadcast when
     * the next xpush status arrives, after which the list is emptied.
     */
    private List<String> mAppsForConnect = new ArrayList<String>();
    
	/**
	 * Fills the table that maps command codes to actions. The processors field initializer has
	 * already run before this body executes, even though the field is declared further down. Codes
	 * 9, 30 and 31 map to null because onHandleIntentImpl answers them before it reads the table.
	 */
	public TCMSService() {
        super("TCMSService");
        
        processors.put(TCMSService.SERVICE_GETCLIENTID_CODE, new ClientIdAction());
        processors.put(TCMSService.SERVICE_SETTAGS_CODE, new TagAction(this));
        processors.put(TCMSService.SERVICE_SETAPPSTAUTS_CODE, new AppStatusAction(this));
        processors.put(TCMSService.SERVICE_UNREGCLIENT_CODE, new UnRegClientIdAction());
        processors.put(TCMSService.SERVICE_UNSET_TAG_CODE, new TagUnsetAction(this));
        processors.put(TCMSService.SERVICE_GET_SERVICE_TIME_CODE, new ServiceTimeAction());
        processors.put(TCMSService.SERVICE_GET_SERVICE_CONNECT_STATUS_CODE, null);
        processors.put(TCMSService.SERVICE_SWITCH_ENV_CODE, new SwitchEnvAction());
        processors.put(TCMSService.SERVICE_BIND_ALIAS_CODE, new BindAliasAction(this));
        processors.put(TCMSService.SERVICE_UNBIND_ALIAS_CODE, new UnbindAliasAction(this));
        processors.put(TCMSService.SERVICE_SETDEBUG_CODE, new SetDebugAction());
        processors.put(TCMSService.SERVICE_FILE_LOG_UPLOAD_CODE, new FileLogUploadAction());
        processors.put(TCMSService.SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE, null);
        processors.put(TCMSService.SERVICE_DUMP_CODE, null);
        processors.put(TCMSService.GET_CHANNEL_NO_CODE, new GetChannelNoAction());
    }

    /**
     * Leaves processors empty, so in a service built this way every command that reaches the table
     * lookup gets the code-4 reply.
     */
    public TCMSService(String name) {
        super(name);
    }

    private static final String XPUSH = "xpush";
    private static final int SERVICE_START_CODE = 1;
    private static final int SERVICE_STOP_CODE = 2;
    private static final int SERVICE_GETCLIENTID_CODE = 3;
    private static final int SERVICE_SETTAGS_CODE = 4;
    private static final int SERVICE_SETAPPSTAUTS_CODE = 5;
    private static final int SERVICE_UNREGCLIENT_CODE = 6;
    private static final int SERVICE_UNSET_TAG_CODE = 7;
    private static final int SERVICE_GET_SERVICE_TIME_CODE = 8;
    private static final int SERVICE_GET_SERVICE_CONNECT_STATUS_CODE = 9;
    private static final int SERVICE_SWITCH_ENV_CODE = 10;
    private static final int SERVICE_USER_TRACK_CODE = 11;
    private static final int SERVICE_BIND_ALIAS_CODE = 12;
    private static final int SERVICE_UNBIND_ALIAS_CODE = 13;
    private static final int SERVICE_SETDEBUG_CODE = 14;
    private static final int SERVICE_FILE_LOG_UPLOAD_CODE = 15;
    private static final int SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE = 30;
    private static final int SERVICE_DUMP_CODE = 31;
    private static final int GET_CHANNEL_NO_CODE = 32;
    private static final UriMatcher sUriMatcher;
    static {
        // A path not listed below yields NO_MATCH, and onHandleIntentImpl then drops the intent
        // after logging.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(XPUSH, "serviceStart", SERVICE_START_CODE);
        sUriMatcher.addURI(XPUSH, "serviceStop", SERVICE_STOP_CODE);
        sUriMatcher.addURI(XPUSH, "getClientId", SERVICE_GETCLIENTID_CODE);
        sUriMatcher.addURI(XPUSH, "setTags", SERVICE_SETTAGS_CODE);
        sUriMatcher.addURI(XPUSH, "setAppStauts", SERVICE_SETAPPSTAUTS_CODE);
        sUriMatcher.addURI(XPUSH, "unregClientId", SERVICE_UNREGCLIENT_CODE);
        sUriMatcher.addURI(XPUSH, "unsetTag", SERVICE_UNSET_TAG_CODE);
        sUriMatcher.addURI(XPUSH, "getServiceTime", SERVICE_GET_SERVICE_TIME_CODE);
        sUriMatcher.addURI(XPUSH, "getConnectStatus", SERVICE_GET_SERVICE_CONNECT_STATUS_CODE);
        sUriMatcher.addURI(XPUSH, "switchEnv", SERVICE_SWITCH_ENV_CODE);
        sUriMatcher.addURI(XPUSH, "userTrackEvent", SERVICE_USER_TRACK_CODE);
        sUriMatcher.addURI(XPUSH, "bindAlias", SERVICE_BIND_ALIAS_CODE);
        sUriMatcher.addURI(XPUSH, "unbindAlias", SERVICE_UNBIND_ALIAS_CODE);
        sUriMatcher.addURI(XPUSH, "setDebug", SERVICE_SETDEBUG_CODE);
        sUriMatcher.addURI(XPUSH, "fileLogUpload", SERVICE_FILE_LOG_UPLOAD_CODE);
        sUriMatcher.addURI(XPUSH, "clearWearyCheck", SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE);
        sUriMatcher.addURI(XPUSH, "dump", SERVICE_DUMP_CODE);
        sUriMatcher.addURI(XPUSH, "getChannelNo", GET_CHANNEL_NO_CODE);
    }
    
    private static final int CHECH_HEARTBEAT_INTERVAL = 24 * 60 * 60 * 1000;

    private Handler handler;
    
    /**
     * Only the serviceStop command sets this. onDestroy stops the push channel and monitor only
     * when it is true, so other ways of destroying the service leave them untouched.
     */
    private boolean userQuit;

    private Map<Integer, Action> processors = new HashMap<Integer, Action>();
    /**
     * Application context returned by getAppContext. It stays null until initService runs, which
     * after a weary start means until clearWearyCheck arrives.
     */
    private static Context sContext;

    /**
     * True when checkHealth saw two cold starts within two minutes. While it is set,
     * onHandleIntentImpl drops every command except clear, dump and connect-status.
     */
    private boolean mWeary = false;
    /**
     * Makes initService run at most once per instance, and tells onDestroy whether
     * mServiceReceiver was ever registered.
     */
    private boolean mInit = false;
    private TcmsServiceReceiver mServiceReceiver = new TcmsServiceReceiver();
    public static Context getAppContext(){
        return sContext;
    }

    
	/**
	 * Reached through the alarm that onCreate schedules five minutes after a weary start.
	 */
	private void clearWearyCheck() {
		Log.d(TAG, "clearWearyCheck");
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = settings.edit();
        // Zeroing both stored start times makes the next checkHealth see intervals equal to the
        // current epoch seconds, far above 120, so that check passes.
        editor.putLong("TCMS_START_1", 0L);
        editor.putLong("TCMS_START_2", 0L);
        editor.commit();
        
        // Clearing mWeary lets later commands past the gate in onHandleIntentImpl. initService
        // then does the work onCreate skipped, unless mInit is already set.
        mWeary = false;
        
        initService();
	}
	
	/**
	 * Keeps the two most recent cold-start times in epoch seconds and returns false when both lie
	 * within 120 seconds of now. Example: stored 1000 and 1050, now 1100, gives intervals 100 and
	 * 50; the larger, 100, is at most 120, so the start is weary. Since 1000 is not greater than
	 * 1050, TCMS_START_1 becomes 1100. On a first start both values are 0, so the interval is the
	 * whole epoch and the check passes.
	 */
	private boolean checkHealth() {
    	// 检查当前时间距离上次冷启时的时长，如果两分钟内完成两次冷启动，则认为服务已经进入死循环。
        // 此时退出，由系统拉起延时启动服务
		
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor mSPEditor = sp.edit();

        long lastStart1 = sp.getLong("TCMS_START_1", 0);
        long lastStart2 = sp.getLong("TCMS_START_2", 0);
        long currentTimeSeconds = System.currentTimeMillis() / 1000;

        Log.d(TAG, "start1:" + lastStart1 + " start2:" + lastStart2 + " ctime:" + currentTimeSeconds);

        long interval1 = Math.abs(currentTimeSeconds - lastStart1);
        long interval2 = Math.abs(currentTimeSeconds - lastStart2);
        // Taking the larger distance means both earlier starts must be recent for the loop check
        // to fire, so a single quick restart does not trip it.
        long interval = (interval1 > interval2) ? interval1 : interval2;

        if (lastStart1 > lastStart2) {
            // Overwrite the older one, so start1 and start2 keep rotating.
            mSPEditor.putLong("TCMS_START_2", currentTimeSeconds);
        } else {
            mSPEditor.putLong("TCMS_START_1", currentTimeSeconds);
        }
        // The new timestamp is committed before the decision, so a weary start still counts toward
        // the next check.
        mSPEditor.commit();

        // 如果上次启动时间的间隔不超过2分钟，则认为服务已经崩溃
        if (interval <= (2 * 60)) {
            Log.d(TAG, "interval:" + interval + " stopSelf.");
            return false;
        }
        
        return true;
	}

	/**
	 * The order matters here. The handler must exist before the push listener is registered,
	 * because every callback posts to it. Network listeners are installed through that handler
	 * only after push has been started.
	 */
	void initService() {
        if(mInit) {
        	return;
        }
        mInit = true;
        
        Log.d(TAG, "initService");
        // From here on, getAppContext returns a value.
        sContext = this.getApplicationContext();
        SysUtil.setApplication(sContext);
	    final boolean isDebug = SysUtil.isDebug();

        PushLog.d(TAG, "onCreate.------------with debug:" + isDebug);
        SDKHelper.getInstance();
        
        if (isDebug) {
            // In debug builds the stored TCMS_ENV index selects the environment, and an index at
            // or past the number of TcmsEnvType values keeps ONLINE. For instance, if the enum had
            // three values, a stored 5 would fall back to ONLINE while a stored 1 would pick the
            // second value.
            int env_type = PreferenceManager.getDefaultSharedPreferences(this).getInt("TCMS_ENV", 0);
            TcmsEnvType te = TcmsEnvType.ONLINE;
            if (env_type < TcmsEnvType.values().length) {
                te = TcmsEnvType.values()[env_type];
            }
            EnvManager.getInstance().setEnvType(te);

            PushLog.initLogLevel(android.util.Log.DEBUG); // debug情况下，打开debug日志
            PushLog.w(TAG, "onCreate.----------debug with env:" + te.name());
            // Log capture runs on its own thread so it does not hold up the rest of
            // initialization.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushLog.runLogcat(TCMSService.this);
                }
            }).start();
        }
        else {
            PushLog.initLogLevel(255);
        }

        // 初始化默认的推送客户端
        DefaultClientManager.getInstance().init(this);
        PhoneState.getInstance().setApplication(getApplication());
        // 崩溃日志
        EventTrackManager.init(this);
        CrashHandler.getInstance().init();

        // 初始化本地Handler
        LocalHandlerManager.getInstance().initHandler();
        // Every runnable below goes to this one handler, so push data, status changes and network
        // setup are processed one at a time in the order they were posted.
        handler = LocalHandlerManager.getInstance().getHandler();
        
        // 注册推送回调
        TCMPushIO.getInstance().setPushDataListener(new PushDataListener() {
            @Override
            public void onPushData(final long msgId, final String pushAppKey, final String data, final String sign, final boolean isOnline) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(pushAppKey)) {
                            // App key "1" belongs to the default client and is handled in-process.
                            // Any other key must resolve to a registered package name through
                            // SDKHelper.
                            if("1".equals(pushAppKey)){
                                DefaultClientManager.getInstance().onPushData(msgId, pushAppKey, data, sign, isOnline);
                            } else {	                                
                                String appName = SDKHelper.getAppName(TCMSService.this, pushAppKey);
                                // No package is known for this key, so the key is unregistered,
                                // event 12 records the drop, and the data is discarded.
                                if (TextUtils.isEmpty(appName)) {
                                    // 未上报，不处理推送数据
                                    PushLog.i(TAG, "appName is empty for appKey:" + pushAppKey);
                                    TCMPushIO.getInstance().unregClientId(pushAppKey);
                                    // 可能不存在此包名，提交事件
                                    Properties args5 = new Properties();
                                    args5.setProperty("appname", appName == null ? "" : appName);
                                    args5.setProperty("time", TCMPushIO.getInstance().getServiceTime() + "");
                                    EventTrackManager.getEventTrack().commitEvent("12", null, msgId + "", null, null, args5, true, null);
                                } else {
                                    PushLog.d(TAG, data + "---with appName:" + appName + "---appKey:" + pushAppKey);
                                    // Checks that the target package has the listener service
                                    // before delivering. If it is missing, the drop is tracked and
                                    // both the key and the package are unregistered on a new
                                    // thread, which keeps the handler free.
                                    boolean isInstalled = AppCheckUtil.isTCMServiceExists(TCMSService.this, appName);
                                    if (!isInstalled) {
                                        // 未安装此应用，提交事件
                                        Properties args5 = new Properties();
                                        args5.setProperty("appname", appName);
                                        args5.setProperty("time", TCMPushIO.getInstance().getServiceTime() + "");
                                        EventTrackManager.getEventTrack().commitEvent("12", null, msgId + "", null, null, args5, true, null);
                                        
                                        PushLog.i(TAG, "service is not exists for:" + appName);
                                        // 未安装此包名，不处理推送数据，注销之前注册的app
                                        new Thread(new Runnable() {
                                            public void run() {
                                                TCMPushIO.getInstance().unregClientId(pushAppKey);
                                                SDKHelper.unRegClient(TCMSService.this, appName);
                                            }
                                        }).start();
                                    } else {
                                        Properties args5 = new Properties();
                                        args5.setProperty("msgId", "" + msgId);
                                        args5.setProperty("appKey", pushAppKey);
                                        args5.setProperty("appname", appName);
                                        args5.setProperty("time", TCMPushIO.getInstance().getServiceTime() + "");
                                        String eventId = null;
                                        int ack = 0;
                                        // The payload must be JSON with an integer type field;
                                        // getInt throws when the field is absent or not numeric,
                                        // and the return then drops the message before any
                                        // tracking or delivery. eventid and ack are optional, and
                                        // ack defaults to 0.
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            jsonObject.getInt("type");
                                            if (jsonObject.has("eventid")) {
                                                eventId = jsonObject.getString("eventid");
                                            }
                                            if (jsonObject.has("ack")) {
                                                ack = jsonObject.getInt("ack");
                                            }
                                        } catch (JSONException e) {
                                            PushLog.e(TAG, e);
                                            return;
                                        }
                                        // Online deliveries are tracked as event 6 and reported
                                        // only when ack is positive; offline ones are tracked as
                                        // event 11 and always reported. Example: data
                                        // {"type":1,"ack":1} received online commits event 6 with
                                        // report set to true.
                                        if (isOnline) {
                                            EventTrackManager.getEventTrack().commitEvent("6", null, msgId + "", eventId, null, args5, (ack > 0), null);
                                        } else {
                                            EventTrackManager.getEventTrack().commitEvent("11", null, msgId + "", null, null, args5, true, null);
                                        }
                                        // Delivery is an explicit start of the package's
                                        // ListenerService carrying the raw data, message id and
                                        // sign. A failure is logged with the device brand, and the
                                        // message is not retried.
                                        String receiverName = "com.alibaba.tcms.TCMSRECEIVER";
                                        Intent it = new Intent(receiverName);
                                        ComponentName cname = new ComponentName(appName, "com.alibaba.tcms.service.ListenerService");
                                        
                                        it.setComponent(cname);
                                        it.putExtra("xpush_data", data);
                                        it.putExtra("xpush_type", "NOTICE_TYPE");
                                        it.putExtra("xpush_msg_id", msgId);
                                        it.putExtra("xpush_msg_sign", sign);
                                        try {
                                            startService(it);
                                        } catch (Throwable e) {
                                            PushLog.e(TAG, Build.BRAND + " meet exception:\n" + e.getMessage());
                                        }
                                    }
                                }
                            }
                        } else {
                            PushLog.i(TAG, "appId:" + pushAppKey + "----data is empty");
                        }                                    
                    }
                });

            }
            
            @Override
            public void onStatus(final int status, final String data) {
                // Status 2 holds the login wake lock while connecting. Statuses 1 and 0 broadcast
                // to every app with channel key ALL and release that lock, and status 3 stops both
                // push and monitor. Any other value changes nothing.
                PushLog.d(TAG, "onStatus:" + status + "---data:" + data);
                handler.post(new Runnable() {
                    @Override
					public void run() {
                        if (status == 2) {
                        	 WakeupAlarmManager.getInstance(TCMSService.this).acquireLoginWakeLock();
                             TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_CONNECTING);
                        } else if (status == 1) {
                            sendConnectStatusBroadcast(TCMSStatusManager.STATUS_CONNECTED, null, "ALL");
                            TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_CONNECTED);
                            WakeupAlarmManager.getInstance(TCMSService.this).releaseLoginWakeLock();
                        } else if (status == 0) {
                            sendConnectStatusBroadcast(TCMSStatusManager.STATUS_LOGIN_FAILS, null, "ALL");
                            TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_LOGIN_FAILS);
                            WakeupAlarmManager.getInstance(TCMSService.this).releaseLoginWakeLock();
                        }else if(status == 3){
                        	TCMPushIO.getInstance().stopPush();
                        	TCMPushIO.getInstance().stopMonitor();
                        }
                    }
                });
            }

            @Override
			public void onXpushStatus(final int status, final String data) {
                PushLog.d(TAG, "onXpushStatus:" + status + "---data:" + data);
                handler.post(new Runnable() {
                    @Override
					public void run() {
                        // Codes 201, 203 and 206 count as a device authentication error. The
                        // stored device id is blanked, the default client id is unregistered, and
                        // each registered package's ListenerService is told DEVICE_INVALID.
                        if (status == 201 ||
							status == 206 ||
							status == 203 ) {
                        	// device auth 错误
                        	PushLog.d(TAG, "device auth error. code=" + status);
							PersistManager.getInstance().putString(TCMSService.this,
									"push_device_id_key_v1", "");
							TCMPushIO.getInstance().unRegDefaultClientId(TCMSService.this);
							// app 注册处理DEVICE_INVALID
							Map<String, ClientRegInfo> regApps = SDKHelper.getSdkMap(TCMSService.this);
							String receiverName = "com.alibaba.tcms.TCMSRECEIVER";
							if( regApps != null && !regApps.isEmpty() ) {
								for( String pkgName : regApps.keySet() ) {
									Intent it = new Intent(receiverName);
									ComponentName component = new ComponentName(pkgName,
											"com.alibaba.tcms.service.ListenerService");
									it.setComponent(component);
									it.putExtra("xpush_type", "com.alibaba.tcms.DEVICE_INVALID");
									try {
										startService(it);
									} catch (Throwable e) {
										PushLog.e(TAG,
												Build.BRAND + " meet exception:\n" + e.getMessage());
									}
								}
							}
						}

                        // 通知需要连接的应用，连接结果
                        synchronized (mAppsForConnect) {
                            if (!mAppsForConnect.isEmpty()) {
                                Iterator<String> iterator = mAppsForConnect.iterator();
                                while (iterator.hasNext()) {
                                    sendLoginBroadcast(status, iterator.next());
                                }
                                mAppsForConnect.clear();
                            }
                        }
                    }
                });
            }
        });


        // The monitor always starts here, but push starts only when a network is available.
        // Without a network, push is started later by the network-change listener once a usable
        // network appears.
        TCMPushIO.getInstance().startMonitor(this);
        boolean isNetworkAvaliable = NetworkUtil.isNetworkAvailable(this);
        PushLog.d(TAG, "current network avaliable---------:" + isNetworkAvaliable);
        if (isNetworkAvaliable) { // 有网络才start
          TCMPushIO.getInstance().startPush(this);
          // Blocks the calling thread for 300 ms after push starts and before startAwake runs. On
          // the onCreate path that thread is the main thread.
          try {
            Thread.sleep(300);
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }

        WakeupAlarmManager.getInstance(this).startAwake();
        
        // 初始化网络变化监听
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().init(TCMSService.this);
                // A usable network restarts push; losing it marks the status CONNECTION_FAILS and
                // stops push.
                NetworkManager.getInstance().addNetworkChangedListener(new NetworkChangedListener() {
                    @Override
                    public void changeNetwork(CommuType commuType) {
                        boolean isValidNetworkStatus = commuType.isValidNetworkStatus();
                        PushLog.i(TAG, "network type:" + commuType.getType());
                        if (isValidNetworkStatus) {
                        	PushLog.i(TAG, "network change---");
                        	TCMPushIO.getInstance().startPush(TCMSService.this);
                        } else {
                            TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_CONNECTION_FAILS);
                            TCMPushIO.getInstance().stopPush();
                        }
                    }
                });
                
                // A separate listener reapplies the per-location heartbeat interval whenever a
                // usable network appears.
                NetworkManager.getInstance().addNetworkChangedListener(new NetworkChangedListener() {
                    @Override
                    public void changeNetwork(CommuType commuType) {
                        boolean isValidNetworkStatus = commuType.isValidNetworkStatus();
                        if (isValidNetworkStatus) { // 有网络
                        	PushLog.d(TAG, "setHearbeatInterval---------:" + commuType);
                            setHeartbeartInterval();
                        }
                    }
                });
                
                // The listeners fire only on later changes, so the current network is recorded and
                // the heartbeat is set once here.
                CommuType commuType = NetworkManager.getInstance().getLastCommuType();
                SdkBaseInfoHelper.getInstance().setNetwork(commuType);
                PushLog.d(TAG, "current commu type is---------:" + commuType);
                if (commuType.isValidNetworkStatus()) { // 有网络
                	PushLog.d(TAG, "setHearbeatInterval---------:" + commuType);
                	setHeartbeartInterval();
                }
            }
        });
        
        // 注册广播
        IntentFilter guideFilter = new IntentFilter();
        // The heartbeat receiver is registered only here, which is why onDestroy unregisters it
        // only when mInit is set.
        guideFilter.addAction("com.alibaba.tcms.TCMSHEARTBEATACTION");
        registerReceiver(mServiceReceiver, guideFilter);
        PushLog.d(TAG, "TCMSService onCreate, register TCMS_SERVICE_BROADCAST_ACTION receiver.");
         
	}

	@Override
    public void onCreate() {
        super.onCreate();
        initJsonRpcExecutor();
        
        // With config_tcmsservice_checkhealth on, which is the default, a detected restart loop
        // skips initService and schedules clearWearyCheck 300000 ms (five minutes) later. With the
        // flag off, the check is skipped and the service always initializes.
        boolean bHealthCheck = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("config_tcmsservice_checkhealth", true);
        if (bHealthCheck) {
        	mWeary = !checkHealth();
        	if (mWeary) {
        		setCommonAlarm(5 * 60 * 1000);
        		return;
        	}
        }
        
        Log.d(TAG, "onCreate");
        
        initService();
    }

    /**
     * 按当前网络位置设置心跳间隔
     */
    private void setHeartbeartInterval() {
    	// Looks up a stored interval for the current network location. A null result means none is
    	// known, and nothing is sent to the push layer.
    	String locationId =  NetworkManager.getInstance().getLocationId();
        Integer interval = HeartbeatManager.getInstance(TCMSService.this).getHeartbeat(locationId);
        if (interval != null) {
        	PushLog.d(TAG, "network change setHeartbeatInterval true interval:" + interval);
            TCMPushIO.getInstance().setHeartbeatInterval(locationId,interval.intValue());
        }
    }
    
    @Override
    public void onDestroy() {
        // Cleans up what initService created. System.exit(0) then ends the whole process, so
        // static state such as sContext and the singletons is rebuilt the next time the service is
        // created.
        super.onDestroy();
        
        // uninit EventTrackManager
        EventTrackManager.uninit();
        
        // A weary instance never registered the receiver, and unregisterReceiver throws
        // IllegalArgumentException for an unregistered one, so this guard is needed.
        if (mInit) {
            unregisterReceiver(mServiceReceiver);
        }
        
        PushLog.d(TAG, "onDestroy,------ userQuit:" + userQuit);
        WakeupAlarmManager.getInstance(this).stopAwake();
        
        NetworkManager.getInstance().recycle();
        if (userQuit) { // 主动停止服务时，通知push停止
            TCMPushIO.getInstance().stopMonitor();
            TCMPushIO.getInstance().stopPush();
        }
        LocalHandlerManager.getInstance().quit();
        
        System.exit(0);
    }
    

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any Exception from command handling is logged by its message and swallowed, so one bad
        // intent does not stop later ones. The caller gets no reply from this path.
        try {
            onHandleIntentImpl(intent);
        } catch (Exception e) {
            PushLog.e(TAG, e.getMessage());
        }
    }

    private void initJsonRpcExecutor() {
    }

    private void onHandleIntentImpl(Intent intent) {
        // Checks run in this order: empty and jsonrpc commands are ignored, unknown paths are
        // dropped, and clear, dump and connect-status are answered even while weary. Everything
        // else waits on mWeary. Start, stop and userTrackEvent need no receiver, and the remaining
        // commands go through processors.
        if (intent != null) {
          String command = intent.getStringExtra("command");
          Log.d(TAG, "onHandleIntent, ------- command=" + command);
          if (TextUtils.isEmpty(command)) {
              Log.i(TAG, "\u672a\u53d6\u5f97\u76f8\u5173\u547d\u4ee4");
              return;
          }
          if( "jsonrpc".equals( command )) {
              return;
          }

          Uri uri = Uri.parse(command);
          int type = sUriMatcher.match(uri);
          if (type == UriMatcher.NO_MATCH) {
              Log.i(TAG,  "\u672a\u53d6\u5f97\u5339\u914daction");
              return;
          }

          // This check comes before the mWeary gate because it is the only command that takes an
          // instance out of the weary state.
          if (type == TCMSService.SERVICE_NOTIFY_CLEAR_WEARYCHECK_CODE) {
              clearWearyCheck();
              return;
          }

          if( type == TCMSService.SERVICE_DUMP_CODE ) {
              String query = uri.getQuery();
              // The URI query string, which may be null, is passed unchanged to LogUpload.
              LogUpload.writeFileOfDumpAndLog(query);
              return ;
          }

          if (type == TCMSService.SERVICE_GET_SERVICE_CONNECT_STATUS_CODE) {
              // The connect status is pushed out through VConnManager rather than returned through
              // a receiver.
              int tcmsStatus = TCMPushIO.getInstance().getChannelStatus();
              VConnManager.getInstance().sendTcmsStatus(tcmsStatus);
              return;
          }

          if (mWeary) {
              return;
          }
          
          if (type == TCMSService.SERVICE_START_CODE) {
              Bundle bundle = intent.getExtras();
              int loginCode = bundle.getInt("withLogin", 0);
              String appName = bundle.getString("appName");
              String channelKey = bundle.getString("push_channel_key");
              PushLog.d(TAG, "onHandleIntent, appName:" + appName + "---currentCode:" + loginCode + "---appName:"
                      + appName + "---channelKey:" + channelKey);
                // With withLogin=1, the current xpush status is sent at once and the app is also
                // queued so the next onXpushStatus answers it again. Any other value broadcasts
                // only a connected or connection-failed state, and nothing at all for other
                // states.
                if (loginCode == 1) {
                	int tcmsStatus = TCMPush.getInstance().java_getXpushStatus();
                    sendLoginBroadcast(tcmsStatus, appName);
              
                	synchronized (mAppsForConnect) {
                        mAppsForConnect.add(appName);
                    }
              } else {
                    int tcmsStatus = TCMSStatusManager.getInstance().getStatus();
                    // Any status numerically at or above STATUS_CONNECTED is reported as
                    // connected.
                    if (tcmsStatus >= TCMSStatusManager.STATUS_CONNECTED) {
                      sendConnectStatusBroadcast(TCMSStatusManager.STATUS_CONNECTED, appName, channelKey);
                    } else if (TCMSStatusManager.STATUS_CONNECTION_FAILS == tcmsStatus) {
                      sendConnectStatusBroadcast(TCMSStatusManager.STATUS_CONNECTION_FAILS, appName, channelKey);
                    }    
              }
          } else if (type == TCMSService.SERVICE_STOP_CODE) {
              // Marks the stop as requested so that onDestroy also stops the push channel and
              // monitor.
              userQuit = true;
              stopSelf();
          } else if (type == TCMSService.SERVICE_USER_TRACK_CODE) {
              doLogEvent(intent);
          } else {
              // 解析公共的请求参数
              final ResultReceiver receiver = intent.getParcelableExtra("receiver");
              if (receiver == null) {
                  PushLog.i(TAG, "receiver is null, please check!");
                  return;
              }

              String params = uri.getQuery();
              
              Action action = processors.get(type);
              // Every reply is sent with RESULT_OK, and the outcome travels as a TCMResult string
              // under data. The codes are 4 for no action, 5 for no network, 8 for a non-zero
              // xpush status and 99 for an exception thrown by the action.
              if (action == null) {
                  Bundle bundle = new Bundle();
                  TCMResult<String> tcmResult = new TCMResult<String>(4, "\u8bf7\u6c42\u7c7b\u578b\u9519\u8bef");
                  bundle.putString("data", tcmResult.toString());
                  receiver.send(Activity.RESULT_OK, bundle);
                  return;
              }
              // Actions that require login run only when a network is available and the xpush
              // status is 0, the same value sendLoginBroadcast treats as logged in.
              boolean checkLogin = action.checkLogin();
              if (checkLogin) {
                  // 如果需要登录之后才生效的，进行登录处理
                 boolean networkAvaliable = NetworkUtil.isNetworkAvailable(this);
                  if (!networkAvaliable) {
                      Bundle bundle = new Bundle();
                      TCMResult<String> tcmResult = new TCMResult<String>(5, "\u65e0\u7f51\u7edc\u53ef\u7528");
                      bundle.putString("data", tcmResult.toString());
                      receiver.send(Activity.RESULT_OK, bundle);
                      return;
                  }
                  int code = TCMPush.getInstance().java_getXpushStatus();
                  if (code != 0) {
                      Bundle bundle = new Bundle();
                      TCMResult<String> tcmResult = new TCMResult<String>(8, "\u767b\u5f55\u5931\u8d25");
                      bundle.putString("data", tcmResult.toString());
                      receiver.send(Activity.RESULT_OK, bundle);
                      return;
                  }
              }
              try {
                  // The context is set on every call because each action instance in processors is
                  // shared across requests.
                  action.setContext(this);
                  Object request = action.parser(params);
                  action.process(request, receiver);
              } catch (Exception e) {
                  PushLog.e(TAG, "onHandleIntent crash:", e);
                  Bundle bundle = new Bundle();
                  TCMResult<String> tcmResult = new TCMResult<String>(99, e.getMessage());
                  bundle.putString("data", tcmResult.toString());
                  receiver.send(Activity.RESULT_OK, bundle);
              }
          } 
        }    
    }

    /**
     * 发送登录状态广播
     * 
     * @param code   登录状态码
     * @param appName service包名
     */
    private void sendLoginBroadcast(int code , String appName){
    	// Code 0 marks the status LOGINED and sends ENABLE, and codes above 100 mark LOGIN_FAILS
    	// and send DISABLE. Codes 1 through 100 and negative codes send nothing and leave the
    	// status unchanged. Both broadcasts are limited to the given package.
    	PushLog.i(TAG, "sendLoginBroadcast code:" + code + " appName:" + appName);
    	Intent it = null;
        if(code == 0){
        	TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_LOGINED);
            it = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
            it.putExtra("xpush_type", "com.alibaba.tcms.status.ENABLE");
    		it.setPackage(appName);
    		sendBroadcast(it);
        }
        if(code > 100 ){
        	TCMSStatusManager.getInstance().setStatus(TCMSStatusManager.STATUS_LOGIN_FAILS);
            it = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
            it.putExtra("xpush_type", "com.alibaba.tcms.status.DISABLE");
    		it.setPackage(appName);
    		sendBroadcast(it);
        }
    }
    
    /**
     * 发送连接状态广播
     * 
     * @param status
     * @param appName
     * @param channelKey
     */
    private void sendConnectStatusBroadcast(int status, String appName, String channelKey) {
      // Only STATUS_CONNECTED and STATUS_CONNECTION_FAILS produce a broadcast; any other status
      // value sends nothing. An empty appName lets every receiver of the action get it, and an
      // empty channelKey omits the push_channel_key extra.
      if (TCMSStatusManager.STATUS_CONNECTED == status) {
        Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
        if (!TextUtils.isEmpty(appName)) {
          intent.setPackage(appName);
        }
        if (!TextUtils.isEmpty(channelKey)) {
          intent.putExtra("push_channel_key", channelKey);
        }
        intent.putExtra("xpush_type", "com.alibaba.tcms.channel.CONNECTIONED");
        sendBroadcast(intent);        
      } else if (TCMSStatusManager.STATUS_CONNECTION_FAILS == status) {
        Intent intent = new Intent("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER");
        if (!TextUtils.isEmpty(appName)) {
          intent.setPackage(appName);
        }
        if (!TextUtils.isEmpty(channelKey)) {
          intent.putExtra("push_channel_key", channelKey);
        }
        intent.putExtra("xpush_type", "com.alibaba.tcms.channel.CONNECTIONFAILS");
        sendBroadcast(intent);    
      }
    }
    
    // Log 公用参数
    private static final String LOG_TYPE = "log_type";
    private static final String LOG_WITH_REPORT = "log_with_report";

    private static final String LOG_COMMAND = "command";
    private static final String LOG_EVENT_ID = "log_event_id";
    private static final String LOG_PAGE = "log_page";
    private static final String LOG_ARG1 = "log_arg1";
    private static final String LOG_ARG2 = "log_arg2";
    private static final String LOG_ARG3 = "log_arg3";
    private static final String LOG_APPKEY = "log_appkey";
    
    /**
     * Lists the extras that doLogEvent reads directly or that carry the dispatch command. Every
     * other extra is copied into the event properties, LOG_APPKEY included since it is not listed.
     */
    private static Set<String> LOG_ARGS_SET = new HashSet<String>();
    static {
        LOG_ARGS_SET.add(LOG_TYPE);
        LOG_ARGS_SET.add(LOG_COMMAND);
        LOG_ARGS_SET.add(LOG_EVENT_ID);
        LOG_ARGS_SET.add(LOG_PAGE);
        LOG_ARGS_SET.add(LOG_ARG1);
        LOG_ARGS_SET.add(LOG_ARG2);
        LOG_ARGS_SET.add(LOG_ARG3);
        LOG_ARGS_SET.add(LOG_WITH_REPORT);
    }
    
    private void doLogEvent(final Intent intent) {
        // Each event is committed on its own new thread. Example: extras command, log_type=2,
        // log_page=p and color=red commit type 2 on page p, with properties holding only color.
        new Thread(new Runnable() {
            @Override
            public void run() {
              Bundle bundle = intent.getExtras();
              // 用户埋点
              int type = bundle.getInt(LOG_TYPE);
              String page = bundle.getString(LOG_PAGE);
              String eventId = bundle.getString(LOG_EVENT_ID);
              String arg1 = bundle.getString(LOG_ARG1);
              String arg2 = bundle.getString(LOG_ARG2);
              String arg3 = bundle.getString(LOG_ARG3);

              String appkey = null;
              if (bundle.containsKey(LOG_APPKEY)) {
                appkey = bundle.getString(LOG_APPKEY);
              }
              // A missing log_with_report reads as false, and a missing log_type as 0.
              boolean withReport = bundle.getBoolean(LOG_WITH_REPORT);
              Properties properties = new Properties();
              for(String key: bundle.keySet()) {
                  if (!LOG_ARGS_SET.contains(key)) {
                      properties.put(key, bundle.get(key));
                  }
              }
              EventTrackManager.getEventTrack().commitEvent(type, eventId, page, arg1, arg2, arg3, properties, withReport, appkey);
            }
        }).start();
    }
    
    public void setCommonAlarm(long mTimes) {
        
		// Schedules a one-shot start of this service carrying the clearWearyCheck command at now
		// plus mTimes milliseconds of wall-clock time. Request code 0 with FLAG_UPDATE_CURRENT
		// reuses the same PendingIntent, so a later call replaces the pending alarm instead of
		// adding a second one.
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent it = new Intent();
        it.putExtra(LOG_COMMAND, "xpushnative://xpush/clearWearyCheck?");
        ComponentName cn = new ComponentName(getPackageName(), TCMSService.class.getName());
        it.setComponent(cn);
        PendingIntent pit = PendingIntent.getService(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set may be deferred by the system, so setExact keeps the delay. RTC
        // alarms do not wake the device, so if it is asleep the alarm fires at the next wake.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	mAlarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis()+mTimes, pit);
        	PushLog.i(TAG, "setCommonAlarm, alarm setExact rtc " + mTimes);
        	}else{
        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+mTimes, pit);
        PushLog.i(TAG, "setCommonAlarm, alarm set rtc " + mTimes);
        	}
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // A first argument of test suppresses output; any other arguments, or none, go to
        // DumpCenter.
        if (args == null || args.length < 1 || !args[0].equals("test")) { // for logs upload
            DumpCenter.dump(fd, writer, args);
        }
    }

    /**
     * Registered only for the heartbeat action in initService. Each such broadcast asks TCMPush to
     * send a heartbeat immediately.
     */
    class TcmsServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PushLog.d(TAG, "TcmsServiceReceiver receive a TCMS_SERVICE_BROADCAST_ACTION action.");
            if ("com.alibaba.tcms.TCMSHEARTBEATACTION".equals(action)) {
                PushLog.i(TAG, "receive sendHeartbeat request,then do sendHeartbeat()");
                TCMPush.getInstance().java_sendHeartbeat(true);
            }
        }
    }
    
}

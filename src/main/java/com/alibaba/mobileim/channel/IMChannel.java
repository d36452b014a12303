/*
 * Static entry point that sets up an IM client's network channels and push layer. prepare (or
 * prepareWx) records the app id, version string and environment, then sets up push, the socket and
 * HTTP channels, the degrade strategy, crash upload and, in the main process, hot patching. init
 * must come after prepare, because it uses the application context and app id that prepare stores.
 * init registers network and activity-lifecycle tracking, creates the IO implementation in mIo and
 * posts onServiceConnect to the main thread, which notifies service listeners. The three listener
 * sets are each locked on the set itself, and callbacks loop over snapshot copies.
 */
package com.alibaba.mobileim.channel;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.constant.WXConstant.APPID;
import com.alibaba.mobileim.channel.constant.WXType.WXCommuType;
import com.alibaba.mobileim.channel.constant.WXType.WXDevType;
import com.alibaba.mobileim.channel.constant.WXType.WXEnvType;
import com.alibaba.mobileim.channel.constant.WXType.WXSysEventType;
import com.alibaba.mobileim.channel.event.IAccountChangeListener;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.service.InetIOImpl;
import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.jnilib.SoInstallMgrSdk;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.openim.updatecenter.hotpatch.DataFetcher;
import com.openim.updatecenter.hotpatch.DefaultUpdateStrategy;
import com.openim.updatecenter.hotpatch.HotPatchPackageManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pnf.this_.object.does.not.Exist;

/**
 * Singleton only so it can act as a DumpCenter listener; every other member is static.
 */
public final class IMChannel implements DumpCenter.IDumpListener {
    private static final String TAG = "IMChannel";
    private static final String DOMAIN = "domain";
    private static final String APITAG = "IMChannel.api";
    /**
     * Each listener set is locked on itself for add and remove, and is read only through snapshot,
     * so a callback may add or remove listeners while the loop runs.
     */
    private static Set<IServiceConnectListener> sServiceListeners = new HashSet<IServiceConnectListener>();
    private static Set<ICommuStateListener> sCommuListeners = new HashSet<ICommuStateListener>();
    private static Set<IAccountChangeListener> sAccountListeners = new HashSet<IAccountChangeListener>();
    /**
     * Starts true and is replaced by ifDebug() in prepareInternal; setDebugDomain refuses to run
     * when it is false.
     */
    public static Boolean DEBUG = true;
    /**
     * Null until init assigns an InetIOImpl; getIInetIO returns null before then.
     */
    private static InetIOInterface mIo;
    /**
     * Bound to the main looper, so onServiceConnect notifies listeners on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    public static int sAppId;
    private static WXEnvType sEnvType;
    private static String sImVersion;
    private static String sImVersionCode;
    public static final int BIND_LOCAL = 1;
    private static int sSelector = 0;
    private static Object sSync = new Object();
    /**
     * Created eagerly, so the private constructor's DumpCenter registration runs when the class
     * loads.
     */
    private static final IMChannel sMgr = new IMChannel();
    /**
     * Filled by the push listener's onClientIdUpdate or by the async getClientId query in
     * prepareTCMS; read by dump, the uploadLog command and setPushListener.
     */
    public static String sClientId;
    public static boolean sXpushEnable = true;
    /**
     * Single system-event listener; for appid 2, prepareInternal sets it to sSysListener, and init
     * sends it a service_state event with value 0.
     */
    private static IWXSysListener sListener;
    private static DebugDataHandler mDebugDataHandler;
    private static CustomPushDataListener mCustomDataListener;
    private static String appSecretKey;
    private static DataNetworkManager mDataNetworkManager;

    /**
     * The listener is called only for the "activeim" push command, at most once per five seconds.
     */
    public static void setCustomDataListener(CustomPushDataListener dataListener) {
        mCustomDataListener = dataListener;
    }

    public static interface CustomPushDataListener {
        void onCustomPushData(String data);
    }

    public static void setDebugDataHandler(DebugDataHandler handler) {
        mDebugDataHandler = handler;
    }

    public static interface DebugDataHandler {
        void onHandleDebugData(String key, String value);
    }

    public static void changeAppIdForIMMsg(int appId) {
        SocketChannel.changeAppIdForIMMsg(appId);
        WxLog.i(TAG, "changeAppId:" + appId);
    }
    /**
     * Chooses the version code by app id, then delegates to prepareInternal. APPID_OPENIM uses
     * TAE_VERSION. Appid 2 uses the version name of the installed com.alibaba.mobileim package and
     * falls back to MAIN_VERSION if the lookup throws. Any other id uses MAIN_VERSION. For
     * example, APPID_OPENIM with suffix "X" gives sImVersion "1.9.7_ANDROID_X".
     */
    public static void prepare(final Context app, WXEnvType envType, String appKey, int appid, String versionSuffix) {
        WxLog.d(TAG, "prepare appkey=" + appKey + " appid=" + appid + " APPID=" + APPID.APPID_OPENIM);
        SysUtil.setApplication(app);
        if (appid == APPID.APPID_OPENIM) {
            prepareInternal(app, envType, appKey, appid, TAE_VERSION, versionSuffix);
        } else if (appid == 2) {
            String versionName = MAIN_VERSION;
            // A missing package or failed lookup is swallowed, so versionName keeps MAIN_VERSION.
            try {
                PackageInfo pinfo = app.getPackageManager().getPackageInfo("com.alibaba.mobileim",
                        16384);
                versionName = pinfo.versionName;
            } catch (Exception e) {
            }
            prepareInternal(app, envType, appKey, appid, versionName, versionSuffix);
        } else {
            prepareInternal(app, envType, appKey, appid, MAIN_VERSION, versionSuffix);
        }
        //debug模式或turnofftcms配置为0时，自动开启logcat日志文件
        int turnofftcms =
                PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).getInt("config_inetmode_turnofftcms",
                        1);
        if(ifDebug() || turnofftcms == 0) {
            // Logcat capture runs on its own thread so prepare returns without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WxLog.runLogcat(SysUtil.sApp);
                }
            }).start();
        }
    }
    /** 提供给openIM内部应用使用，不必关心，无需调用该接口 */
    public static void prepareWx(final Application app, WXEnvType envType, String appKey, int appid, String versionCode, String versionSuffix) {
        SysUtil.setApplication(app);
        if (appid == 2) {
            prepareInternal(app, envType, appKey, appid, versionCode, versionSuffix);
        } else {
            throw new IllegalArgumentException("该接口不是给非旺信应用调用, 请调用prepare接口");
        }
    }

    /**
     * Rejects a null context or an empty version suffix with IllegalArgumentException before any
     * field of this class is set.
     */
    private static void prepareInternal(final Context app, WXEnvType envType, String appKey, int appid, String versionCode, String versionSuffix) {
        if (app == null) {
            throw new IllegalArgumentException("application is null");
        }
        if (TextUtils.isEmpty(versionSuffix)) {
            throw new IllegalArgumentException("version suffix is empty");
        }

        // ifDebug reads SysUtil.sApp, so both callers set the application before calling this
        // method.
        DEBUG = ifDebug();

        /** 注意配置是否使用tcms */
        if ((InetIO.getInstance().java_nGetInetMode() & 1) != 0) {
            if(IMUtilConfig.sEnableXPushActiveIM) {
                // The cast requires the application context to be an Application instance.
                prepareTCMS((Application)app.getApplicationContext(), appKey, envType);
            }else {
                prepareTCMS((Application)app.getApplicationContext(), "", envType);
            }
        }

        sAppId = appid;
        // Joins the version code, "_ANDROID_" and the suffix, e.g. "3.2.0" and "X" become
        // "3.2.0_ANDROID_X"; the socket and HTTP channels receive this string.
        sImVersion = versionCode+"_ANDROID_"+versionSuffix;
        sImVersionCode = versionCode;
        sEnvType = envType;

        InetIO.java_nsetDebugFlag(DEBUG);

        byte devType = WXDevType.androidphone.getValue();
        // The channels are initialized here, before the hot-patch fetcher below calls
        // HttpChannel.getInstance.
        SocketChannel.initStatic(sImVersion, envType, devType, appid);
        HttpChannel.initStatic(sImVersion, envType, appid);
        if (appid == 2) {
            // Only appid 2 routes system events through sSysListener by default; other apps must
            // call registerListener themselves.
            registerListener(sSysListener);
        }

        if(!DEBUG) {
            SoInstallMgrSdk.init(app);
        }

        DegradeStrategyMgr.getInstance().init(appid, envType);

        WxLog.uploadCrashInfo(app, sAppId);

        boolean isMainProcess = WXUtil.isMainProcess(app);
        //热补丁
        if(isMainProcess && IMUtilConfig.sEnableHotPatch) {
            try {
                HotPatchPackageManager.getInstance().setDataFetcher(new DataFetcher() {

                    @Override
                    public byte[] fetchData(String uri, Map<String, String> params) {
                        // Fetches with a synchronous HTTP GET; the params map is not passed on.
                        return HttpChannel.getInstance().syncGetRequest(uri, null);
                    }
                });

                // The interval is one day in milliseconds: 1*24*60*60*1000 = 86,400,000.
                HotPatchPackageManager.getInstance().setUpdateStrategy(new DefaultUpdateStrategy(IMChannel.getApplication(), 1 * 24 * 60 * 60 * 1000L));

                // Builds the base hot-patch URL plus
                // version=<code>_ANDROID_OPENIM&patchver=<stored patch version, 0 if
                // none>&platform=<OS release>&appId=<id>. For example, code "3.2.0" with no stored
                // patch gives version=3.2.0_ANDROID_OPENIM&patchver=0.
                StringBuilder url = new StringBuilder();
                url.append(HttpChannel.getHotpatchUrl());
                final int imPackageVersion = PreferenceManager.getDefaultSharedPreferences(IMChannel.getApplication()).getInt("im_package_patch_version", 0);
                String versionName1 = versionCode + "_ANDROID_" + "OPENIM";
                url.append("version=").append(versionName1).append("&patchver=").append(imPackageVersion)
                        .append("&platform=").append(android.os.Build.VERSION.RELEASE);
                url.append("&appId=").append(appid);

                HotPatchPackageManager.getInstance().startHotPatch(IMChannel.getApplication(), url.toString(), null, versionCode);
                Log.i("IMChannel", "im-hotpatch init finish!");
            } catch (Exception e) {
            }
        }
        // Sets the log level only for appid 2 or OPENIM: Log.DEBUG in debug builds, 255 otherwise.
        if(sAppId == 2 || appid == APPID.APPID_OPENIM) {
            WxLog.initLogLevel(DEBUG ? Log.DEBUG : 255);
        }

        WxLog.i(APITAG, "prepare devType:" + devType + " envType:" + envType.getValue() + " id:" + appid);
    }

    private static PushListener sPushListener;
    /**
     * If a client id is already known, it is replayed to the new listener at once, so a listener
     * set after the id arrives still receives it.
     */
    public static void setPushListener(PushListener listener) {
        sPushListener = listener;
        if(sPushListener != null && !TextUtils.isEmpty(sClientId)) {
            sPushListener.onClientIdUpdate(sClientId);
        }
    }

    /**
     * Maps WXEnvType to YWEnvType, with ONLINE for any value that matches no branch, then prepares
     * the environment and starts ListenerService by explicit component on a pool thread. A start
     * failure is only logged. An empty app key sets up VConnManager with empty callbacks.
     * Otherwise XPushManager gets a listener that handles control commands itself, and the client
     * id is queried asynchronously.
     */
    private static void prepareTCMS(final Application app, final String appKey, WXEnvType envType) {
        YWEnvType type = YWEnvType.ONLINE;
        if (envType == WXEnvType.online) {
            type = YWEnvType.ONLINE;
        }
        else if(envType == WXEnvType.daily) {
            type = YWEnvType.DAILY;
        }
        else if(envType == WXEnvType.pre) {
            type = YWEnvType.PRE;
        }
        else if(envType == WXEnvType.sandbox) {
            type = YWEnvType.SANDBOX;
        }
        else if(envType == WXEnvType.test) {
            type = YWEnvType.TEST;
        }
        YWEnvManager.prepare(app, type);
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                ComponentName componentName = new ComponentName(app.getPackageName(), "com.alibaba.tcms.service.ListenerService");
                it.setComponent(componentName);
                try {
                    app.startService(it);

                } catch (Throwable throwable) {
                    WxLog.e(TAG, "start ListenerService cause exception"+throwable.toString());
                }
            }
        }, true);

        if(TextUtils.isEmpty(appKey)) {
            VConnManager.getInstance().init(app, appKey, new ChannelConnectionListener() {

                @Override
                public void channelConnectSuccess() {

                }

                @Override
                public void channelConnectFails() {

                }
            }, null);
        }
        else {
            XPushManager.getInstance().init(app, appKey, new PushListener() {
                // One timestamp throttles both "activeim" and "uploadLog". With uploadLog at t=0
                // and activeim at t=3 s, 3000 > 5000 is false, so the activeim is dropped.
                long lastRecvTime = 0;

                @Override
                public void onCustomPushData(Context context, String data) {
                    // "activeim" is never forwarded to sPushListener. The timestamp advances only
                    // when a custom data listener is set and the call passes the throttle.
                    if("activeim".equals(data)) {
                        if(mCustomDataListener != null) {
                            long currentTime = System.currentTimeMillis();
                            if(currentTime - lastRecvTime > 5 * 1000) {
                                lastRecvTime = currentTime;
                                mCustomDataListener.onCustomPushData(data);
                            }
                        }
                        return;
                    }
                    else if("uploadLog".equals(data)) {
                        // The timestamp advances even when no client id is known yet, so uploads
                        // are then suppressed for five seconds without any upload having been
                        // made.
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - lastRecvTime > 5 * 1000) {
                            lastRecvTime = currentTime;
                            if(!TextUtils.isEmpty(sClientId)) {
                                // Writes the dump and the log to log_<yyyyMMdd_HHmmss>.txt under
                                // the log path, appends the VConnManager dump to it, then uploads
                                // under the client id, all off the calling thread.
                                WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String dateInfo = formatter.format(new Date());
                                        String fileName = SysUtil.getLogPath() + "log_" + dateInfo + ".txt";
                                        LogUpload.writeFileOfDumpAndLog(fileName);
                                        VConnManager.getInstance().dump(fileName);

                                        LogUpload.uploadLogFile(sClientId);
                                    }
                                });

                            }
                        }
                        return;
                    }
                    else if((SysUtil.sSignature + ":setChannelPrivate:").equals(data)) {
                        SysUtil.setShareChannelDomain(3);
                        return;
                    }
                    else if((SysUtil.sSignature + ":setChannelPublic:").equals(data)) {
                        SysUtil.setShareChannelDomain(2);
                        return;
                    }
                    else if((SysUtil.sSignature + ":enableXpushLogin:").equals(data)) {
                        /** Enable xpush消息 直接修改配置*/
                        PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putBoolean("config_offlinemsg_xpush", true).commit();
                        return;
                    }
                    else if((SysUtil.sSignature + ":disableXpushLogin:").equals(data)) {
                        /** Disable xpush消息 直接修改配置*/
                        PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit().putBoolean("config_offlinemsg_xpush", false).commit();
                        return;
                    }

                    // Only data that matches no command above reaches the app's listener.
                    if(sPushListener != null) {
                        sPushListener.onCustomPushData(context, data);
                    }
                }

                @Override
                public void onClientIdUpdate(String clientId) {
                    PushLog.w(TAG, "clientID:"+clientId+", 将更新后的clientId上报服务器");
                    // The id is stored before forwarding, so setPushListener and dump see the new
                    // value.
                    sClientId = clientId;
                    if(sPushListener != null) {
                        sPushListener.onClientIdUpdate(clientId);
                    }
                }

                @Override
                public void onServiceStatus(boolean enable) {
                    // Stored so other code can read whether push is enabled; the status is also
                    // forwarded.
                    sXpushEnable = enable;
                    PushLog.i(TAG, "xpush enable:"+sXpushEnable);

                    if(sPushListener != null) {
                        sPushListener.onServiceStatus(enable);
                    }
                }
            });

            // Asks for the client id off the calling thread; a result code of 0 is taken as
            // success and overwrites sClientId.
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    TCMResult<String> cid = XPushManager.getInstance().getClientId();
                    if(cid.getCode() == 0) {
                        sClientId = cid.getData();
                    }
                }
            });
        }

    }
    public static String getIMVersion(){
        return sImVersion;
    }
    public static String getIMVersionCode() {
        return sImVersionCode;
    }
    /**
     * Returns the degrade manager's SDK status and logs it; the same pattern is used for
     * getWXEnableStatus.
     */
    public static int getSdkEnableStatus() {
        int enable = DegradeStrategyMgr.getInstance().getSDKEnableStatus();
        String logInfo = "getSdkEnableStatus enable=" + enable;
        WxLog.i(APITAG, logInfo);
        return enable;
    }

    public static void setDegradeChangeNotify(IDegradeStrategyChangeNotify notify) {
        DegradeStrategyMgr.getInstance().setDegradeChangeNotify(notify);
    }

    public static int getWXEnableStatus() {
        int enable = DegradeStrategyMgr.getInstance().getWangXinApkEnableStatus();
        String logInfo = "getWXEnableStatus enable=" + enable;
        WxLog.i(APITAG, logInfo);
        return enable;
    }

    /**
     * A non-empty id that AccountUtils does not report as a P2P IM account gets the prefix added
     * before the degrade check; a null or empty id is passed through unchanged.
     */
    public static boolean canLoginImmediately(String fullUserId) {
        String trimFullUserId = fullUserId;
        if (!TextUtils.isEmpty(fullUserId) && !AccountUtils.isSupportP2PImAccount(fullUserId)) {
            trimFullUserId = AccountUtils.addCnhHupanPrefix(fullUserId);
        }
        boolean enable = DegradeStrategyMgr.getInstance().canLoginImmediately(trimFullUserId);
        String logInfo = "canLoginImmediately enable=" + enable;
        WxLog.i(APITAG, logInfo);
        return enable;
    }

    public static void onCrash(String[] crashStacks) {
        DegradeStrategyMgr.getInstance().onCrash(crashStacks);
        WxLog.d(TAG, "onCrash");
    }

    /**
     * Returns the context stored by SysUtil.setApplication in prepare.
     */
    public static Context getApplication() {
        return SysUtil.sApp;
    }

    /**
     * Runs once, through sMgr, and registers this instance for dump requests.
     */
    private IMChannel() {
        DumpCenter.addListener(this);
    }
    /**
     * Fallback version codes chosen in prepare by app id.
     */
    static String MAIN_VERSION = "3.2.0";
    static String TAE_VERSION = "1.9.7";
    public static IMChannel getInstance() {
        return sMgr;
    }

    public static SocketChannel getSocketApi() {
        return SocketChannel.getInstance();
    }

    public static HttpChannel getHttpApi() {
        return HttpChannel.getInstance();
    }

    /**
     * Reads mIo under sSync and returns it; before init it logs a warning and returns null.
     */
    static InetIOInterface getIInetIO() {
        synchronized (sSync) {
            if (mIo != null) {
                return mIo;
            }
        }
        WxLog.w(TAG, "未成功绑定到任何service.");
        return null;
    }

    /**
     * Hops to the main thread. There it records the event, notifies a snapshot of the service
     * listeners, and then gives sSysListener, the IO, sAppId and the data network manager to
     * WXServiceProxy. init sets mDataNetworkManager before calling this.
     */
    private static void onServiceConnect(final InetIOInterface inetIO) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                TBSWrapper.commitTBSEvent(
                        65144,
                        "onServiceConnect",
                        "onServiceConnect");
                WxLog.i(APITAG, "notify serviceConnected appId:" + sAppId);
                for (IServiceConnectListener listener : snapshot(sServiceListeners)) {
                    listener.onServiceConnected();
                }
                WXServiceProxy.getInstance().addWxSysListener(sSysListener,inetIO,sAppId,mDataNetworkManager);
            }
        });
    }

    /**
     * Sets the intent's data URI to one that has only the "inetsvr" scheme.
     */
    private void initBindService(Intent intentService, boolean isBoundToWxService) {
        Uri.Builder b = new Uri.Builder();

        b.scheme("inetsvr");
        intentService.setData(b.build());
    }

    /**
     * Reads the stored domain int, with 0 when none is stored, and maps it through
     * WXEnvType.valueOf.
     */
    public static WXEnvType getDomain(Context context) {
        final int value = SimpleKVStore.getIntPrefs(context, DOMAIN, 0);
        return WXEnvType.valueOf(value);
    }

    public static WXEnvType getEnvType() {
        return sEnvType;
    }

    /**
     * Allowed only when DEBUG is true; otherwise it logs and throws. Only a process whose name has
     * no ':' stores the domain, but the HTTP and socket domains are changed in every calling
     * process.
     */
    public static void setDebugDomain(Context context, WXEnvType domain) {
        if (!DEBUG) {
            RuntimeException e = new RuntimeException("just for DEBUG = true");
            WxLog.e(TAG, "setDebugDomain", e);
            throw e;
        }
        String curProcessName = WXUtil.getCurProcessName(context);
        if (curProcessName != null && curProcessName.indexOf(":") == -1) {
            SimpleKVStore.setIntPrefs(DOMAIN, domain.getValue());
        }
        HttpChannel.initDomain(domain);
        SocketChannel.initDomain(domain);
    }

    /**
     * A HashSet ignores duplicate adds, so one listener is notified once per event; removing a
     * listener that is not present does nothing.
     */
    public static void addServiceConnectListener(IServiceConnectListener listener) {
        WxLog.i(APITAG, "addServiceConnectListener");
        synchronized (sServiceListeners) {
            sServiceListeners.add(listener);
        }
    }

    public static void removeServiceConnectListener(IServiceConnectListener listener) {
        WxLog.i(APITAG, "removeServiceConnectListener");
        synchronized (sServiceListeners) {
            sServiceListeners.remove(listener);
        }
    }

    public static void addCommuStateListener(ICommuStateListener listener) {
        WxLog.i(APITAG, "addCommuStateListener");
        synchronized (sCommuListeners) {
            sCommuListeners.add(listener);
        }
    }

    public static void removeCommuStateListener(ICommuStateListener listener) {
        WxLog.i(APITAG, "removeCommuStateListener");
        synchronized (sCommuListeners) {
            sCommuListeners.remove(listener);
        }
    }

    public static void addAccountChangeListener(IAccountChangeListener listener) {
        WxLog.i(APITAG, "addAccountChangeListener");
        synchronized (sAccountListeners) {
            sAccountListeners.add(listener);
        }
    }

    public static void removeAccountChangeListener(IAccountChangeListener listener) {
        WxLog.i(APITAG, "removeAccountChangeListener");
        synchronized (sAccountListeners) {
            sAccountListeners.remove(listener);
        }
    }

    /**
     * net_state events update HttpChannel's communication type and then tell the communication
     * listeners; net_strength events pass the raw value on. Other event types are ignored.
     */
    private static IWXSysListener sSysListener = new IWXSysListener() {
        public void onWXSysListener(int type, int value) {
            WxLog.v(APITAG, "onWXInfoSysListener type:" + type + " code:" + value);
            if (WXSysEventType.net_state.getValue() == type) {
                HttpChannel.getInstance().setCommuType(WXCommuType.valueOf(value));
                for (ICommuStateListener listener : snapshot(sCommuListeners)) {
                    listener.onCommuTypeChange(WXCommuType.valueOf(value));
                }
            } else if (WXSysEventType.net_strength.getValue() == type) {
                for (ICommuStateListener listener : snapshot(sCommuListeners)) {
                    listener.onCommuStrengthChange(value);
                }
            }
        }

        public void onWXInfoSysListener(int type, String code) {
            WxLog.v(APITAG, "onWXInfoSysListener type:" + type + " info:" + code);
            // Login has no action here; only logout notifies account listeners.
            if (WXSysEventType.account_login.getValue() == type) {
            } else if (WXSysEventType.account_logout.getValue() == type) {
                for (IAccountChangeListener listener : snapshot(sAccountListeners)) {
                    listener.onAccountLogOut();
                }
            }
        }

    };

    private static boolean ifDebug() {

        boolean ret = WXUtil.isDebug(SysUtil.sApp);
        WxLog.i(TAG, "ifDebug() = " + ret);
        return ret;
    }

    /**
     * Copies the set under its lock, so callers can iterate without holding the lock.
     */
    private static <T> Set<T> snapshot(Set<T> set) {
        synchronized (set) {
            return new HashSet<T>(set);
        }
    }

    /**
     * The account must be non-null, since it is trimmed. The untrimmed id goes to the degrade
     * manager and the trimmed one to WXServiceProxy, together with the current IO, which is null
     * if init has not run.
     */
    public static EgoAccount createEgoAccount(String account) {
        WxLog.i(APITAG, "createEgoAccount:" + account);
        DegradeStrategyMgr.getInstance().setCurrentUserId(account);
        return WXServiceProxy.getInstance().getEgoAccount(getIInetIO(),
                account.trim());
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args == null || args.length < 1 || !TAG.equals(args[0])) {
            return;
        }
        writer.println(TAG + " Info:");
        writer.println("  AppCid:" + sClientId);
    }

    protected static String getAppSecretKey() {
        return appSecretKey;
    }

    /**
     * Sent only through LocalBroadcastManager, so receivers in this process get it. The crash text
     * is added only when non-empty; the app id is always added.
     */
    public static void broadCastWangXingCrashInfo(String crashInfo) {
        Intent intent = new Intent("com.alibaba.mobileim.crash_info");
        if (!TextUtils.isEmpty(crashInfo)) {
            intent.putExtra("crashInfo", crashInfo);
        }
        intent.putExtra("appid", sAppId);
        LocalBroadcastManager.getInstance(SysUtil.sApp).sendBroadcast(intent);
    }

    public static int getAppId() {
        return sAppId;
    }

    /**
     * Needs prepare to have run first, since it uses getApplication() and later sAppId. It
     * registers the network receiver, sends service_state with value 0 to sListener, and installs
     * lifecycle callbacks that track foreground state. Then it creates the IO implementation,
     * stores it and announces the connection.
     */
    public static void init() {
        mDataNetworkManager = DataNetworkManager.getInstance();
        mDataNetworkManager.registerNetBroadCastReceiver(getApplication());
        if (sListener != null) {
            sListener.onWXSysListener(WXSysEventType.service_state.getValue(), 0);
        }
        try {
            Application app = (Application) getApplication().getApplicationContext();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    PushLog.d(TAG, "onActivityCreated:"+activity.getLocalClassName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    PushLog.d(TAG, "onActivityStarted:"+activity.getLocalClassName());
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    PushLog.d(TAG, "onActivityResumed:"+activity.getLocalClassName());
                    // Any resumed activity marks the app as foreground. When bit 1 of the inet
                    // mode config is set, the same bit that gates push setup, VConnManager's weary
                    // check is cleared on a pool thread.
                    InetIO.getInstance().java_nSetForeground(1);
                    if((InetIO.getInstance().getInetModeConfig() & 1) != 0)
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            VConnManager.getInstance().clearWearyCheck();
                        }
                    });
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    PushLog.d(TAG, "onActivityPaused:"+activity.getLocalClassName());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    PushLog.d(TAG, "onActivityStopped:"+activity.getLocalClassName());
                    // Background is set only when SysUtil reports no foreground activity, so
                    // moving between activities does not turn foreground off.
                    if (!SysUtil.isForeground()) {
                        InetIO.getInstance().java_nSetForeground(0);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    PushLog.d(TAG, "onActivityDestroyed:"+activity.getLocalClassName());
                }
            });
        } catch(Exception e) {
            WxLog.w(TAG, e.getMessage());
        }
        InetIOInterface mInetIO = new InetIOImpl();
        TBSWrapper.commitTBSEvent(65144, "onServiceConnected",
                "inetIO=" + mInetIO);
        // mIo is assigned before the announcement is posted, so listeners that call getIInetIO
        // from onServiceConnected get the new instance.
        mIo = mInetIO;
        IMChannel.onServiceConnect(mInetIO);

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public static void registerListener(IWXSysListener mListener) {
        sListener = mListener;
    }

    public static void handleDebugData(String key, String data) {
        if(mDebugDataHandler != null) {
            mDebugDataHandler.onHandleDebugData(key, data);
        }
    }

    /**
     * false sets share-channel domain 3 and then unregisters this package as a public client on a
     * pool thread; true sets domain 2 and does nothing else.
     */
    public static void setChannelPublic(final boolean isPublic) {
        if(!isPublic) {
            SysUtil.setShareChannelDomain(3);
        }
        else {
            SysUtil.setShareChannelDomain(2);
        }

        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                if(!isPublic) {
                    String appName = SysUtil.sApp.getPackageName();
                    SDKHelper.unRegPublicClient(SysUtil.sApp, appName);
                }
            }
        }, true);
    }
}

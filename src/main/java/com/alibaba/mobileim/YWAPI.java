/*
 * Starts and tracks the IM SDK for an Android app. The init variants configure SysUtil and then
 * act by process: the TCMS service process stops early, the main process runs version checks and
 * prepareImpl, and the ":photodeal" process only sets up UT analytics. Once isSDKInited is set,
 * createIMCore and getIMKitInstance hand out one core or kit per appKey plus lower-cased, trimmed
 * userId. These are cached in static maps and backed by a per-account second id kept in
 * preferences. The synchronized static methods and both double-checked singletons share the
 * YWAPI.class lock, and the async variants run init on a new thread and report back on the main
 * looper.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.IYWCustomAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.alibaba.mobileim.aop.custom.YWSDKMtopAdvice;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.ChannelCheckVersion;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.CoreCheckVersion;
import com.alibaba.mobileim.utility.SDKVersionWrapper;
import com.alibaba.mobileim.utils.TrafficDumpUtil;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WxLibCheckVersion;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * 功能：初始化IMSDK， 创建内核接口和UI接口的入口<br>
 * 开发者首先使用YWAPI获取对应账号的内核接口（YWIMCore）和UI对象（YWIMKit），
 * 用于调用开发者需要的功能。<br>
 * 例如：使用YWAPI创建内核接口YWIMCore（“YWAPI.createIMCore(userId, appKey)”）
 * 或UI接口YWIMKit（“YWAPI.getIMKitInstance(userId, appKey)”）
 */
public class YWAPI extends YWChannel{
	
	/**
	 * Kits are keyed by appKey followed by the normalized userId, e.g. appKey "abc" and userId "
	 * Tom" give "abctom"; updateIMKitInstance may add a second key for the same kit.
	 */
	private static HashMap<String, Object> mMultiAccountIMKitMap = new HashMap<String, Object>();// <appKey+userId, YWIMKit>
	/**
	 * Cores use the same appKey+userId keys and are filled only by createIMCore.
	 */
	private static HashMap<String, Object> mMultiAccountIMCoreMap = new HashMap<String, Object>();
	private static final String TAG = "YWAPI";
	private static final String ERR_TIPS = "getIMKitInstance failed，如果您升级了SDK，资源文件也要升级";
	/**
	 * Set by aliInit only in the TCMS service process and the main process; other processes keep
	 * false, so there createIMCore and getIMKitInstance throw when IMChannel.DEBUG is set and
	 * return null otherwise.
	 */
	private static boolean isSDKInited = false;
	private static Application mApp;

	/**
	 * Guarded by synchronizing on the list itself in add and remove; getLoginAccountList hands out
	 * this same list.
	 */
	private static List<String> mLoginAccountList = new ArrayList<String>();
	/**
	 * Public and written by both setCurrentUser and removeLoginAccount.
	 */
	public static String mCurrentUser;

	public static boolean isSDKInited() {
		return isSDKInited;
	}

	/**
	 * 初始化SDK
	 * @param application 应用的Application
	 * @param appKey 百川提供的AppKey
	 * */
	public static void init(Application application,String appKey) {
		aliInit(application,  WXConstant.APPID.APPID_OPENIM, appKey, null);
	}

	/**
	 * 异步初始化SDK
	 * @param application 应用的Application
	 * @param appKey 百川提供的AppKey
	 * @param callback 初始化完成回调
	 * */
	public static void asyncInit(final Application application, final String appKey,
			final IYWSDKInitCallback callback) {
		// Runs init on a thread named "initSDKThread" and posts the callback only after init has
		// returned; if init throws, no callback is posted.
		asyncRun(new Runnable() {

			@Override
			public void run() {
					init(application, appKey) ;
					notifyInitFinish(callback);
			}
		});
	}

	/**<b>阿里系应用专用的sdk初始化接口</b>
	 * @param application 应用的Application
	 * @param appKey 百川提供的AppKey
	 * @param yunos yunos系统标记
	 * */
	public static void aliInit(Application application,String appKey,String yunos) {
		aliInit(application, WXConstant.APPID.APPID_OPENIM, appKey, yunos);
	}

	/**异步初始化SDK，在初始化完成后通过回调IYWSDKInitCallback.onSDKInitFinish通知开发者
	 * @param application 应用的Application
	 * @param appKey 百川提供的AppKey
	 * @param yunos yunos系统标记
	 * @param callback 初始化完成回调
	 * */
	public static void asyncAliInit(final Application application,
			final String appKey, final String yunos,
			final IYWSDKInitCallback callback) {
		// Same pattern as asyncInit: aliInit first, then onSDKInitFinish on the main thread.
		asyncRun(new Runnable() {

			@Override
			public void run() {
				aliInit(application, appKey, yunos);
				notifyInitFinish(callback);
			}
		});
	}
	/**异步初始化SDK
	 * @param application 应用的Application
	 * @param appid 使用百川SDK的appid
	 * @param appKey 百川提供的AppKey
	 * @param yunos yunos系统标记
	 * @param callback 初始化完成回调
	 * */
	public static void asyncAliInit(final Application application,
			final int appid, final String appKey, final String yunos,
			final IYWSDKInitCallback callback) {
		// Same pattern, with the caller choosing the appid instead of APPID_OPENIM.
		asyncRun(new Runnable() {

			@Override
			public void run() {
				aliInit(application, appid, appKey, yunos);
				notifyInitFinish(callback);
			}
		});
	}

	/**
	 * Does the actual work for every public init variant; init and the three-argument aliInit pass
	 * APPID_OPENIM as appid.
	 */
	public static void aliInit(final Application application, int appid, final String appKey,
			final String yunos) {

		// SysUtil gets the application, native libraries and appid before the process check, so
		// even the TCMS service process that returns early has them.
		SysUtil.setApplication(application);
		SysUtil.loadSO();
		SysUtil.sAPPID = appid;

		// In the TCMS service process only the SysUtil settings above are made and the SDK counts
		// as initialized; traffic statistics, mApp and the rest are skipped.
		if (SysUtil.isTCMSServiceProcess(application)) {
			WxLog.d(TAG, "isTCMSServiceProcess, aliInit return");
			isSDKInited = true;
			return;
		}

		TrafficDumpUtil.getInstance().startStatistics();
		mApp = application;
		IMChannel.DEBUG = SysUtil.isDebug();
		// Only the main process runs version checks and prepareImpl and marks the SDK initialized;
		// elsewhere isSDKInited stays false.
		if (WXUtil.isMainProcess(application)) {

			String iSDKVersion = SDKVersionWrapper.getVersion();
			checkVersion(iSDKVersion);
			prepareImpl(application, appid, "OPENIM", appKey, yunos);		
			isSDKInited = true;
		} else {
			WxLog.d(TAG, "is not mainProcess name="+WXUtil.getCurProcessName(application));
			// The process name is read twice; a null name skips UT init.
			if(WXUtil.getCurProcessName(application) != null && WXUtil.getCurProcessName(application).endsWith(":photodeal")){
				initUT(application, appKey);
			}
		}
	}
	
	/**
	 * Configures UTAnalytics with the app and a request authentication built from appKey, turns
	 * its crash handler off and its debug mode on only in debug builds; any Throwable is logged as
	 * a warning so analytics problems do not stop init.
	 */
	private static void initUT(Application application ,String appKey){
		try {
			UTAnalytics.getInstance().setContext(application);
			UTAnalytics.getInstance().setAppApplicationInstance(application);
			UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(appKey));
			UTAnalytics.getInstance().turnOffCrashHandler();
			if (SysUtil.isDebug()) {
				UTAnalytics.getInstance().turnOnDebug();
				WxLog.d(TAG + "@offCheck", "turnedOn UT Debug  !");
			} else {
				WxLog.d(TAG + "@offCheck", "turnedOff UT Debug  !");
			}
			UTAnalytics.getInstance().setAppApplicationInstance(application);
		} catch (Throwable e) {
			WxLog.w(TAG, "ut init fail e="+e.getMessage());
		}
	}

	/**
	 * Logs an error when SysUtil.sApp is still unset, then checks each module against the SDK
	 * version, but only in debug builds with SysUtil.doCheckVersion on.
	 */
	private static void checkVersion(String iSDKVersion){
		if (SysUtil.sApp == null) {
			Log.e(TAG,
					"请先在Application.onCreate中调用SysUtil.setApplication(this); 具体请参考demo.");
		}
		if (!SysUtil.isDebug()) {//只在debug的时候检查版本号
			return;
		}
		if (SysUtil.doCheckVersion) {
			WxLibCheckVersion.doCheck(iSDKVersion);
			TcmsOperWrapper.doCheck(iSDKVersion);
			CoreCheckVersion.doCheck(iSDKVersion);
			ChannelCheckVersion.doCheck(iSDKVersion);
			try {
				// KitCheckVersion is called by reflection: a missing class is only logged, while
				// any failure of the check itself is rethrown as RuntimeException and aborts init.
				SysUtil.invokeVoidStaticMethodWithException("com.alibaba.mobileim.utility.KitCheckVersion",
						"doCheck",	new Class[]{String.class}, iSDKVersion);
			} catch (ClassNotFoundException e) {
				WxLog.e(TAG, " checkVersion ClassNotFoundException e="+e.getMessage()+" 如果是IMCore方式集成，请忽略此错误.");
			} catch (Throwable e) {//已经找到KitCheckVersion类，但版本检查失败
				throw new RuntimeException("KitCheckVersion error.", e);
			}
		}
	}
	
	/**
	 * The preference key equals the map key, appKey+userId, so the second id stored for an account
	 * is found again by later calls that pass 0.
	 */
	private static long getUIDFromPrefs(String userId, String appKey){
		return IMPrefsTools.getLongPrefs(SysUtil.getApplication(), appKey+userId);
	}
	
	private static void setUIDFromPrefs(String userId, String appKey, long uid){
		IMPrefsTools.setLongPrefs(SysUtil.getApplication(), appKey+userId, uid);
	}

	/**内核类实例化，给定用户ID创建内核对象， 所有核心API都是通过这个内核类YWIMCore进行调用，使用YWIMCore前必须初始化 YWAPI.init(app,
	 * appkey)<br>
	 * @param userId
	 * @param appKey 在百川后台申请的应用key
	 * @return 返回创建的内核对象，用于调用内核API
	 */
	public static synchronized YWIMCore createIMCore(String userId, String appKey) {
		return createIMCore(userId,appKey,0);
	}

	/**
	 * 给定用户ID、用户id2创建内核对象， 所有核心API都是通过这个内核类YWIMCore进行调用，使用YWIMCore前必须初始化
	 * YWAPI.init(app, appkey)
	 * 
	 * @param userId
	 * @param appKey 在百川后台申请的应用key
	 * @param uid 用户id2
	 * @return 返回创建的内核对象，用于调用内核API
	 */
	public static synchronized YWIMCore createIMCore(String userId, String appKey, long uid) {
		// An empty userId is logged with the stack trace of a RuntimeException that is built but
		// not thrown; execution continues to the lower-casing below.
		if(TextUtils.isEmpty(userId)){
			RuntimeException exception = new RuntimeException("userId is null!");
			WxLog.e(TAG, exception.toString(), exception);
		}
		// Normalizes before building the key, so "Tom " and "tom" share one core.
		userId = userId.toLowerCase();
		userId = userId.trim();
		String key = appKey + userId;
		YWIMCore imCore = (YWIMCore) mMultiAccountIMCoreMap.get(key);
		// The init check happens only on a cache miss, so cores created earlier are still
		// returned.
		if (imCore == null) {
			if(!isSDKInited()){
				if(IMChannel.DEBUG){
					throw new WXRuntimeException("sdk init not finished");
				}else{
					return null;
				}
			}
			// A uid of 0 means the stored second id is used; a nonzero uid is stored for later
			// calls. Once a core is cached, a different uid passed in is neither applied nor
			// stored.
			if(uid == 0){
				uid = getUIDFromPrefs(userId, appKey);
			}else{
				setUIDFromPrefs(userId,appKey,uid);
			}
			WxLog.i(TAG, "createIMCore userId="+userId+" appkey="+appKey+" userId2="+uid);
			imCore = new YWIMCore(appKey, userId, uid);
			mMultiAccountIMCoreMap.put(key, imCore);
			imCore.setAppKey(appKey);
		}else{
		WxLog.i(TAG, "getIMCore userId="+userId+" appkey="+appKey+" userId2="+uid);}


		return imCore;
	}

	/**获取UI接口封装的IMKit对象，所有UI API都是通过这个IMKit对象进行调用
	 * @param userId 用户ID
	 * @param appKey 在百川后台申请的应用key
	 * @return 返回IMKit对象
	 */
	public static synchronized <T> T getIMKitInstance(String userId, String appKey) {
		return getIMKitInstance(userId,appKey,0);
	}

	/**
	 * Checks init first, then rejects an empty userId or appKey with WXRuntimeException and
	 * normalizes userId as createIMCore does; on a cache miss it resolves userId2 from or into
	 * preferences and builds the kit by reflection.
	 */
	public static synchronized <T> T getIMKitInstance(String userId, String appKey,long userId2) {
		if(!isSDKInited()){
			if(IMChannel.DEBUG){
				throw new WXRuntimeException("sdk init not finished");
			}else{
				return null;
			}
		}
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appKey)) {
			throw new WXRuntimeException(
					"getIMKitInstance IllegalArgument userid=" + userId + " appkey=" + appKey);
		}
		userId = userId.toLowerCase();
		userId = userId.trim();
		String key = appKey + userId;

		// A cached kit is returned as is, ignoring the userId2 argument.
		if (mMultiAccountIMKitMap.containsKey(key)) {
			return (T) mMultiAccountIMKitMap.get(key);
		}
		WxLog.d(TAG, "getIMKitInstance, userid=" + userId+" userid2="+userId2);
		if(userId2 == 0){
			userId2 = getUIDFromPrefs(userId, appKey);
		}else{
			setUIDFromPrefs(userId,appKey,userId2);
		}

		// When the app id is 1 a kit is not built without a second id; the exception message lists
		// every cached key, e.g. "abctom," for one cached kit.
		if (YWChannel.getAppId() == 1) {
			if (userId2 == 0) {
				String mapKeys = "";
				for (String iterable_element : mMultiAccountIMKitMap.keySet()) {
					mapKeys += iterable_element + ",";
				}
				throw new WXRuntimeException("getIMKitInstance, userid=" + userId
						+ " userid2=" + userId2 + " appkey=" + appKey + " currentMapKey="
						+ key + " mapKeys=" + mapKeys);
			}
		}

		T imKit = (T) reflectCreateIMKit(userId, appKey,userId2);
		mMultiAccountIMKitMap.put(key, imKit);
		return imKit;
	}

	/**
	 * Looks up YWIMKit's protected (String, String, long) constructor by reflection and makes it
	 * accessible. An exception thrown inside the constructor is unwrapped, logged with ERR_TIPS
	 * about updating resource files, and rethrown as RuntimeException; other reflection failures
	 * are wrapped directly.
	 */
	private static Object reflectCreateIMKit(String userId, String appKey,long userId2) {

		Object route;
		try {
			Class<?> imkitCls = Class.forName("com.alibaba.mobileim.YWIMKit");
			Constructor<?> cons = imkitCls.getDeclaredConstructor(String.class,
					String.class,long.class );
			cons.setAccessible(true);
			route = cons.newInstance(userId, appKey,userId2);
			return route;
		} catch (InvocationTargetException e) {
			if (e.getTargetException() != null) {
				WxLog.e(TAG, ERR_TIPS);
				throw new RuntimeException(e.getTargetException());
			}
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	private static Object reflectCreateIMKit(String userId, String appKey) {
		return reflectCreateIMKit(userId,appKey,0);
	}


	/**获取UI接口封装的IMKit对象
	 * @param userId 用户ID
	 * @return 返回IMKit对象
	 */
	public static <T> T getIMKitInstance(String userId) {
		// Splits a long user id into its short id and appKey, then follows the two-argument path
		// with userId2 0.
		String userId_value = AccountUtils.getShortUserID(userId);//去掉用户ID中appKey的信息
		String appKey = AccountInfoTools.getAppkeyFromUserId(userId);//用户ID对应的appKey
		return getIMKitInstance(userId_value, appKey);
	}


	/**
	 * After a login the account may turn out under another id than it logged in with (a Taobao
	 * account): the kit made for the login id is then found under the account's id too.
	 */
	public static synchronized void updateIMKitInstance(String account, String lid) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(lid)) {
			return;
		}
		// Both ids are reduced to the short, lower-cased, trimmed form used in map keys; equal ids
		// leave the map untouched.
		String loginId = AccountUtils.getShortUserID(account).toLowerCase().trim();
		String shortId = AccountUtils.getShortUserID(lid).toLowerCase().trim();
		if (loginId.equals(shortId)) {
			return;
		}
		// Iterates over a copy so the puts do not disturb the loop. Example: key "abctom" with
		// loginId "tom" and shortId "jerry" gives appKey "abc" and adds "abcjerry" for the same
		// kit; the old key stays.
		for (Map.Entry<String, Object> e : new HashMap<String, Object>(mMultiAccountIMKitMap).entrySet()) {
			if (e.getKey().endsWith(loginId)) {
				String appKey = e.getKey().substring(0, e.getKey().length() - loginId.length());
				mMultiAccountIMKitMap.put(appKey + shortId, e.getValue());
			}
		}
	}

	/**获取IMKit对象对应的Map
	 * @return 返回IMKit对象对应的Map
	 */
	public static HashMap<String, Object> getMultiAccountIMKitMap() {
		// Returns the live map itself, not a copy.
		return mMultiAccountIMKitMap;
	}

	public static List<String> getLoginAccountList() {
		return mLoginAccountList;
	}

	/**
	 * Adds uid only when absent, so the list holds no duplicates.
	 */
	public static void addLoginAccount(String uid) {
		synchronized (mLoginAccountList) {
			boolean rst = mLoginAccountList.contains(uid);
			if (!rst)
				mLoginAccountList.add(uid);
		}

	}

	public static void removeLoginAccount(String uid) {
		synchronized (mLoginAccountList) {
			boolean rst = mLoginAccountList.contains(uid);
			if (rst)
				mLoginAccountList.remove(uid);
			// After a removal the first remaining account becomes current; when the list ends up
			// empty, mCurrentUser keeps its last value.
			int count = mLoginAccountList.size();
			if (count > 0) {
				mCurrentUser = mLoginAccountList.get(0);
			}
		}
	}

	public static void setCurrentUser(String uid) {
		mCurrentUser = uid;
	}
	
	/**SDK日志开关，上线前务必设置成false<br>
	 * 关联 {@link #isDebug()}
	 * */
	public static void enableSDKLogOutput(boolean logOutput){
		// Has no effect unless isDebug() is true; passing true switches WxLog to Log.VERBOSE,
		// turns on LogHelper debug mode and enables Tracker with mApp, which aliInit sets.
		if(!isDebug()){
			return;
		}
		WxLog.initLogLevel(logOutput ? Log.VERBOSE : 255);
		LogHelper.setDebugMode(logOutput);
		if(logOutput){
			Tracker.enable(mApp);
		}
	}
	
	/**设置是否启用TCMS的CrashHandler功能
	 */
	public static void setEnableCrashHandler(boolean isEnable){
		TcmsOperWrapper.getInstance().setTcmsCrashHandlerEnable(isEnable);
	}

	/**返回全局配置对象
	 * @return 返回跟YWSDK有关的全局配置对象
	 */
	private static class YWGlobalConfigInstanceHolder {
		/**
		 * Volatile so the unlocked first check in getYWSDKGlobalConfig sees a fully built config.
		 */
		private static volatile YWSDKGlobalConfig instance;
	}

	/**
	 * Uses double-checked locking on YWAPI.class, so newYWSDKGlobalConfig runs at most once and
	 * later calls skip the lock.
	 */
	public static YWSDKGlobalConfig getYWSDKGlobalConfig() {
		if(YWGlobalConfigInstanceHolder.instance == null){
			synchronized (YWAPI.class) {//双检锁
				if (YWGlobalConfigInstanceHolder.instance == null) {
					YWGlobalConfigInstanceHolder.instance = newYWSDKGlobalConfig();
				}
			}
		}
		return YWGlobalConfigInstanceHolder.instance;
	}

	/**
	 * Volatile for the same double-checked read as the global config.
	 */
	private static volatile YWSDKMtopAdvice mYWSDKMtopAdvice = null;
	/**返回全局Mtop对象
	 * @return mtop对象
	 */
	public static YWSDKMtopAdvice getYWSDKMtopAdvice() {
		if (mYWSDKMtopAdvice == null) {
			synchronized (YWAPI.class) {// 双检锁
				if (mYWSDKMtopAdvice == null) {
					mYWSDKMtopAdvice = newYWSDKMtopAdvice();
				}
			}
		}
		return mYWSDKMtopAdvice;
	}


	/**
	 * Uses the object registered for the global config pointcut, or a YWSDKGlobalConfig built with
	 * null when none is registered.
	 */
	private static YWSDKGlobalConfig newYWSDKGlobalConfig() {
		YWSDKGlobalConfig tmpYWSDKGlobalConfig = (YWSDKGlobalConfig) AdviceObjectInitUtil
				.initAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, null);
		if (tmpYWSDKGlobalConfig == null) {
			return new YWSDKGlobalConfig(null);
		}
		return tmpYWSDKGlobalConfig;
	}

	/**
	 * Same fallback as the global config: the registered Mtop advice, or one built with null.
	 */
	private static YWSDKMtopAdvice newYWSDKMtopAdvice() {
		YWSDKMtopAdvice tmpYWSDKMtopAdvice = (YWSDKMtopAdvice) AdviceObjectInitUtil
				.initAdvice(PointCutEnum.YWSDK_MTOP_POINTCUT, null);
		if (tmpYWSDKMtopAdvice == null) {
			return new YWSDKMtopAdvice(null);
		}
		return tmpYWSDKMtopAdvice;
	}

	/**
	 *注册AppMonitor相关配置
	 */
	public static void registerConfigAfterAppMonitorInit() {
		AppMonitorWrapper.registerAppMonitorConfig();
	}

	/**
	 * Starts a new thread for each call; there is no pool or queue, so concurrent async inits run
	 * in parallel.
	 */
	private static void asyncRun(final Runnable runnable) {
		Thread t = new Thread(runnable);
		t.setName("initSDKThread");
		t.start();
	}
	/**
	 * Posts onSDKInitFinish to the main looper so the callback runs on the UI thread; a null
	 * callback is skipped.
	 */
	private static void notifyInitFinish(final IYWSDKInitCallback callback) {
		if (callback == null) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSDKInitFinish();
			}
		});
	}

	/**SDK初始化完成回调接口*/
	public static interface IYWSDKInitCallback {
		/**初始化完成回调*/
		public void onSDKInitFinish();
	}


	/**
	 * A plain static field with no synchronization, set and read only through the two methods
	 * below.
	 */
	private static IYWCustomAdvice sCustomAdvice;

	public static void setCustomAdvice(IYWCustomAdvice cusAdvice) {
		sCustomAdvice = cusAdvice;
	}
	public static IYWCustomAdvice getCustomAdvice() {
		return sCustomAdvice;
	}
}

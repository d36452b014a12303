/*
 * Holds app-wide switches in static fields. The debug, click-log and SDK-debug flags are read once
 * from InitDataPre when the class loads, while the server and monitor switches start false and
 * change only through their setters. Several getters return fixed values.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.InitDataPre;

public class AliSettings {

	/** 是否可以发送测试日志  */
	public final static String KEY_SYS_IS_DEBUG = "SYS_IS_DEBUG";
	/** SDK性能问题*/
	public final static String KEY_WING_IS_DEBUG = "WING_IS_DEBUG";
	/** Wing SDK 是否允许性能监控*/
	public final static String KEY_WING_ALLOW_PERF = "WING_ALLOW_PERF";
	/** Wing SDK 是否允许远程存储自动加载*/
	public final static String KEY_WING_ALLOW_REMOTE_CACHE = "WING_ALLOW_REMOTE_CACHE";
	/** 是否可以打印点击事件日志*/
	public final static String KEY_TOAST_CLICK_LOG = "TOAST_CLICK_LOG";
	/** taobao sdk调试问题*/
	public final static String KEY_TAOBAO_IS_DEBUG = "TAOBAO_IS_DEBUG";
	/** 是否开启MTOP SPDY*/
	public final static String KEY_MTOP_SPDY_SWITCHER = "MTOP_SPDY_SWITCHER";
	/** 是否开启MTOP Https*/
	public final static String KEY_HTTPS_SWITCHER = "MTOP_HTTPS_SWITCHER";
	
	/** 图片加载模式 */
	public static final String MODEL_PIC_LOAD = "picLoadModel";
	/** Grey-release settings a scanned code sets (individuation switch and its time). */
	public static String GRAY_INDIVIDUATION;
	public static String GRAY_TIME;
	public static final String MODEL_PRE = "_model_";
	public static final int MIN_WIDTH = 110;
	public static final String OS_VERSION_PREFIX = "android:";
	/**
	 * MODEL_AUTO (-1) is what getImageLoadModel returns when no picLoadModel entry is stored.
	 */
	public static final int MODEL_AUTO = -1;
	public static final int MODEL_LOW = 1;
	public static final int MODEL_LOW_SCALE = 3;
	public static final int MODEL_MIDDLE = 2;
	public static final int MODEL_MIDDLE_SCALE = 2;
	public static final int MODEL_HIGHT = 3;
	
	/**
	 * Volatile so a switch set on one thread is seen by reads on others.
	 */
	private static volatile boolean usePreReleaseServer = false;
	private static volatile boolean useDebugServer = false;
	/**
	 * Read once at class initialisation; setDebug later changes only this in-memory copy, not what
	 * InitDataPre holds.
	 */
	private static volatile boolean debug = InitDataPre.getInstance().getBoolean(KEY_SYS_IS_DEBUG, false);
	public static boolean TOAST_CLICK_LOG = InitDataPre.getInstance().getBoolean(KEY_TOAST_CLICK_LOG, false);
	
	/** 调试问题*/
	public static boolean TAO_SDK_DEBUG = InitDataPre.getInstance().getBoolean(KEY_TAOBAO_IS_DEBUG, false);

	public static boolean isAppMonitorLogOpen = false;

	/**
	 * Each instance starts with whatever TAO_SDK_DEBUG holds when that instance is created, and
	 * does not follow later changes to it.
	 */
	private boolean isGray = TAO_SDK_DEBUG;

	public static boolean isUsePreReleaseServer() {
		return usePreReleaseServer;
	}

	public static void setUsePreReleaseServer(boolean usePreReleaseServer) {
		AliSettings.usePreReleaseServer = usePreReleaseServer;
	}

	public static boolean isUseDebugServer() {
		return useDebugServer;
	}

	public static void setUseDebugServer(boolean useDebugServer) {
		AliSettings.useDebugServer = useDebugServer;
	}

	public static boolean isDebug() {
		return debug;
	}

	/** 调用入口会依据debug控制开关，无需外部再做调用判断 */
	public static void debugWarn(String msg){
		if(debug){
			ToastUtil.showToast(msg);
		}
	}
	
	public static void setDebug(boolean debugLog) {
		AliSettings.debug = debugLog;
	}

	/**
	 * isAppMonitorLogOpen is also a public field, so it can be changed directly as well as through
	 * setAppMonitorLogOpen.
	 */
	public static boolean isAppMonitorLogOpen() {
		return isAppMonitorLogOpen;
	}
	
	public static void setAppMonitorLogOpen(boolean status) {
		isAppMonitorLogOpen =  status;
	}
	
	public static int getLoadModel() {
		return getImageLoadModel();
	}
	
	public static int getImageLoadModel() {
		// Read from InitDataPre on every call, unlike the debug flags cached at class load.
		return InitDataPre.getInstance().getInt(MODEL_PIC_LOAD, MODEL_AUTO);
	}
	
	public static String getTradeVersion(){
		return "";
	}
	
	public static void setTradeVersion(String version){
		
	}
	
	public static String getDebugHost() {
		return "";
	}

	public static String getPreReleaseHost() {
		return "";
	}

	public static void setPreReleaseHost(String host) {
		
	}

	public static String getReleaseHost() {
		return "";
	}

	/**
	 * 获取日志聚合任务时间
	 * @return 日志聚合任务时间
	 */
	public static int getSendLogTaskPeriod() {
		// Fixed at 5 * 60 * 1000 = 300000 on every call.
		return 5 * 60 * 1000;
	}
	
	/**
	 * 是否同步发送报警信息
	 */
	public static boolean isAppendLogSync() {
		return true;
	}
	
	/**
	 * 是否发送被点击的View的信息
	 */
	public static boolean isAppClickLogEnable(){
		return true;
	}
	
	public static String getAppKey() {
		return "";
	}
	
	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}

}

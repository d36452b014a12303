/*
 * Wraps native methods that run a push connection: start and stop, device register and auth,
 * client ids, tags, aliases, heartbeats, monitoring, server time and signature checks. Each java_
 * method passes its arguments to the matching native method and catches any Throwable, logging it
 * through PushLog so no native or linkage error reaches the caller. Wrappers that return a number
 * give 0 when the call throws, so a failure looks the same as a native result of 0. The static
 * block prepares CallJNI and builds the shared instance, whose constructor runs native init, and
 * finalize runs native uninit.
 */
package com.alibaba.tcms.service;

import android.util.Log;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.jnilib.CallJNI;

import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class TCMPush {
	public static final int TCM_STATUS_OFFLINE = 0;
	public static final int TCM_STATUS_ONLINE = 1;
	public static final int TCM_STATUS_LOGINING = 2;
	public static final int TCM_STATUS_FORCEDISCONNECT = 3;
	static {
		// Runs before the singleton is built a few lines below, so whatever CallJNI prepares is in
		// place when the constructor reaches native init.
		CallJNI.init();
		
		Log.i("SdkInfo", "TCMS gitCommit:c605b51020de8615475e61137b6fda6b0ac2b80b");
		Log.i("SdkInfo", "TCMS gitBranch:release-a-bugfix-1.9.7");
		// Static initializers and field initializers run in textual order, so if the sPush
		// declaration below were given an initializer such as null, it would run after this line
		// and wipe out the instance.
		sPush = new TCMPush();
	}

	private static final String TAG = "TCMPush";

	private int nTCMPush = 0;

	private static TCMPush sPush;

	/**
	 * Returns the instance built in the static block; the constructor is public, so other
	 * instances can still be made, and each one runs its own native init.
	 */
	public static TCMPush getInstance() {
		Exist.b(Exist.a() ? 1 : 0);
		return sPush;
	}

	/**
	 * An error in native init is only logged, so the object is returned even when native setup
	 * failed.
	 */
	public TCMPush() {
		java_init();
	}

	/**
	 * Runs native uninit when the garbage collector reclaims an instance; the static field keeps
	 * sPush reachable, so this does not run for it while the class stays loaded.
	 */
	@Override
	protected void finalize() {
		Exist.b(Exist.a() ? 1 : 0);
		java_uninit();
	}

	/**
	 * Any Throwable, such as an UnsatisfiedLinkError from a missing native method, is logged and
	 * dropped, so the caller gets no sign of failure.
	 */
	public void java_start(String allotUrl, String iplist, String defaultIp,
			String devId, String ver, String channelNo) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			start(allotUrl, iplist, defaultIp, devId, ver, channelNo);
		} catch (Throwable e) {
			// getMessage can be null, and string concatenation then logs the text null; the stack
			// trace is not logged.
			PushLog.e(TAG, "start error e=" + e.getMessage());
		}
	}

	public void java_stop() {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			stop();
		} catch (Throwable e) {
			PushLog.e(TAG, "stop error e=" + e.getMessage());
		}
	}

	public void java_init() {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			init();
		} catch (Throwable e) {
			PushLog.e(TAG, "init error e=" + e.getMessage());
		}
	}

	public void java_uninit() {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			uninit();
		} catch (Throwable e) {
			PushLog.e(TAG, "uninit error e=" + e.getMessage());
		}
	}

	/**
	 * The StringBuffers are the caller's own objects handed to native register, so anything the
	 * native side writes into them is what the caller reads afterwards; if the call throws, they
	 * keep their old content and 0 is returned.
	 */
	public int java_register(Map<String, String> hardwareInfo, String version,
			StringBuffer deviceId, StringBuffer deviceSecret) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = register(hardwareInfo, version, deviceId, deviceSecret);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "register error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_auth(Map<String, String> hardwareInfo, String deviceId,
			String deviceSecret, String version) {
		int ret = 0;
		try {
			ret = auth(hardwareInfo, deviceId, deviceSecret, version);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "auth error e=" + e.getMessage());
		}

		return ret;
	}

	/**
	 * A thrown error returns 0, which equals TCM_STATUS_OFFLINE, so a missing native method makes
	 * the status read as offline rather than failing.
	 */
	public int java_getTcmsStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getTcmsStatus();
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "getTcmsStatus error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_getXpushStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getXpushStatus();
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "getXpushStatus error e=" + e.getMessage());
		}
		return ret;
	}

	/**
	 * strBuf goes by reference into native getClientId; the int result and any buffer content come
	 * from the native call, and a thrown error gives 0.
	 */
	public int java_getClientId(String name, String appkey, StringBuffer strBuf) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getClientId(name, appkey, strBuf);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "java_getClientId error e=" + e.getMessage());
		}
		return ret;

	}

	public int java_getClientIdV1(String name, String appkey, Map<Integer, String> keyMaps, StringBuffer strBuf) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getClientIdV1(name, appkey, keyMaps, strBuf);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "getClientIdV1 error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_enableMsgPush(String clientId, int enable) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = enableMsgPush(clientId, enable);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "enableMsgPush error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_unregClientId(String clientId) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = unregClientId(clientId);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "unregClientId error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_setTag(String tag, String clientId) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = setTag(tag, clientId);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "setTag error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_unsetTag(String tag, String clientId) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = unsetTag(tag, clientId);
		} catch (Throwable e) {
			ret = 0;
			PushLog.e(TAG, "unsetTag error e=" + e.getMessage());
		}
		return ret;
	}

	public void java_setListener(ITCMPushListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			setListener(listener);
		} catch (Throwable e) {
			PushLog.e(TAG, "setListener error e=" + e.getMessage());
		}
	}

	/**
	 * Here the catch block does not reset ret, but it is still 0: when bindAlias throws, the
	 * assignment never completes, so the starting value is returned.
	 */
	public int java_bindAlias(String clientId, String alias) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = bindAlias(clientId, alias);
		} catch (Throwable e) {
			PushLog.e(TAG, "bindAlias error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_unbindAlias(String clientId, String alias) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = unbindAlias(clientId, alias);
		} catch (Throwable e) {
			PushLog.e(TAG, "unbindAlias error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_report(String report, int level, String msgId) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = report(report, level, msgId);
		} catch (Throwable e) {
			PushLog.e(TAG, "report error e=" + e.getMessage());
		}
		return ret;
	}

	public void java_setHeartbeatInterval(String clientId, int heartbeatTime,
			boolean enable) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			setHeartbeatInterval(clientId, heartbeatTime, enable);
		} catch (Throwable e) {
			PushLog.e(TAG, "setHeartbeatInterval error e=" + e.getMessage());
		}
	}

	public int java_getHeartRemainTime() {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getHeartRemainTime();
		} catch (Throwable e) {
			PushLog.e(TAG, "getHeartRemainTime error e=" + e.getMessage());
		}
		return ret;
	}

	public int java_getHeartbeatInterval() {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = getHeartbeatInterval();
		} catch (Throwable e) {
			PushLog.e(TAG, "getHeartbeatInterval error e=" + e.getMessage());
		}
		return ret;
	}

	public void java_sendHeartbeat(boolean force) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			sendHeartbeat(force);
		} catch (Throwable e) {
			PushLog.e(TAG, "sendHeartbeat error e=" + e.getMessage());
		}
	}

	public void java_startMonitor(String dir) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			startMonitor(dir);
		} catch (Throwable e) {
			PushLog.e(TAG, "startMonitor error e=" + e.getMessage());
		}
	}

	public void java_stopMonitor() {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			stopMonitor();
		} catch (Throwable e) {
			PushLog.e(TAG, "stopMonitor error e=" + e.getMessage());
		}
	}

	/**
	 * A thrown error returns 0L, so a caller cannot tell failure from a native time of 0.
	 */
	public long java_getServerTime() {
		Exist.b(Exist.a() ? 1 : 0);
		long ret = 0;
		try {
			ret = getServerTime();
		} catch (Throwable e) {
			PushLog.e(TAG, "getServerTime error e=" + e.getMessage());
		}
		return ret;
	}

	public void java_setTcpDataNetworkType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			setTcpDataNetworkType(type);
		} catch (Throwable e) {
			PushLog.e(TAG, "setTcpDataNetworkType error e=" + e.getMessage());
		}
	}

	public void java_setTcmsDataNetworkType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			setTcmsDataNetworkType(type);
		} catch (Throwable e) {
			PushLog.e(TAG, "setTcmsDataNetworkType error e=" + e.getMessage());
		}
	}

	/**
	 * 0 comes back both when the native check returns 0 and when it throws.
	 */
	public int java_checkSign(String content, String sign) {
		Exist.b(Exist.a() ? 1 : 0);
		int ret = 0;
		try {
			ret = checkSign(content, sign);
		} catch (Throwable e) {
			PushLog.e(TAG, "checkSign error e=" + e.getMessage());
		}
		return ret;
	}

	/**
	 * Calling these native methods directly skips the wrappers' catch, so errors such as
	 * UnsatisfiedLinkError reach the caller.
	 */
	public native void start(String allotUrl, String iplist, String defaultIp,
			String devId, String ver, String channelNo);

	public native void stop();

	public native void init();

	public native void uninit();

	public native int register(Map<String, String> hardwareInfo, String version,
			StringBuffer deviceId, StringBuffer deviceSecret);

	public native int auth(Map<String, String> hardwareInfo, String deviceId,
			String deviceSecret, String version);

	public native int getTcmsStatus();

	public native int getXpushStatus();

	public native int getClientId(String packageName, String userData,
			StringBuffer deviceToken);

	public native int getClientIdV1(String packageName, String userData,
			Map<Integer, String> keyMaps, StringBuffer deviceToken);

	public native int enableMsgPush(String deviceToken, int enableMsgPush);

	public native int unregClientId(String userAccount);

	public native int setTag(String deviceToken, String tags);

	public native int unsetTag(String deviceToken, String tags);

	public native void setListener(ITCMPushListener l);

	public native int bindAlias(String userAccount, String alias);

	public native int unbindAlias(String userAccount, String alias);

	public native int report(String content, int bizType, String bizId);

	public native void setHeartbeatInterval(String deviceToken,
			int heartbeatInterval, boolean fromUser);

	public native int getHeartRemainTime();

	public native int getHeartbeatInterval();

	public native void sendHeartbeat(boolean force);

	public native void startMonitor(String testIp);

	public native void stopMonitor();

	public native long getServerTime();

	public native void setTcpDataNetworkType(int type);

	public native void setTcmsDataNetworkType(int type);

	public native int checkSign(String content, String sign);
}

/*
 * Starts and stops a push service component through intents aimed at a package chosen by
 * SDKHelper, and in debug builds checks that the manifest declares that service correctly. The
 * public start methods ask SDKHelper.chooseService for a ClientRegInfo, then pass into the private
 * four-argument startService, which builds an intent carrying a command string, a login flag and
 * the caller's package name. On API 23 and above the intent targets MonitorActivity and is
 * launched as an activity in a new task; below that it targets TCMSService and is sent with
 * startService. Stopping follows the same API split with a stop command.
 */
package com.alibaba.tcms.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

public class ServiceChooseHelper {
	public static final String TAG = "ServiceChooseHelper";

	/**
	 * Runs only when SysUtil.isDebug() is true and throws RuntimeException, so a misconfigured app
	 * crashes during development rather than running without push; it requires an app icon, an
	 * exported TCMSService and a separate process for it.
	 */
	public static void checkManifast(Context context) {
		if (SysUtil.isDebug()) {
			// 检测IconId
			int iconId = context.getApplicationInfo().icon;
			if (iconId == 0) {
				throw new RuntimeException("plesase set application icon!!!");
			}
			// 检测push service
			ComponentName cmn = new ComponentName(context, TCMSService.class);
			try {
				ServiceInfo si = context.getPackageManager().getServiceInfo(cmn, PackageManager.GET_META_DATA);
				if (si == null) {
					throw new RuntimeException("please set service for push!");
				} else if (!si.exported) {
					throw new RuntimeException("push service need export=true!");
				}
				String processName = si.processName;
				String packName = si.packageName;
				// A process name equal to the package name means the service shares the app's main
				// process: package "a.b" with processName "a.b" is rejected, while "a.b:push"
				// passes.
				if (TextUtils.isEmpty(processName) || packName.equals(processName)) {
					throw new RuntimeException("push service need set process name!");
				}
			} catch (PackageManager.NameNotFoundException e) {
				String tmpcls = MonitorActivity.class.getName();
				String msg = "packageName=" + context.getPackageName() + " class=" + tmpcls;
				Log.e(TAG, "------------error:" + msg + "----" + e.getMessage());
			}
		}
	}

	public static ClientRegInfo chooseService(Context conetxt, boolean needReg) {
		return SDKHelper.chooseService(conetxt, needReg);
	}

	public static ClientRegInfo chooseService(Context conetxt, boolean needReg, boolean bRegClient) {
		return SDKHelper.chooseService(conetxt, needReg, bRegClient);
	}

	/**
	 * Registers the caller directly with SDKHelper using a fixed clientPriority, without choosing
	 * or starting any service.
	 */
	public static void checkServiceAndReg(Context context, String appKey) {
		ClientRegInfo clientInfo = new ClientRegInfo();
		clientInfo.clientPriority = 14544871;
		clientInfo.appKey = appKey;
		SDKHelper.regClient(context, clientInfo);
	}

	/**
	 * Skips the start when SysUtil reports the service already running in the chosen package;
	 * otherwise it starts without login (withLogin 0).
	 */
	public static void startService(Context context, String channelKey) {
		ClientRegInfo clientRegInfo = chooseService(context, true);
		PushLog.i(TAG, "ClientRegInfo, " + clientRegInfo.appKey + " " + clientRegInfo.appname);

		if (SysUtil.isTcmsServiceExist(clientRegInfo.appname)) {
			PushLog.i(TAG, "TcmsService already exist");
		} else {
			startService(context, clientRegInfo.appname, 0, channelKey);
		}
	}

	public static void startService(Context context, String channelKey, boolean bRegClient) {
		ClientRegInfo clientRegInfo = chooseService(context, true, bRegClient);
		PushLog.i(TAG, "ClientRegInfo, " + clientRegInfo.appKey + " " + clientRegInfo.appname);

		if (SysUtil.isTcmsServiceExist(clientRegInfo.appname)) {
			PushLog.i(TAG, "TcmsService already exist");
		} else {
			startService(context, clientRegInfo.appname, 0, channelKey);
		}
	}

	/**
	 * Unlike startService, this does not check whether the service already exists, and it always
	 * sends withLogin 1.
	 */
	public static void startServiceWithLogin(Context context, String channelKey) {
		ClientRegInfo clientRegInfo = chooseService(context, true);
		String appName = clientRegInfo.appname;
		startService(context, appName, 1, channelKey);
	}

	private static void startService(Context context, String appname, int withLogin, String channelKey) {
		// A null context, target package or channel key makes the call a silent no-op; an empty
		// channel key still proceeds but leaves out the push_channel_key extra.
		if (context == null || appname == null || channelKey == null) {
			return;
		}
		Intent it = new Intent();
		it.putExtra("command", "xpushnative://xpush/serviceStart");
		it.putExtra("withLogin", withLogin);
		// The appName extra is the caller's own package, while the component uses appname, the
		// package chosen to host the service, so the two can differ.
		it.putExtra("appName", context.getPackageName());

		if (!TextUtils.isEmpty(channelKey)) {
			it.putExtra("push_channel_key", channelKey);
		}

		Class tcmsServiceCls = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上
			tcmsServiceCls = MonitorActivity.class;
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			tcmsServiceCls = TCMSService.class;
		}

		PushLog.i(TAG, "startService, " + "xpushnative://xpush/serviceStart" + " code:" + withLogin
				+ " conetxt.getPackageAppName:" + context.getPackageName() + " appname:" + appname
				+ " tcmsservicename:" + tcmsServiceCls.getName());
		ComponentName cn = new ComponentName(appname, tcmsServiceCls.getName());
		it.setComponent(cn);
		// Exceptions from launching, such as a missing component, are logged and not propagated to
		// the caller.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上
				context.startActivity(it);
			} else {
				context.startService(it);
			}
		} catch (Exception e) { // 捕捉异常，并写入log
			PushLog.e(TAG, "startService err=" + e.getMessage() + " clsName=" + tcmsServiceCls.getName());
		}
	}

	public static void startService(Context context, String appname, String channelKey) {
		startService(context, appname, 0, channelKey);
	}

	/**
	 * needReg false chooses the target package without registering this client.
	 */
	public static void stopService(Context context) {
		ClientRegInfo clientRegInfo = chooseService(context, false);
		String appName = clientRegInfo.appname;
		Log.d(TAG, "stopService:" + clientRegInfo.appname);
		stopService(context, appName);
	}

	/**
	 * There is no null check or exception handling here, so a null appName or a failing launch
	 * reaches the caller.
	 */
	public static void stopService(Context context, String appName) {
		Intent it = new Intent();
		it.putExtra("command", "xpushnative://xpush/serviceStop");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上
			ComponentName cn = new ComponentName(appName, MonitorActivity.class.getName());
			it.setComponent(cn);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else {
			ComponentName cn = new ComponentName(appName, TCMSService.class.getName());
			it.setComponent(cn);
			context.startService(it);
		}
	}

	/**
	 * Stops the service only when SDKHelper.unRegClient returns true after removing this package.
	 */
	public static void exitService(Context context) {
		boolean bNeedReChooseService = SDKHelper.unRegClient(context, context.getPackageName());
		if (bNeedReChooseService) {
			stopService(context);
		}
	}

}

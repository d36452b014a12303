/*
 * Holds process-wide static state, namely the Application, ttid and app key, that other helpers
 * read through getApplication. Most methods need setAppInfo or setApplication to have run first.
 * Version and icon lookups return fixed defaults when the package lookup throws.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * Description: some common static util methods
 */
public class AppUtil {

	private static Application application;
	private static String ttid;
	
	public static String appkey = null;

	/** Set by the app: started from another app, and the number of started screens. */
	public static volatile boolean isFromOtherApp = false;
	public static volatile int activityCount = 0;

	/** The app's own info; its application becomes the one kept here. */
	public static void setAppInfo(IAppInfo info) {
		// A null info, or one without an application, leaves the current application in place.
		if (info != null && info.getApplication() != null) {
			application = info.getApplication();
		}
	}

	/** Whether this is the microsupply app itself. */
	public static boolean isCyb() {
		return application != null && "com.alibaba.wireless.microsupply".equals(application.getPackageName());
	}
	
	public static Application getApplication() {
		return application;
	}

	public static void setApplication(Application application) {
		AppUtil.application = application;
	}
	
	public static void setAppKey(String appkey){
		AppUtil.appkey = appkey;
	}
	
	/**
	 * Fills appkey lazily: when it is null or empty, the key at index 0 of the security guard
	 * static data store is looked up. The result is cached in the field for later calls.
	 */
	public static String getAppKey(){
		if(!TextUtils.isEmpty(AppUtil.appkey))
			return AppUtil.appkey;
		else{
			SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(getApplication());
			int index = 0;
			appkey = sgMgr.getStaticDataStoreComp().getAppKeyByIndex(index);
			return AppUtil.appkey;
		}
	}

	public static int getVersionCode() {
		// 500 is returned if the lookup throws, including when no application has been set.
		int versionCode = 500;
		try {
			versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e("VersionUtil", e.getMessage(), e);
		}
		return versionCode;
	}

	public static String getVersionName() {
		String versionName = "5.0.0.0";
		try {
			versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("VersionUtil", e.getMessage(), e);
		}
		return versionName;
	}
	
	public static String getPackageName(){
		return application.getPackageName();
	}

	public static int getPackageIcon() {
		// 0 is returned if the lookup fails.
		int icon = 0;
		try {
			icon = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).applicationInfo.icon;
		} catch (Exception e) {
			Log.e("VersionUtil", e.getMessage(), e);
		}
		return icon;
	}

	public static void setTTID(String ttid) {
		AppUtil.ttid = ttid;
	}

	public static String getTTID(){
		return ttid;
	}
   
	public static boolean isSimulator() {

		// Without an application there is nothing to query, so the method reports false; a
		// SecException also yields false.
		if (application == null) {
			return false;
		}
		boolean result = false;
		try {
			ISimulatorDetectComponent detector = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(
					application).getSimulatorDetectComp();
			result = (detector.isSimulator());
		} catch (SecException e) {
			e.printStackTrace();
		}
		return result;
	}

}

/*
 * Supplies the addresses EnvManager uses for the ONLINE type, which it maps to this class. The
 * fetched IP list is stored in default SharedPreferences under a key separate from OnlineEnv's,
 * and getIpList returns an empty string until saveIpList has written one.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OpenIMOnlineEnv implements TCMEnv {

	public static final String PUSH_IP_LIST_OPENIM_ONLINE_KEY = "push_ip_list_openim_online_key";

	@Override
	public String getAllotUrl() {
		return ALLOT_URL_KEY;
	}

	public static final String ALLOT_URL_KEY = "allot2.push.example";

	@Override
	public String getIpList(Context context) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		String ipListFromLocal = sharePref.getString(PUSH_IP_LIST_OPENIM_ONLINE_KEY, "");
		return ipListFromLocal;
	}

	public static final String DEFAULT_LOGIN_IP = "login2.push.example";

	@Override
	public String getDefaultIp() {
		return DEFAULT_LOGIN_IP;
	}

	@Override
	public void saveIpList(Context context, String ipList) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spEditor = sharePref.edit();

		spEditor.putString(PUSH_IP_LIST_OPENIM_ONLINE_KEY, ipList);
		// commit() writes synchronously, so the new list is visible to the next getIpList call.
		spEditor.commit();
	}

	@Override
	public String getLogUploadUrl() {
		String logurl = "http://logs.push.example/pushlogsrv";
		return logurl;
	}
}

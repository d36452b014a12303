/*
 * Supplies fixed allot, login and log-upload addresses for one environment and stores the fetched
 * server IP list in default SharedPreferences under its own key, so lists from different
 * environments do not overwrite each other. getIpList returns an empty string until saveIpList has
 * stored a value.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OnlineEnv implements TCMEnv {

	public static final String PUSH_IP_LIST_ONLINE_KEY = "push_ip_list_online_key";

	@Override
	public String getAllotUrl() {
		return ALLOT_URL_KEY;
	}

	public static final String ALLOT_URL_KEY = "allot1.push.example";

	@Override
	public String getIpList(Context context) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		String ipListFromLocal = sharePref.getString(PUSH_IP_LIST_ONLINE_KEY, "");
		return ipListFromLocal;
	}

	public static final String DEFAULT_LOGIN_IP = "login1.push.example";

	@Override
	public String getDefaultIp() {
		return DEFAULT_LOGIN_IP;
	}

	@Override
	public void saveIpList(Context context, String ipList) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spEditor = sharePref.edit();

		spEditor.putString(PUSH_IP_LIST_ONLINE_KEY, ipList);
		// commit() writes synchronously, so the list is readable through getIpList as soon as this
		// returns.
		spEditor.commit();
	}

	@Override
	public String getLogUploadUrl() {
		String logurl = "http://logs.push.example/pushlogsrv";
		return logurl;
	}
}

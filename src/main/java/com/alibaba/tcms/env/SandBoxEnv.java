/*
 * Supplies the sandbox addresses as literal IPs: the allot address has no port, while the default
 * login address carries port 443. The fetched IP list is kept in default SharedPreferences under
 * its own key and reads back as an empty string until saveIpList stores one.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SandBoxEnv implements TCMEnv {
	private static final String ALLOT_URL = "203.0.113.20";
	public static final String PUSH_IP_LIST_SANDBOX_KEY = "push_ip_list_sandbox_key";
	public static final String DEFAULT_LOGIN_IP = "203.0.113.20:443";

	@Override
	public String getAllotUrl() {
		return ALLOT_URL;
	}

	@Override
	public String getIpList(Context context) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharePref.getString(PUSH_IP_LIST_SANDBOX_KEY, "");
	}

	@Override
	public void saveIpList(Context context, String ipList) {
		 SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		 SharedPreferences.Editor spEditor = sharePref.edit();
		 spEditor.putString(PUSH_IP_LIST_SANDBOX_KEY, ipList);
		 spEditor.commit();
	}

	@Override
	public String getDefaultIp() {
		return DEFAULT_LOGIN_IP;
	}

	@Override
	public String getLogUploadUrl() {
		String logurl = "http://203.0.113.30/pushlogsrv";
		return logurl;
	}
}

/*
 * Supplies test-environment addresses: the default login and the log upload share one host on
 * different ports (13000 and 8080). The fetched IP list is kept in default SharedPreferences under
 * its own key and reads back as an empty string until saveIpList stores one.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TestEnv implements TCMEnv {

	public static final String PUSH_IP_LIST_TEST_KEY = "push_ip_list_test_key";

	@Override
	public String getAllotUrl() {
		return ALLOT_URL_KEY;
	}

	public static final String ALLOT_URL_KEY = "allot-test.push.example";

	@Override
	public String getIpList(Context context) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		String ipListFromLocal = sharePref.getString(PUSH_IP_LIST_TEST_KEY, "");
		return ipListFromLocal;
	}

	public static final String DEFAULT_LOGIN_IP = "10.125.5.71:13000";

	@Override
	public String getDefaultIp() {
		return DEFAULT_LOGIN_IP;
	}

	@Override
	public void saveIpList(Context context, String ipList) {
		SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spEditor = sharePref.edit();

		spEditor.putString(PUSH_IP_LIST_TEST_KEY, ipList);
		spEditor.commit();
	}

	@Override
	public String getLogUploadUrl() {
		String logurl = "http://10.125.5.71:8080/pushlogsrv";
		return logurl;
	}
}

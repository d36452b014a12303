/*
 * Holds one client's registration record (disabled flag, priorities, app key, registration time,
 * call counter) and serialises it to JSON under the public field-name constants. getPriority lets
 * a set servicePriority override clientPriority.
 */
package com.alibaba.tcms.client;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRegInfo {
	private static final String TAG = "ClientRegInfo";
	public static final String DISABLE_FIELD = "disable";
	public static final String CLIENT_PRIORITY_FIELD = "clientPriority";
	public static final String REG_TIME_FIELD = "regTime";
	public static final String APP_KEY = "appKey";
	public static final String SERVICE_PRIORITY_FIELD = "servicePriority"; 
	public static final String CALL_COUNT = "callCount";
	public boolean disable;
	public int clientPriority;
	public Integer servicePriority;
	public String appKey;
	/**
	 * Defaults to the construction time in epoch milliseconds.
	 */
	public Long regTime = System.currentTimeMillis();
	/**
	 * As a byte it holds -128 to 127.
	 */
	public byte callCount;
	public String appname;

	public int getPriority() {
		// Example: servicePriority 5 and clientPriority 1 gives 5; with servicePriority null it
		// gives 1.
		return servicePriority != null ? servicePriority : clientPriority;
	}
	
	public boolean isDisable() {
		return disable;
	}
	
	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(DISABLE_FIELD, disable);
			obj.put(CLIENT_PRIORITY_FIELD, clientPriority);
			// servicePriority and appKey are written only when non-null, and appname is never
			// written.
			if(servicePriority != null) {
				obj.put(SERVICE_PRIORITY_FIELD, servicePriority);
			}
			if(appKey != null) {
				obj.put(APP_KEY, appKey);
			}
			obj.put(REG_TIME_FIELD, regTime);
			obj.put(CALL_COUNT, callCount);
		} catch (JSONException e) {
			PushLog.e(TAG, e);
		}
		return obj.toString();
	}
}

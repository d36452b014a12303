/*
 * Decodes a JSON byte payload into a service type, a sub type and a data string; packData returns
 * null, so it only decodes. unpackData returns 0 once the object parses and -1 on null, empty or
 * malformed input.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device message carried as JSON.
 */
public class ImDeviceMsg implements ItfPacker {
	private static final String TAG = ImDeviceMsg.class.getSimpleName();

	private static final String SERVICE_TYPE = "serviceType";
	private static final String SUB_TYPE = "subType";
	private static final String MSG_DATA = "data";
	private int serviceType;
	private int subType;
	private String data;
	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public int unpackData(byte[] reqdata) {
		int res = -1;
		if (reqdata == null || reqdata.length <= 0) {
			return res;
		}
		// Bytes are turned into text with the platform default charset.
		String jsonStr = new String(reqdata);
		if (TextUtils.isEmpty(jsonStr)) {
			return res;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Each key is optional, and a missing key leaves the earlier value, 0 or null on a
			// fresh object.
			if (jsonObj.has(SERVICE_TYPE)) {
				serviceType = jsonObj.getInt(SERVICE_TYPE);
			}
			if (jsonObj.has(SUB_TYPE)) {
				subType = jsonObj.getInt(SUB_TYPE);
			}
			if (jsonObj.has(MSG_DATA)) {
				data = jsonObj.getString(MSG_DATA);
			}

			res = 0;
		} catch (JSONException e) {
			WxLog.w(TAG, "unpackData cause error:" + e.getMessage());
		}
		return res;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getSubType() {
		return subType;
	}

	public String getData() {
		return data;
	}

}

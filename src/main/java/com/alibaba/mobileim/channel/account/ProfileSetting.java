/*
 * Account settings parsed from a profile response: three int flags set one by one, plus the raw
 * settings JSON object that the key-based getters read on demand. When no raw object was set, or a
 * key is missing or of the wrong type, the getters log and return 0, null or 0.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileSetting implements IProfileAccountSetting {
	/**
	 * Reported through getFriendVerifyFlag.
	 */
	private int verifyFlag;
	private int LogisticsAlarmFlag;
	private int hotBuyAlarmFlag;
	private JSONObject object;

	protected ProfileSetting() {
	}

	protected void setJSONObject(JSONObject object) {
		this.object = object;
	}

	public void setVerifyFlag(int verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	public void setLogisticsAlarmFlag(int logisticsAlarmFlag) {
		LogisticsAlarmFlag = logisticsAlarmFlag;
	}

	public void setHotBuyAlarmFlag(int hotBuy) {
		this.hotBuyAlarmFlag = hotBuy;
	}

	@Override
	public int getFriendVerifyFlag() {
		return verifyFlag;
	}

	@Override
	public int getLogisticsAlarmFlag() {
		return LogisticsAlarmFlag;
	}

	@Override
	public int getIntValue(String key) {
		if (object != null) {
			try {
				// org.json converts numeric strings, so a stored "1" returns 1, while a missing
				// key falls through to the 0 below.
				return object.getInt(key);
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return 0;
	}

	@Override
	public String getStringValue(String key) {
		if (object != null) {
			try {
				return object.getString(key);
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return null;
	}

	@Override
	public long getLongValue(String key) {
		if (object != null) {
			try {
				return object.getLong(key);
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return 0;
	}

	@Override
	public int getHotBuyAlarmFlag() {
		return hotBuyAlarmFlag;
	}

}

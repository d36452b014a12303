/*
 * Parses a settings response that holds a "common" object. It copies the requested keys into
 * preferences under lid + key, builds a YWCommonSettingsModel, caches it per lid in
 * YWIMPersonalSettings and passes it to callback.onSuccess. When the caller passes null keys, the
 * five standard common keys are used. JSON errors reach callback.onError with code 0.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单独用于getSettings返回common set部分内容
 */
public class CommonQueryCallback extends QuerySettingCallback {

	private Account account;
	private List<String> extraKeys;

	public CommonQueryCallback(Account account, List<String> keys, IWxCallback callback) {
		super(callback);
		this.account = account;
		extraKeys = keys;
		if(extraKeys == null){
			extraKeys = new ArrayList<String>();
			extraKeys.add("receiveWwPcOL");
			extraKeys.add("keepOnline");
			extraKeys.add("pushWwPcOL");
			extraKeys.add("nonPushAtNight");
			extraKeys.add("msgRemindNoDisturb");
		}
	}

	/**
	 * 获取结果
	 * @param jsonResultStr
	 */
	@Override
	public void parseResult(String jsonResultStr) {
		try {
			JSONObject allSettings = new JSONObject(jsonResultStr);
			// getJSONObject throws JSONException when "common" is missing or is not an object, so
			// that case is handled by the catch below.
			JSONObject commonSetting = allSettings.getJSONObject("common");
			if (commonSetting == null) {
				if(callback != null){
					callback.onError(0, "没查到普通设置项信息!");
				}
				return;
			}
			if(extraKeys != null){
				for (String key : extraKeys) {
					if(commonSetting.has(key)){
						// msgRemindNoDisturb holds JSON text and is saved as a string; every other
						// key is read with getInt, and a non-numeric value throws, which stops the
						// loop and sends onError.
						if(key.equals("msgRemindNoDisturb")){
							String setting = commonSetting.getString(key);
							IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid()+key, setting);
						}else{
							int setting = commonSetting.getInt(key);
							IMPrefsTools.setIntPrefs(IMChannel.getApplication(), account.getLid()+key, setting);
						}
					}
				}
				// The model is built from the whole common object, whatever keys were requested.
				YWCommonSettingsModel model = generateYWCommonSettingsModel(commonSetting);
				YWIMPersonalSettings.getInstance().getCommonSettingCache().put(account.getLid(), model);
				if(callback != null){
					callback.onSuccess(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(callback != null){
				callback.onError(0, e.getMessage());
			}
		}
	}

	@Override
	public void success(String result) {
		parseResult(result);
	}
	
	private YWCommonSettingsModel generateYWCommonSettingsModel(JSONObject commonSetting){//普通设置信息返回
		int receiveWwPcOL = 0;
		int keepOnline = 0;
		int pushWwPcOL = 0;
		int nonPushAtNight = 0;
		int msgRemindNoDisturbType = 0;
		// Values used when a key is absent: 0 for the numeric settings, and "0000" for both the
		// start and end of the no-disturb time.
		String msgRemindNoDisturbTimeStart = "0000";
		String msgRemindNoDisturbTimeEnd = "0000";
		try {
			if(commonSetting.has("receiveWwPcOL")){
				receiveWwPcOL = commonSetting.getInt("receiveWwPcOL");
			}
			if(commonSetting.has("keepOnline")){
				keepOnline = commonSetting.getInt("keepOnline");
				
			}
			if(commonSetting.has("pushWwPcOL")){
				pushWwPcOL = commonSetting.getInt("pushWwPcOL");
			}
			if(commonSetting.has("nonPushAtNight")){
				nonPushAtNight = commonSetting.getInt("nonPushAtNight");
			}
			
			if(commonSetting.has("msgRemindNoDisturb")){
				// The value is JSON text parsed a second time; if any parse fails, fields already
				// read keep their values and the rest keep their defaults.
				JSONObject msgRemindNoDisturb = new JSONObject(commonSetting.getString("msgRemindNoDisturb"));
				if(msgRemindNoDisturb.has("type")){
					msgRemindNoDisturbType = msgRemindNoDisturb.getInt("type");
				}
				if(msgRemindNoDisturb.has("start")){
					msgRemindNoDisturbTimeStart = msgRemindNoDisturb.getString("start");
				}
				if(msgRemindNoDisturb.has("end")){
					msgRemindNoDisturbTimeEnd = msgRemindNoDisturb.getString("end");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new YWCommonSettingsModel(receiveWwPcOL, keepOnline, pushWwPcOL, nonPushAtNight, msgRemindNoDisturbType, msgRemindNoDisturbTimeStart, msgRemindNoDisturbTimeEnd);
	}
}

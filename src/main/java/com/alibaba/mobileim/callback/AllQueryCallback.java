/*
 * Handles the response to a query that returns every setting in one JSON object. It first passes
 * the raw string to the callback and records the fetch time. It then splits the "set", "tribe",
 * "peer" and "extra" sections into per-account preferences and content-provider rows. Preference
 * keys are the account lid followed by the setting key, and only keys on the constructor's two
 * lists are copied. Each section method catches its own JSONException, so a bad entry ends only
 * that section.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMPrefsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllQueryCallback extends QuerySettingCallback {

	private Account account;
	private List<String> commonSettingKeys;
	private List<String> extraSettingKeys;

	public AllQueryCallback(Account account, IWxCallback callback) {
		super(callback);
		this.account = account;
		// The fields have no initializers, so this is always true in the constructor; the common
		// list is always these five keys.
		if(commonSettingKeys == null){
			commonSettingKeys = new ArrayList<String>();
			commonSettingKeys.add("receiveWwPcOL");
			commonSettingKeys.add("keepOnline");
			commonSettingKeys.add("pushWwPcOL");
			commonSettingKeys.add("nonPushAtNight");
			commonSettingKeys.add("msgRemindNoDisturb");
		}
		
		if(extraSettingKeys == null){
			// If no key set has been saved under lid + "customSettingsKeySet", extraSettingKeys
			// stays null and the "extra" section is skipped.
			Set<String> set = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid()+"customSettingsKeySet");
			if(set != null){
				extraSettingKeys = new ArrayList<String>(set);	
			}
		}
	}

	@Override
	public void success(String result) {
		parseResult(result);
	}
	/**
	 * 获取结果
	 * @param jsonResultStr
	 */
	@Override
	public void parseResult(String jsonResultStr) {
		parseSettings(jsonResultStr);
	}

	private void parseSettings(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) return;
		// The callback receives the raw JSON before any parsing, so it succeeds even if parsing
		// fails later; an empty or null string returns before the callback is called.
		if(callback != null)
			callback.onSuccess(jsonString);
		// The fetch time saved is the account's server time at the moment of receipt, not a value
		// from the response.
		IMPrefsTools.setLongPrefs(IMChannel.getApplication(),account.getLid()+"lastGetAllSettingsTime",account.getServerTime());
		try {
			JSONObject allSettings = new JSONObject(jsonString);
			if (allSettings.has("set")) {
				JSONObject commonSetting = allSettings.getJSONObject("set");
				parseCommonSettings(commonSetting);
			}
			if (allSettings.has("tribe")) {
				JSONArray tribesSetting = allSettings.getJSONArray("tribe");
				parseTribeSettings(tribesSetting);
			}
			if (allSettings.has("peer")) {
				JSONArray peersSetting = allSettings.getJSONArray("peer");
				parsePeerSetting(peersSetting);
			}
			if (allSettings.has("extra")) {
				JSONObject customSetting = allSettings.getJSONObject("extra");
				parseCustomSettings(customSetting);
			}
		} catch (JSONException e) {
			WxLog.d("GetSettings", "parseSettings error!!!");
		}
	}

	private void parseTribeSettings(JSONArray tribesSetting) {
		try {
			if (tribesSetting.length()>0) {
				ContentValues[] values = new ContentValues[tribesSetting.length()];
				List<String[]> selectionArgs = new ArrayList<String[]>(tribesSetting.length());
				String selection = "tribeid=?";
				for (int i = 0; i < tribesSetting.length(); i++) {
					JSONObject tribe = tribesSetting.getJSONObject(i);
					String[]   selectionArg = null;
					
					int flag = 0;
					int atFlag = 0;
					// values and selectionArgs stay index-aligned: an entry without "tid" still
					// adds a row of values together with a null argument.
					if (tribe.has("tid")) {
						selectionArg = new String[] { String.valueOf(tribe
								.getLong("tid")) };
					}
					if (tribe.has("flag")) {
						flag = tribe.getInt("flag");
					}
					if (tribe.has("atFlag")) {
						atFlag = tribe.getInt("atFlag");
					}

					// Any non-zero flag forces atFlag to 1, whatever the response said for atFlag.
					if (flag!=0){
						atFlag=1;//flag有值时atFlag置1
					}
																							
					ContentValues value = new ContentValues();
					// Packs atFlag above the low 8 bits and flag into them; for example, flag 2
					// gives atFlag 1 and (1 << 8) | 2 = 258, while flag 0 with atFlag 1 gives 256.
					int recType = (atFlag<<8)|flag;
					value.put("recType", recType);
					values[i] = value;
					selectionArgs.add(selectionArg);
				}
				
				DataBaseUtils.updateValue(IMChannel.getApplication(), TribesConstract.Tribes.CONTENT_URI,
								account.getLid(), selection, selectionArgs,
								values);
			}
		} catch (JSONException e) {
			WxLog.d("GetSettings", "parseTribeSettings error!!!");
		}
	}
	
	/**
	 * Authority and table of a second provider; the peer settings are written there only when
	 * IMChannel.getAppId() is 2.
	 */
	final String AUTHORITY = "com.alibaba.mobileim.gingko.model.provider";
	final String TABLE_NAME = "user";
	final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	private void parsePeerSetting(JSONArray peerSettings) {
		try {
			if (peerSettings.length()>0) {
				List<ContentValues> valueList = new ArrayList<ContentValues>(peerSettings.length());
				List<String[]> selectionArgs = new ArrayList<String[]>(peerSettings.length());
				String selection = "userId=?";
				for (int i = 0; i < peerSettings.length(); i++) {
					JSONObject peer = peerSettings.getJSONObject(i);
					String[]   selectionArg = null;
					int flag = 0;
					// Peers without "nick" are skipped, so the list holds only named peers; a
					// missing "flag" stores 0.
					if(peer.has("nick")){
						selectionArg = new String[] { peer.getString("nick") };
						if (peer.has("flag")) {
							flag = peer.getInt("flag");
						}
						
						ContentValues value = new ContentValues();
						value.put("receiveFlag", flag);
						valueList.add(value);
						selectionArgs.add(selectionArg);
						// Also updates the in-memory receive-flag cache keyed by nick, so readers
						// of the cache see the new flag without a database read.
						account.getContactManager().getContactsCache().getMsgReceiveFlagCache().put(peer.getString("nick"), flag);
					}
				}
				ContentValues[] values = valueList.toArray(new ContentValues[valueList.size()]);
				// When the app id is 2, the same rows go to the "user" table first, and then to
				// WXContacts below.
				if(IMChannel.getAppId() == 2){
					DataBaseUtils.updateValue(IMChannel.getApplication(), Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME),
						account.getLid(), selection,
						selectionArgs, values);
				}
				DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI,
						account.getLid(), selection,
						selectionArgs, values);
			}
		} catch (JSONException e) {
			WxLog.d("GetSettings", "parsePeerSetting error!!!");
		}
	}

	private void parseCommonSettings(JSONObject commonSetting) {
		try {
			if(commonSettingKeys != null){
				for (String key : commonSettingKeys) {//默认设置
					// Only listed keys that are present are copied; getString returns numbers as
					// text too, so every common setting is saved as a string preference.
					if (!commonSetting.has(key)) continue;
					String value = commonSetting.getString(key);
					IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid()+key, value);
				}
			}
		} catch (JSONException e) {
			WxLog.d("GetSettings", "parseCommonSettings error!!!");
		}
	}
	
	private void parseCustomSettings(JSONObject customSetting) {
		try {
			if(extraSettingKeys != null){
				for (String key : extraSettingKeys) {
					// Same rule as the common settings: only saved custom keys that are present
					// are written, as strings.
					if (!customSetting.has(key)) continue;
					String value = customSetting.getString(key);
					IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid()+key, value);
				}
			}
		} catch (JSONException e) {
			WxLog.d("GetSettings", "parseCustomSettings error!!!");
		}
	}
}

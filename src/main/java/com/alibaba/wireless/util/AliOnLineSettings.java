/*
 * Keeps one JSON object string in common preferences under a fixed key and reads single boolean or
 * string fields back from it. saveOnlineEnv replaces the whole string, and each getter re-reads
 * and re-parses it on every call.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;

public class AliOnLineSettings {
	private static AliOnLineSettings instance;
	private final String mLocalEnvKey = "WIRELESS_ONLINE_ENV_SETTINGS";
	public static String ONLINE_SETTINGS = "settings";
	
	private AliOnLineSettings(){}
	
	public static AliOnLineSettings instance(){
		if(instance == null){
			instance = new AliOnLineSettings();
		}
		return instance;
	}
	
	public void saveOnlineEnv(String onlineEnv){
		CommonPreferences.getInstance(AppUtil.getApplication()).setString(mLocalEnvKey,onlineEnv);
	}
	
	public Boolean getOnlineEnvBoolean(String key){
		// Stays null when nothing was saved, when the saved text is empty, or when the key is
		// absent from the parsed object.
		Boolean retValue = null;
		String onlineEnv =  CommonPreferences.getInstance(AppUtil.getApplication()).getString(mLocalEnvKey);
		if(!TextUtils.isEmpty(onlineEnv)){
			JSONObject json_env =  JSONObject.parseObject(onlineEnv);
			if(json_env != null){
				retValue = json_env.getBoolean(key);				
			}
		}
		return retValue;			
	}
	
	/**
	 * Same lookup as getOnlineEnvBoolean, but the field comes back as a string.
	 */
	public String getOnlineEnvStr(String key){
		String retValue = null;
		String onlineEnv =  CommonPreferences.getInstance(AppUtil.getApplication()).getString(mLocalEnvKey);
		if(!TextUtils.isEmpty(onlineEnv)){
			JSONObject json_env =  JSONObject.parseObject(onlineEnv);
			if(json_env != null){
				retValue = json_env.getString(key);				
			}
		}
		return retValue;			
	}

}

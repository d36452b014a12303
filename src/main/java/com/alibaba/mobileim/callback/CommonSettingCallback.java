/*
 * After a settings write succeeds, copies the submitted map into preferences under lid + key.
 * Integer values are saved as int preferences and String values as string preferences.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMPrefsTools;

import java.util.HashMap;

/**
 * 单独用于setSettings返回共有内容
 */
public class CommonSettingCallback extends ConfigSettingCallback {

	private Account account;
	private HashMap<String, Object> commonSettings;
	
	public CommonSettingCallback(Account account, HashMap<String, Object> settings, IWxCallback callback) {
		super(callback);
		commonSettings = settings;
		this.account = account;
	}

	@Override
	public void success() {
		for (String key : commonSettings.keySet()) {
			// Values of any other type, and null values, are skipped and not saved.
			if (commonSettings.get(key) instanceof Integer) {
				IMPrefsTools.setIntPrefs(IMChannel.getApplication(), account.getLid() + key, (Integer) commonSettings.get(key));
			} else if (commonSettings.get(key) instanceof String) {
				IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, (String) commonSettings.get(key));
			}
		}
	}

}

/*
 * Runs once the settings service accepts a custom-settings change, when ConfigSettingCallback
 * calls success. It writes each new key and value to the account's preferences under lid plus key
 * and to the shared in-memory cache. It also adds the keys to the account's stored key set, so the
 * set names every custom key written so far.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the app's own settings once the server took them: in memory, and per account in the
 * preferences with the set of their keys ("customSettingsKeySet").
 */
public class CustomSettingCallback extends ConfigSettingCallback {

    private final Account account;
    private final HashMap<String, String> settings;

    public CustomSettingCallback(Account account, HashMap<String, String> settings, IWxCallback callback) {
        super(callback);
        this.account = account;
        this.settings = settings;
    }

    @Override
    public void success() {
        Set<String> keys = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet");
        // The stored set is copied, so the set returned by the preferences is not itself changed,
        // and a fresh set is used when none was stored; e.g. stored {a} plus settings {b} writes
        // back {a, b}.
        Set<String> all = keys == null ? new HashSet<String>() : new HashSet<String>(keys);
        for (Map.Entry<String, String> e : settings.entrySet()) {
            IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + e.getKey(), e.getValue());
            YWIMPersonalSettings.getInstance().getCustomSettingCache().put(e.getKey(), e.getValue());
            all.add(e.getKey());
        }
        IMPrefsTools.setStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet", all);
    }
}

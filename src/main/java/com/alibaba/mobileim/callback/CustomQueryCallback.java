/*
 * Parses the settings service's JSON answer for the app's custom settings. From the "extra" object
 * it takes each key the caller asked for, or every key when no list was given. It stores each one
 * in the account's preferences under lid plus key and in the shared in-memory cache, then hands
 * the collected map to the caller's callback. A malformed answer goes to onError instead of the
 * map.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the app's own settings (section "extra") of the answer, keeps them and hands them on
 * as a map.
 */
public class CustomQueryCallback extends QuerySettingCallback {

    private final Account account;
    private final List<String> keys;

    public CustomQueryCallback(Account account, List<String> keys, IWxCallback callback) {
        super(callback);
        this.account = account;
        this.keys = keys;
    }

    @Override
    public void success(String result) {
        parseResult(result);
    }

    @Override
    public void parseResult(String jsonResultStr) {
        HashMap<String, String> datas = new HashMap<String, String>();
        try {
            JSONObject extra = new JSONObject(jsonResultStr).optJSONObject("extra");
            if (extra != null) {
                java.util.Iterator<String> it = extra.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // A null key list accepts every key; e.g. keys ["a"] with extra
                    // {"a":"1","b":"2"} stores and returns only a.
                    if (keys == null || keys.contains(key)) {
                        String value = extra.getString(key);
                        datas.put(key, value);
                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, value);
                        YWIMPersonalSettings.getInstance().getCustomSettingCache().put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            // Entries stored before the failing one stay in the preferences and the cache, but the
            // caller hears only the error.
            onError(0, "bad settings answer");
            return;
        }
        if (callback != null) {
            callback.onSuccess(datas);
        }
    }
}

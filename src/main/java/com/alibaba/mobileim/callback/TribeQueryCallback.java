/*
 * Parses the settings service's JSON answer for tribe message receive settings. Each entry of the
 * "tribe" array becomes a YWTribeSettingsModel, is cached in the shared tribe cache under its
 * tribe id, and is added to the list handed to the caller's callback. A missing array yields an
 * empty list; a bad entry reports an error instead.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tribes' message receive settings (section "tribe": [{"tid","flag","atflag"}]),
 * keeps them and hands them on as a list.
 */
public class TribeQueryCallback extends QuerySettingCallback {

    public TribeQueryCallback(Account account, List<Object> tids, IWxCallback callback) {
        super(callback);
    }

    @Override
    public void success(String result) {
        parseResult(result);
    }

    @Override
    public void parseResult(String jsonResultStr) {
        ArrayList<YWTribeSettingsModel> list = new ArrayList<YWTribeSettingsModel>();
        try {
            JSONArray tribes = new JSONObject(jsonResultStr).optJSONArray("tribe");
            for (int i = 0; tribes != null && i < tribes.length(); i++) {
                JSONObject o = tribes.getJSONObject(i);
                // tid is required, since getLong throws when it is absent, while flag and atflag
                // default to 0 through optInt.
                YWTribeSettingsModel model = new YWTribeSettingsModel(o.getLong("tid"), o.optInt("flag"), o.optInt("atflag"));
                YWIMPersonalSettings.getInstance().getTribeSettingCache().put(model.getTribeId(), model);
                list.add(model);
            }
        } catch (JSONException e) {
            onError(0, "bad settings answer");
            return;
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }
}

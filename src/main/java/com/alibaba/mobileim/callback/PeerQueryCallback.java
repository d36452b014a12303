/*
 * Parses the settings service's JSON answer for per-contact message receive settings. Each entry
 * of the "peer" array becomes a YWPeerSettingsModel whose short id and app key are split from the
 * full uid. The model is cached under that full uid in the shared peer cache and collected into
 * the list handed to the caller's callback. A missing "peer" array gives an empty list; a
 * malformed entry sends an error instead of the list.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the contacts' message receive settings (section "peer": [{"uid","flag"}]), keeps them
 * and hands them on as a list.
 */
public class PeerQueryCallback extends QuerySettingCallback {

    public PeerQueryCallback(Account account, IWxCallback callback) {
        super(callback);
    }

    @Override
    public void success(String result) {
        parseResult(result);
    }

    @Override
    public void parseResult(String jsonResultStr) {
        ArrayList<YWPeerSettingsModel> list = new ArrayList<YWPeerSettingsModel>();
        try {
            JSONArray peers = new JSONObject(jsonResultStr).optJSONArray("peer");
            for (int i = 0; peers != null && i < peers.length(); i++) {
                JSONObject o = peers.getJSONObject(i);
                String uid = o.getString("uid");
                // A missing flag reads as 0 through optInt, while a missing uid throws and ends
                // the parse with an error.
                YWPeerSettingsModel model = new YWPeerSettingsModel(AccountInfoTools.getShortUserID(uid),
                        AccountInfoTools.getAppkeyFromUserId(uid), o.optInt("flag"));
                YWIMPersonalSettings.getInstance().getPeerSettingCache().put(uid, model);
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

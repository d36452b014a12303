/*
 * Runs after the settings service accepts a contact's new receive flag. It stores the flag in the
 * shared peer cache under the full user id, as a model whose short id and app key are split from
 * that id, the same way PeerQueryCallback caches query results.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

/**
 * Keeps a contact's message receive setting once the server took it.
 */
public class PeerSettingCallback extends ConfigSettingCallback {

    private final String userId;
    private final int flag;

    public PeerSettingCallback(Account account, String userId, int flag, IWxCallback callback) {
        super(callback);
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public void success() {
        YWIMPersonalSettings.getInstance().getPeerSettingCache().put(userId, new YWPeerSettingsModel(
                AccountInfoTools.getShortUserID(userId), AccountInfoTools.getAppkeyFromUserId(userId), flag));
    }
}

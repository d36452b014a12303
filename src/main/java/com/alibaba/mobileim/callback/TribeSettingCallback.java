/*
 * Runs after the settings service accepts a tribe's new receive flags. It stores them as one model
 * in the shared tribe cache keyed by the tribe id, so later readers of that cache see the new flag
 * and at-flag.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;

/**
 * Keeps a tribe's message receive setting once the server took it.
 */
public class TribeSettingCallback extends ConfigSettingCallback {

    private final long tid;
    private final int flag;
    private final int atFlag;

    public TribeSettingCallback(Account account, long tid, int flag, int atFlag, IWxCallback callback) {
        super(callback);
        this.tid = tid;
        this.flag = flag;
        this.atFlag = atFlag;
    }

    @Override
    public void success() {
        YWIMPersonalSettings.getInstance().getTribeSettingCache().put(tid, new YWTribeSettingsModel(tid, flag, atFlag));
    }
}

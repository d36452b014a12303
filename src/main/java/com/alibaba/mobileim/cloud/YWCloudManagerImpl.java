/*
 * Forwards cloud-state operations from the YWCloudManager contract to the ICloudMessageManager
 * held by the current Account. setCurrentAccount must run first, because it stores the account and
 * caches that account's manager, which the three operations then call.
 */
package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;

public class YWCloudManagerImpl implements YWCloudManager{
    private Account mWxAccount;
    private ICloudMessageManager mCloudMessageManager;

    public void setCurrentAccount(Account wxAccount){
        mWxAccount = wxAccount;
        // The manager is read once here, so a later change inside the account is not seen until
        // setCurrentAccount is called again.
        mCloudMessageManager = mWxAccount.getCloudMessageManager();
    }

    @Override
    public void setCloudState(boolean enable, IWxCallback callback) {
        // With no manager set, the call returns without touching the callback.
        if(mCloudMessageManager != null)
            mCloudMessageManager.setCloudState(enable,callback);
    }

    @Override
    public void getCloudState(IWxCallback callback) {
        mCloudMessageManager.getCloudState(callback);
    }

    @Override
    public void verifyCloudPassword(String password, IWxCallback callback) {
        // Password verification is routed to the manager's setCloudPassword with the same
        // callback.
        mCloudMessageManager.setCloudPassword(password,callback);
    }
}

package com.alibaba.wireless.common.user.mobile.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.taobao.login4android.session.SessionManager;

/**
 * Signs in again from the session the SDK kept (it survives a restart). Without one, the sign-in
 * screen opens when showUI is set; otherwise the login fails.
 */
public class AutoLoginBiz {

    public void autoLogin(boolean showUI) {
        Context context = DataProviderFactory.getApplicationContext();
        SessionManager session = SessionManager.getInstance(context);
        if (session.checkSessionValid()) {
            LoginCaller.saveSession(session.getSid(), session.getEcode(), session.getNick(), session.getUserId(),
                    session.getLoginToken());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ali.user.sdk.login.SUCCESS"));
        } else if (showUI) {
            new AliUserLogin().setupLogn(context);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
        }
    }
}

package com.alibaba.wireless.common.user.mobile.logut;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.user.LoginStorage;

/**
 * Ends the session: the SDK's session, then the app's (clearing the sid logs Mtop out), then the
 * login listeners hear weedout.
 */
public class LogoutBusiness {

    public void logoutFrom(Context context) {
        AliUserLogin.logout(context);
        LoginStorage storage = LoginStorage.getInstance();
        storage.setSid(null);
        storage.clearStore();
        B2BCallback.getInstance().invoke("com.ali.user.sdk.logout");
    }
}

package com.alibaba.wireless.common.user.mobile.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.alibaba.wireless.user.LoginStorage;

/**
 * Sees each finished sign-in before the SDK announces it: the session goes into LoginStorage
 * first, so B2BActionReceiver reads the new sid, ecode and user id when the success broadcast
 * arrives. A result without a sid is not announced.
 */
public class LoginCaller implements OnLoginCaller {

    @Override
    public void filterLogin(MtopMloginServiceLoginResponseData data, AbsNotifyFinishCaller caller) {
        if (data == null || TextUtils.isEmpty(data.sid)) {
            return;
        }
        saveSession(data.sid, data.ecode, data.nick, data.userId, data.loginToken);
        Bundle result = new Bundle();
        result.putString("sid", data.sid);
        result.putString("userId", data.userId);
        result.putString("nick", data.nick);
        caller.notifyPacelable(result);
    }

    static void saveSession(String sid, String ecode, String nick, String userId, String token) {
        LoginStorage storage = LoginStorage.getInstance();
        storage.setSid(sid);
        storage.setEcode(ecode);
        storage.setNick(nick);
        storage.setUserName(nick);
        storage.setLoginId(nick);
        storage.setUserId(userId);
        storage.setHavanaId(userId);
        storage.setToken(token);
    }
}

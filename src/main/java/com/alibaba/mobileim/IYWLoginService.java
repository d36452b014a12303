/*
 * Contract for logging an IM account in and out, registering listeners that hear connection
 * changes, and reading the current login state and user id. Login goes through a YWLoginParam; the
 * two overloads that take user id and password directly are marked deprecated.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;

/**
 * Login and logout of an IM account, and its connection state.
 */
public interface IYWLoginService {

    @Deprecated
    void login(String userId, String password, long loginTimeout, IWxCallback callback);

    @Deprecated
    void login(String userId, String password, YWPwdType pwdType, long loginTimeout, IWxCallback callback);

    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);

    void addConnectionListener(IYWConnectionListener listener);

    void removeConnectionListener(IYWConnectionListener listener);

    YWLoginState getLoginState();

    String getLoginUserId();
}

package com.alibaba.mobileim.login;

/**
 * Told of the login state of an account as it changes.
 */
public interface IYWLoginStateCallback {

    void onLoginStateChange(YWLoginState state);
}

/*
 * Implements ILoginCallback with empty bodies, so every login event, from logging in and success
 * through failure, logout, relogin, forced disconnect, status, server address, version and
 * other-platform changes, has no effect. A subclass can override only the callbacks it needs.
 */
package com.alibaba.wireless.wangwang.listener;

import com.alibaba.mobileim.channel.event.ILoginCallback;

public class LoginStatusListener implements ILoginCallback {

    public void onLogining() {

    }

    public void onLoginSuccess(String sessionName, String detail) {

    }

    public void onFail(int errorCode) {

    }

    public void onLogout() {

    }

    public void onReLoginSuccess() {

    }

    public void onForceDisconnect(byte reason, String sessionName, String detail) {

    }

    public void onEServiceStatusUpdate(byte reason) {

    }

    public void onServerAddressNotify(String serverAddress) {

    }

    @Override
    public void onVersionNotify(String version, String downloadURL) {

    }
    @Override
    public void onOtherPlatformLoginStateChange(int platform, int state, int reason) {

    }
}

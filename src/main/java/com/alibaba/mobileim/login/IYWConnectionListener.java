package com.alibaba.mobileim.login;

/**
 * Told when the IM connection of an account drops or comes back.
 */
public interface IYWConnectionListener {

    /**
     * @param code reason: 0 normal logout, -3 logged in elsewhere, or a login failure code
     */
    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}

package com.alibaba.mobileim;

/**
 * Lets the app's own account system give the IM its session.
 */
public interface IOpenAccountAdapter {

    String getSessionId();

    String getOpenId();

    /** Renews the session. */
    void refresh();
}

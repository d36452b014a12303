package com.alibaba.mobileim;

/**
 * Told when a message comes for the account, to refresh what the app shows.
 */
public interface IYWUIPushListener {

    void onMessageComing();
}

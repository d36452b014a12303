package com.alibaba.mobileim.channel.event;

/**
 * Told when the channel service is connected or lost.
 */
public interface IServiceConnectListener {

    void onServiceConnected();

    void onServiceDisConnected(int errorCode);
}

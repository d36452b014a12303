package com.alibaba.mobileim.channel;

/**
 * What the app tells the channel about its build: the channel (market) it was built for.
 */
public interface BuildInfo {

    String getTTID();
}

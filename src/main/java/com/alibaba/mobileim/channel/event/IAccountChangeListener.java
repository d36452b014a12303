package com.alibaba.mobileim.channel.event;

/**
 * Told when the account of the channel logs out.
 */
public interface IAccountChangeListener {

    void onAccountLogOut();
}

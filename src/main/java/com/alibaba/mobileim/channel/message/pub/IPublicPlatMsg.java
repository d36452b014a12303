package com.alibaba.mobileim.channel.message.pub;

import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

/**
 * A message of a public account: its items and the tracking data.
 */
public interface IPublicPlatMsg extends IMsg {

    List<IPublicPlatItemMsg> getPubMessages();

    String getUsertrack();
}

package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * Told of each message the IM service receives, with its conversation type.
 */
public interface MessageStatusListener {

    void onReceive(Message message, int conversationType);
}

package com.alibaba.mobileim.channel.upload.args;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;

import org.json.JSONObject;

/**
 * Makes the arguments of a chunked upload of a message's file.
 */
public interface ArgCreator {

    JSONObject createArgs(EgoAccount account, String receiveId, IMsg msg, boolean isGroup);
}

package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;

import java.util.HashMap;
import java.util.List;

/**
 * Sends tribe messages that at ("@") members: the text goes to the tribe with the at flag and
 * the members at'ed (by id, or by id and shown name), which SocketChannel takes from the
 * message.
 */
public class WxAtMsgSendHandler {

    /**
     * @param atFlag 1: the listed members, 2: everyone
     */
    public static void sendTribeChunkMessage(EgoAccount account, ChunkPosition chunkPosition, IWxCallback cb,
                                             IMsg msg, long tid, int atFlag, List<String> atUsers, int timeout) {
        SocketChannel.getInstance().sendTribeMessage(account, cb, tid, msg, timeout);
    }

    public static void sendTribeChunkMessageWithNick(EgoAccount account, ChunkPosition chunkPosition, IWxCallback cb,
                                                     IMsg msg, long tid, int atFlag,
                                                     List<HashMap<String, String>> atMembers, int timeout) {
        SocketChannel.getInstance().sendTribeMessage(account, cb, tid, msg, timeout);
    }
}

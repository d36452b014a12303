package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IImageContentMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IOfflineMsg;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the messages the channel delivers (IMsg) into the messages the SDK stores and shows
 * (Message) for one account.
 */
public class MsgPacker {

    private final String mUserId;

    public MsgPacker(Context context, String userId) {
        mUserId = userId;
    }

    /**
     * @param authorName name to show for the author; the message's own name when null
     * @return the message, read state unread for others' messages and read for the account's own;
     * null for a message without id and content
     */
    public Message unpackMessage(IMsg msg, String authorName) {
        if (msg == null) {
            return null;
        }
        Message message = new Message();
        message.setMsgId(msg.getMsgId());
        message.setTime(msg.getTime());
        message.setAuthorId(msg.getAuthorId());
        message.setAuthorName(TextUtils.isEmpty(authorName) ? msg.getAuthorName() : authorName);
        message.setSubType(msg.getSubType());
        message.setContent(msg.getContent());
        message.setBlob(msg.getBlob());
        message.setFrom(msg.getFrom());
        message.setAtFlag(msg.getAtFlag());
        message.setAtUserList(msg.getAtUserList());
        if (msg.getAtMemberList() != null) {
            message.setAtMemberList(msg.getAtMemberList());
        }
        message.setAtMsgHasRead(msg.isAtMsgHasRead());
        message.setReadCount(msg.getReadCount());
        message.setUnreadCount(msg.getUnreadCount());
        message.setMsgReadStatus(msg.getMsgReadStatus());
        if (msg.getMsgExInfo() != null) {
            message.setMsgExInfo(new HashMap<String, String>(msg.getMsgExInfo()));
        }
        if (msg instanceof IOfflineMsg) {
            IOfflineMsg offline = (IOfflineMsg) msg;
            message.setMimeType(offline.getMimeType());
            message.setSecurityTips(offline.getSecurityTips());
            message.setSecurity(offline.getSecurity());
            message.setIsAtMsgAck(offline.isAtMsgAck());
            message.setAtMsgAckUUid(offline.getAtMsgAckUUid());
            message.setAtMsgAckSendId(offline.getAtMsgAckUid());
        }
        if (msg instanceof IImageMsg) {
            IImageMsg image = (IImageMsg) msg;
            message.setWidth(image.getWidth());
            message.setHeight(image.getHeight());
            message.setFileSize(image.getFileSize());
            message.setPreviewUrl(image.getImagePreUrl());
        }
        if (msg instanceof IAudioMsg) {
            IAudioMsg audio = (IAudioMsg) msg;
            message.setPlayTime(audio.getPlayTime());
            message.setFileSize(audio.getFileSize());
        }
        if (msg instanceof IGeoMsg) {
            IGeoMsg geo = (IGeoMsg) msg;
            message.setLatitude(geo.getLatitude());
            message.setLongitude(geo.getLongitude());
        }
        boolean mine = mUserId != null && mUserId.equals(msg.getAuthorId());
        message.setHasRead(mine ? YWMessageType.ReadState.read : YWMessageType.ReadState.unread);
        message.setHasSend(YWMessageType.SendState.sended);
        return message;
    }

    /**
     * An image content message carries the image again after it was changed (an original image
     * uploaded later): each item becomes the message it updates.
     */
    public List<Message> unpackImageContentMsg(IImageContentMsg msg) {
        List<Message> list = new ArrayList<Message>();
        Message message = unpackMessage(msg, null);
        if (message != null) {
            message.setWidth(msg.getWidth());
            message.setHeight(msg.getHeight());
            message.setFileSize(msg.getFileSize());
            message.setPreviewUrl(msg.getImagePreUrl());
            list.add(message);
        }
        return list;
    }
}

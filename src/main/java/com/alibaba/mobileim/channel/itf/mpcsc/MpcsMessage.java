/*
 * Holds one message: a sender id kept in the form returned by Base64Util.fetchEcodeLongUserId, a
 * type byte, the raw message bytes, a send time, and a message id that defaults to 0. Only the
 * sender id is converted by its setter and getter. The other values are stored and returned as
 * given.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.wxlib.util.Base64Util;

public class MpcsMessage {
    
    private String fromId_;
    
    private byte type_;
    
    /**
     * The array is kept by reference, so later changes a caller makes to it are seen here.
     */
    private byte[] message_;
    
    private long sendTime_;
    
    private long msgId_ = 0;
    
    
    /**
     * 获取发送者的id
     * @return 发送者的id
     */
    public String getFromId() {
        return Base64Util.fetchDecodeLongUserId(fromId_);
    }
    
    public void setFromId(String fromId) {
        fromId_ = Base64Util.fetchEcodeLongUserId(fromId);
    }
    
    /**
     * 获取消息类型
     * @return 消息类型
     */
    public byte getType() {
        return type_;
    }
    
    public void setType(byte type) {
        type_ = type;
    }
    
    /**
     * 获取消息体
     * @return 消息体
     */
    public byte[] getMessage() {
        return message_;
    }
    
    public void setMessage(byte[] message) {
        message_ = message;
    }
    
    /**
     * 获取消息的发送时间
     * @return 时间戳
     */
    public long getSendTime() {
        return sendTime_;
    }
    
    public void setSendTime(long sendTime) {
        sendTime_ = sendTime;
    }
    
    public long getMsgId() {
        return msgId_;
    }
    
    public void setMsgId(long msgId) {
        msgId_ = msgId;
    }
    
}

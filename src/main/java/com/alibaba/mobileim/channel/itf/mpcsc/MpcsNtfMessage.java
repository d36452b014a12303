package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

/**
 * Communication protocol<br>
 * Match ID: 0x0D020005<br>
 */
public class MpcsNtfMessage implements ItfPacker {
    /**
     * Filled only by the native unpackData, and packData returns null. It carries room, sender and
     * type, with no message body field.
     */
    public static final int CMD_ID = 0x0D020005;
    /**
     * Constructor
     */
    public MpcsNtfMessage() {
    }
    // Field roomId_
    private String roomId_;
    // Field fromId_
    private String fromId_;
    // Field msgType_
    private byte msgType_;
    /**
     * Get roomId_
     * @return roomId_
     */
    public String getRoomId() {
        return roomId_;
    }
    /**
     * Set roomId_
     * @param roomId new roomId_
     */
    public void setRoomId(String roomId) {
        roomId_ = roomId;
    }
    /**
     * Get fromId_
     * @return fromId_
     */
    public String getFromId() {
        // fromId_ is held encoded. This getter decodes and the setter encodes, while roomId_ is
        // kept as given.
        return Base64Util.fetchDecodeLongUserId(fromId_);
    }
    /**
     * Set fromId_
     * @param fromId new fromId_
     */
    public void setFromId(String fromId) {
        fromId_ = Base64Util.fetchEcodeLongUserId(fromId);
    }
    /**
     * Get msgType_
     * @return msgType_
     */
    public byte getMsgType() {
        return msgType_;
    }
    /**
     * Set msgType_
     * @param msgType new msgType_
     */
    public void setMsgType(byte msgType) {
        msgType_ = msgType;
    }
    
    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#packData()
     */
    @Override
    public byte[] packData() {
        //do nothing, not implement
        return null;
    }

    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#unpackData(byte[])
     */
    @Override
    public native int unpackData(byte[] reqdata);;
}

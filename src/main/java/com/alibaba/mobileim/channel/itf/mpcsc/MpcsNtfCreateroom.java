package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

/**
 * Communication protocol<br>
 * Match ID: 0x0D020001<br>
 */
public class MpcsNtfCreateroom implements ItfPacker {
    /**
     * Identifies this notification. Request classes here use 0x0D00xxxx and notifications
     * 0x0D02xxxx. Only unpackData does work, in native code. packData returns null, so this object
     * cannot be packed for sending.
     */
    public static final int CMD_ID = 0x0D020001;

    /**
     * Constructor
     */
    public MpcsNtfCreateroom() {
    }

    // Field roomId_
    private String roomId_;

    // Field creater_
    private String creater_;
    
    // Field info_
    private RoomInfo info_ = new RoomInfo();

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
     * Get creater_
     * @return creater_
     */
    public String getCreater() {
        // creater_ is held encoded. The getter decodes and the setter encodes.
        return Base64Util.fetchDecodeLongUserId(creater_);
    }

    /**
     * Set creater_
     * @param creater new creater_
     */
    public void setCreater(String creater) {
        creater_ = Base64Util.fetchEcodeLongUserId(creater);
    }

    /**
     * Get info_
     * @return info_
     */
    public RoomInfo getInfo() {
        // Not null on a new object, since info_ starts as an empty RoomInfo. Only setInfo(null)
        // makes it null.
        return info_;
    }

    /**
     * Set info_
     * @param info new info_
     */
    public void setInfo(RoomInfo info) {
        info_ = info;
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
    public native int unpackData(byte[] reqdata);
}

package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Communication protocol<br>
 * Match ID: 0x0D000003<br>
 */
public class MpcsReqExitroom implements ItfPacker {
    /**
     * Request carrying only the room id. It is packed natively, and unpackData does nothing and
     * returns 0.
     */
    public static final int CMD_ID = 0x0D000003;

    /**
     * Constructor
     */
    public MpcsReqExitroom() {
    }

    // Field roomId_
    private String roomId_;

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


    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#unpackData(byte[])
     */
    @Override
    public int unpackData(byte[] reqdata) {
        //do nothing, not implement
        return 0;
    }

    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#packData()
     */
    @Override
    public native byte[] packData();
}

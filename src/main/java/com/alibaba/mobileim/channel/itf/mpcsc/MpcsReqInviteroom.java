package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

/**
 * Communication protocol<br>
 * Match ID: 0x0D000007<br>
 */
public class MpcsReqInviteroom implements ItfPacker {
    /**
     * Request packed natively. unpackData does nothing and returns 0.
     */
    public static final int CMD_ID = 0x0D000007;

    /**
     * Constructor
     */
    public MpcsReqInviteroom() {
    }

    // Field roomId_
    private String roomId_;

    // Field userIds_
    private ArrayList<RoomUserInfo> userIds_;

    // Field remark_
    private String remark_;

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
     * Get userIds_
     * @return userIds_
     */
    public ArrayList<RoomUserInfo> getUserIds() {
        // Null until setUserIds is called. The list is held by reference, so later changes to it
        // show up here.
        return userIds_;
    }

    /**
     * Set userIds_
     * @param userIds new userIds_
     */
    public void setUserIds(ArrayList<RoomUserInfo> userIds) {
        userIds_ = userIds;
    }

    /**
     * Get remark_
     * @return remark_
     */
    public String getRemark() {
        return remark_;
    }

    /**
     * Set remark_
     * @param remark new remark_
     */
    public void setRemark(String remark) {
        remark_ = remark;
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

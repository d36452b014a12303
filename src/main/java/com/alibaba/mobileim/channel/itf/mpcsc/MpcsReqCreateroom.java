package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

/**
 * Communication protocol<br>
 * Match ID: 0x0D000001<br>
 */
public class MpcsReqCreateroom implements ItfPacker {
    /**
     * Request built by the native packData. unpackData does nothing and returns 0.
     */
    public static final int CMD_ID = 0x0D000001;  

    /**
     * Constructor
     */
    public MpcsReqCreateroom() {
    }

    // Field roomName_
    private String roomName_;

    // Field contactList_
    private ArrayList<RoomUserInfo> contactList_;

    /**
     * Get roomName_
     * @return roomName_
     */
    public String getRoomName() {
        return roomName_;
    }

    /**
     * Set roomName_
     * @param roomName new roomName_
     */
    public void setRoomName(String roomName) {
        roomName_ = roomName;
    }

    /**
     * Get contactList_
     * @return contactList_
     */
    public ArrayList<RoomUserInfo> getContactList() {
        // Null until setContactList is called. The list is held by reference, so later changes to
        // the caller's list show up here.
        return contactList_;
    }

    /**
     * Set contactList_
     * @param contactList new contactList_
     */
    public void setContactList(ArrayList<RoomUserInfo> contactList) {
        contactList_ = contactList;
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

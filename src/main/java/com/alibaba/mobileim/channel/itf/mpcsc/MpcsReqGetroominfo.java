package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Communication protocol<br>
 * Match ID: 0x0D000004<br>
 */
public class MpcsReqGetroominfo implements ItfPacker {
    /**
     * Request carrying a room id and two long values. It is packed natively, and unpackData does
     * nothing and returns 0.
     */
    public static final int CMD_ID = 0x0D000004;

    /**
     * Constructor
     */
    public MpcsReqGetroominfo() {
    }

    // Field roomId_
    private String roomId_;

    // Field msgTimes_
    private long msgTimes_;

    //Field memberTimes_
    private long memberTimes_;
    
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
     * Get msgTimes_
     * @return msgTimes_
     */
    public long getMsgTimes() {
        return msgTimes_;
    }

    /**
     * Set msgTimes_
     * @param msgTimes new msgTimes_
     */
    public void setMsgTimes(long msgTimes) {
        msgTimes_ = msgTimes;
    }

    

    /**
     * Like msgTimes_, this is 0 when never set.
     */
    public long getMemberTimes() {
		return memberTimes_;
	}

	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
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

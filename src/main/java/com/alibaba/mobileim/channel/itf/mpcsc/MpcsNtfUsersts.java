package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

/**
 * Communication protocol<br>
 * Match ID: 0x0D020101<br>
 */
public class MpcsNtfUsersts implements ItfPacker {
    /**
     * Notification filled by the native unpackData. packData returns null, so it cannot be packed
     * for sending.
     */
    public static final int CMD_ID = 0x0D020101;

    /**
     * Constructor
     */
    public MpcsNtfUsersts() {
    }

    // Field roomId_
    private String roomId_;

    // Field fromId_
    private String fromId_;

    // Field nickName_
    private String nickName_;

    // Field inviter_
    private String inviter_;
    
    // Field type_
    private byte type_;

    // Field memberTimes_
    private long memberTimes_;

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
     * Get fromId_
     * @return fromId_
     */
    public String getFromId() {
        // fromId_ is stored and returned unchanged, unlike inviter_, which is held encoded. A raw
        // id put here is not converted on the way in or out.
        return fromId_;
    }

    /**
     * Set fromId_
     * @param fromId new fromId_
     */
    public void setFromId(String fromId) {
        fromId_ = fromId;
    }

    /**
     * Get nickName_
     * @return nickName_
     */
    public String getNickName() {
        return nickName_;
    }

    /**
     * Set nickName_
     * @param nickName new nickName_
     */
    public void setNickName(String nickName) {
        nickName_ = nickName;
    }

    /**
     * Get inviter_
     * @return inviter_
     */
    public String getInviter() {
        // inviter_ is held encoded. The getter decodes and the setter encodes.
        return Base64Util.fetchDecodeLongUserId(inviter_);
    }

    /**
     * Set inviter_
     * @param inviter new inviter_
     */
    public void setInviter(String inviter) {
        inviter_ = Base64Util.fetchEcodeLongUserId(inviter);
    }

    /**
     * Get type_
     * @return type_
     */
    public byte getType() {
        return type_;
    }

    /**
     * Set type_
     * @param type new type_
     */
    public void setType(byte type) {
        type_ = type;
    }

    /**
     * Get memberTimes_
     * @return memberTimes_
     */
    public long getMemberTimes() {
        return memberTimes_;
    }

    /**
     * Set memberTimes_
     * @param memberTimes new memberTimes_
     */
    public void setMemberTimes(long memberTimes) {
        memberTimes_ = memberTimes;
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

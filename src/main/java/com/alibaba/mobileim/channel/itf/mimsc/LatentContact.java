/*
 * Plain holder for one suggested contact's profile fields; only the contact id is transformed on
 * the way in and out, and every other accessor stores or returns its argument as given.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.wxlib.util.Base64Util;

public class LatentContact {

    private String contactId_;
    /**
     * Runs the stored value through Base64Util.fetchDecodeLongUserId, so it returns that call's
     * output rather than the raw field.
     */
    public String getContactId() {
		return Base64Util.fetchDecodeLongUserId(contactId_);
    }
    /**
     * Stores the output of Base64Util.fetchEcodeLongUserId, not the argument itself, so contactId_
     * holds that call's output and is read back only through the decoding getter.
     */
    public void setContactId(String contactId) {
        this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
    }
    
    private String nickName_;
    public String getNickName() {
		return nickName_;
    }
    public void setNickName(String aNickName_) {
        this.nickName_ = aNickName_;
    }
    
    private String md5Phone_;
    public String getMd5Phone() {
        return md5Phone_;
    }
    public void setMd5Phone(String aMd5Phone_) {
        this.md5Phone_ = aMd5Phone_;
    }
    
    private String reason_;
    public String getReason() {
        return reason_;
    }
    public void setReason(String aReason_) {
        this.reason_ = aReason_;
    }
    
    /**
     * Plain int with no range check; stays 0 until set.
     */
    private int distance_;
    public  int getDistance() {
        return distance_;
    }
    public  void setDistance(int aDistance_) {
        this.distance_ = aDistance_;
    }
    
    private int gender_;
    public  int getGender() {
        return gender_;
    }
    public  void setGender(int aGender_) {
        this.gender_ = aGender_;
    }
    
    private String avatarurl_;
    public String getAvatarurl() {
        return avatarurl_;
    }
    public void setAvatarurl(String aAvatarurl_) {
        this.avatarurl_ = aAvatarurl_;
    }

    private String signature_;
    public String getSignature() {
        return signature_;
    }
    public void setSignature(String aSignature_) {
        this.signature_ = aSignature_;
    }

}

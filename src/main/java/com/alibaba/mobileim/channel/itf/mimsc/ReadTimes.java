/*
 * Holds a contact id, two int counters, a last-message time, the last message bytes and a message
 * id, and converts them to and from the PackData field format. packData writes a field count and
 * then six type-tagged fields in a fixed order. unpackData reads the fields back in that same
 * order and checks each tag. size() gives the byte count that packing needs.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.wxlib.util.Base64Util;

public class ReadTimes {
	
	/**
	 * Stored in the form returned by Base64Util.fetchEcodeLongUserId. It is packed and unpacked as
	 * stored, and converted back only in getContact.
	 */
	private String contact_;
	
	private int timestamp_;
	
	private int msgCount_;
	
	private long lastmsgTime_;
	
	/**
	 * The array is kept by reference, so later changes a caller makes to it are seen here and in
	 * packData.
	 */
	private byte[] lastMessage_;
	
	/**
	 * Defaults to 0 and keeps its previous value when an unpacked record carries only five fields.
	 */
	private long msgId_ = 0;
	
	
	public String getContact() {
        return Base64Util.fetchDecodeLongUserId(contact_);
    }
    
    public void setContact(String contact) {
        contact_ = Base64Util.fetchEcodeLongUserId(contact);
    }
    
    public int getTimestamp() {
        return timestamp_;
    }
    
    public void setTimestamp(int timestamp) {
        timestamp_ = timestamp;
    }
    
    public int getMsgCount() {
        return msgCount_;
    }
    
    public void setMsgCount(int msgCount) {
        msgCount_ = msgCount;
    }
    
    public long getLastmsgTime() {
        return lastmsgTime_;
    }
    
    public void setLastmsgTime(long lastmsgTime) {
        lastmsgTime_ = lastmsgTime;
    }
    
    public byte[] getLastMessage() {
        return lastMessage_;
    }
    
    public void setLastMessage(byte[] lastMessage) {
        lastMessage_ = lastMessage;
    }
    
    public long getMsgId() {
        return msgId_;
    }
    
    public void setMsgId(long msgId) {
    	msgId_=msgId;
    }
    
    /**
     * Adds the lengths of the two variable parts to a constant for the fixed-width bytes.
     * lastMessage_ must be non-null, because its length is read directly.
     */
    int size() {
        int size=33+6;
        size+=PackData.stringLen(contact_);
        size+=lastMessage_.length;
        return size;
    }
    
    /**
     * The field order and the tag byte before each value must stay in step with unpackData, which
     * rejects any tag that differs at the same position.
     */
    void packData(PackData packer) {
        // field count
        packer.packByte((byte)6);
        
        packer.packByte((byte)64);
        packer.packString(contact_);
        
        packer.packByte((byte)6);
        packer.packInt(timestamp_);
        
        packer.packByte((byte)6);
        packer.packInt(msgCount_);
        
        packer.packByte((byte)7);
        packer.packLong(lastmsgTime_);
        
        packer.packByte((byte)64);
        packer.packBytes(lastMessage_);
        
        packer.packByte((byte)8);
        packer.packLong(msgId_);
    }
    
    /**
     * The count is a signed byte, so values above 127 read as negative and fail the count<5 check.
     * A wrong tag throws before later fields are read, and fields already read keep their new
     * values.
     */
    void unpackData(PackData packer) throws PackException {
        byte count=packer.unpackByte();
        if(count<5){
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        
        FieldType fieldType;
        //field[0], contact
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=64){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contact_=packer.unpackString();
        //field[1], timestamp
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=6){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        timestamp_=packer.unpackInt();
        //field[2], msgCount
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=6){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgCount_=packer.unpackInt();
        //field[3], lastmsgtime
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=7){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        lastmsgTime_=packer.unpackLong();
        //field[4], lastMessage
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=64){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        lastMessage_=packer.unpackBytes();
        
      //field[5], msgid
        if(count>=6) {
            int i;
            try {
                fieldType=packer.unpackFieldType();
                if(fieldType.baseType_!=8){
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                msgId_=packer.unpackLong();
                i=6;
            } catch (PackException e) {
                // an unreadable msgId field fails unpacking like any other field
                throw e;
            }
            // i starts at 6 because fields 0 to 5 are already consumed. Skipping the rest lets
            // records with more fields than this reader knows still be read.
            for(;i<count;i++){
                packer.peekField();//field[i]
            }
        }
        
      
    }
    
	
	
}

/*
 * Carries a list of MsgItem entries for one message and delegates packing and unpacking to native
 * methods.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MessageBody implements ItfPacker {
	public native byte[] packData();
	
	public native int unpackData(byte[] data);
		
    /**
     * Null until set; the setter keeps the caller's list itself.
     */
    private ArrayList<MsgItem> messageList_;
    public ArrayList<MsgItem> getMessageList() {
        return messageList_;
    }
    public void setMessageList(ArrayList<MsgItem> a_messageList_) {
        this.messageList_ = a_messageList_;
    }

}

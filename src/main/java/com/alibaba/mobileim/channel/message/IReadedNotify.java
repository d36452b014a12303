/*
 * Exposes a contact, a message count, the last message with its long time, and an int timestamp.
 */
package com.alibaba.mobileim.channel.message;

public interface IReadedNotify
{
	public String getContact();
	
	public long getLastMsgTime();
	
	public int getMsgCount();
	
	public IMsg getLastMsgItem();
	
	public int getTimeStamp();
}

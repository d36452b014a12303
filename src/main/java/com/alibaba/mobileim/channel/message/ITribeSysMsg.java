/*
 * Accessors for a tribe system message's sub-type, system type, info, and changer id and name.
 */
package com.alibaba.mobileim.channel.message;

public interface ITribeSysMsg extends IMsg{
	public int getSubType();
	public int getTribeSysMsgType();
	public String getTribeInfo();
	public String getChangerId();
	public String getChangerName();
}

/*
 * Request data object for paging through one channel's messages: userId, channelId, pageNum and
 * pageSize are left to the caller, while the constructor fixes the API name, version 1.0, and
 * ecode and session off.
 */
package com.alibaba.wireless.msg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllMessagesOfChannelRequest implements IMTOPDataObject {

	public String   API_NAME;
	public String   VERSION;
	public boolean  NEED_ECODE;
	public boolean  NEED_SESSION;
	public String   userId;
	public String   channelId;
	public int      pageNum;
	public int      pageSize;

	public GetAllMessagesOfChannelRequest()
	{
		API_NAME = "mtop.ali.Channel.getAllMessagesOfChannel";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}
	
}

/*
 * Request data object for marking a channel's messages read for a user; the constructor sets the
 * API name and version 1.0 with both flags false, leaving userId and channelId to fill.
 */
package com.alibaba.wireless.msg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateMsgsReadStatusOfChannelRequest implements IMTOPDataObject {

	public String   API_NAME;
	public String   VERSION;
	public boolean  NEED_ECODE;
	public boolean  NEED_SESSION;

	public String   userId;
	public String   channelId;

	public UpdateMsgsReadStatusOfChannelRequest()
	{
		API_NAME = "mtop.ali.Channel.updateMessagesReadStatusOfChannel";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}

}

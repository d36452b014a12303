/*
 * Request data object for listing a user's channels; the constructor presets the API name and
 * version 1.0 with ecode and session off, leaving userId unset.
 */
package com.alibaba.wireless.msg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllChannelsRequest implements IMTOPDataObject {

	public String   API_NAME;
	public String   VERSION;
	public boolean  NEED_ECODE;
	public boolean  NEED_SESSION;
	public String   userId;
	
	public GetAllChannelsRequest()
	{
		API_NAME = "mtop.ali.Channel.getAllChannels";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}
	
}

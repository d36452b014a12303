/*
 * Parameterless request data object for fetching all channel definitions, preset to version 1.0
 * with ecode and session both off.
 */
package com.alibaba.wireless.msg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllChannelDefinesRequest implements IMTOPDataObject {
	
	public String   API_NAME;
	public String   VERSION;
	public boolean  NEED_ECODE;
	public boolean  NEED_SESSION;
	
	public GetAllChannelDefinesRequest()
	{
		API_NAME = "mtop.ali.Channel.getAllChannelDefines";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}

}

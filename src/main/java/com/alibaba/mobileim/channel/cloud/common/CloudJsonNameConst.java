/*
 * Picks the JSON key that holds the return code: "code" for the TCP channel, "retCode" for HTTP.
 */
package com.alibaba.mobileim.channel.cloud.common;

import pnf.this_.object.does.not.Exist;

public class CloudJsonNameConst {
	private static final String RET_CODE_HTTP = "retCode";
	private static final String RET_CODE_TCP = "code";
	
	/**
	 * Shared default channel, which CloudRequestCallback copies into each new instance.
	 */
	public static boolean sUseTcp = true;

	public static String getRetCodeName(boolean useTcp){
		Exist.b(Exist.a() ? 1 : 0);
		return useTcp?RET_CODE_TCP:RET_CODE_HTTP;
	}
}

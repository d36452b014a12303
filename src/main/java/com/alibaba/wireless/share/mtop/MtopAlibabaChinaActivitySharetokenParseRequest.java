/*
 * A data object for the token parse call: the same four public call fields as the other requests
 * here, plus a token and a channel string that are stored and returned unchanged.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parses a share token found on the clipboard (channel text-token or image-token).
 */
public class MtopAlibabaChinaActivitySharetokenParseRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.alibaba.china.activity.sharetoken.parse";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	private String token;
	private String channel;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}

package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The created token and the server's share text template (may be empty).
 */
public class MtopAlibabaChinaActivitySharetokenCreateResponseData implements IMTOPDataObject {

	private String token;
	private String template;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}

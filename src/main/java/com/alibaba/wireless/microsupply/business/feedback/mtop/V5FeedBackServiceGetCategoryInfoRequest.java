/*
 * Request object for the call named in API_NAME. Besides the API name, the version and two flags
 * that default to false, it carries only a source string. Every field is a plain value behind a
 * getter and setter, with no derived state, so setters can be called in any order.
 */
package com.alibaba.wireless.microsupply.business.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	/**
	 * Stays null unless setSource is called.
	 */
	private String source = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}

/*
 * Request for searching offers. Besides the usual endpoint name, version and two flags that
 * default to true, it carries the paging fields page and pageSize, a title text and an isWeigong
 * flag. Unset values stay 0, false or null.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedSearchoffersRequest  implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.searchoffers";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	/**
	 * Paging is split between pageSize and page, both longs that start at 0 until set.
	 */
	private long pageSize=0l;
	private boolean isWeigong=false;
	private long page=0l;
	private String title=null;

	public String getAPI_NAME() {
		return API_NAME;
	}


	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}


	public String getVERSION() {
		return VERSION;
	}


	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}


	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}


	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}


	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}


	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}


	public long getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The getter is named isIsWeigong because the field itself starts with "is" and the bean
	 * pattern for boolean getters adds another "is".
	 */
	public boolean isIsWeigong() {
		return this.isWeigong;
	}

	public void setIsWeigong(boolean isWeigong) {
		this.isWeigong = isWeigong;
	}

	public long getPage() {
		return this.page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * A null title is kept as is; no trimming or checks happen here.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Parameter object for the searchoffers API at version 1.0, with the ECODE and session flags on.
 * It carries the paging values, a title and the isWeigong flag. Each field stays at its default
 * until a setter is called.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedSearchoffersRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.searchoffers";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	/**
	 * pageSize and page start at 0, so a caller must set both before sending to ask for a real
	 * page.
	 */
	private long pageSize = 0;
	/**
	 * Defaults to false and is read through isIsWeigong().
	 */
	private boolean isWeigong = false;
	private long page = 0;
	/**
	 * Stays null unless setTitle is called.
	 */
	private String title = null;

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

	public void setPageSize(long pageSize){
		this.pageSize=pageSize;
	}
	public long getPageSize(){
		return this.pageSize;
	}

	public void setIsWeigong(boolean isWeigong){
		this.isWeigong=isWeigong;
	}
	public boolean isIsWeigong(){
		return this.isWeigong;
	}

	public void setPage(long page){
		this.page=page;
	}
	public long getPage(){
		return this.page;
	}

	public void setTitle(String title){
		this.title=title;
	}
	public String getTitle(){
		return this.title;
	}

}

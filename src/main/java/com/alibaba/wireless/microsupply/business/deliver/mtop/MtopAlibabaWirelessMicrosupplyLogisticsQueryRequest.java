/*
 * DeliverBO sets type on a new instance and hands it to AliApiProxy together with the response
 * class. Besides type, each instance carries its own API name, version and two flags, which the
 * setters change for that request only.
 */
package com.alibaba.wireless.microsupply.business.deliver.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the logistics companies; type is sent as given.
 */
public class MtopAlibabaWirelessMicrosupplyLogisticsQueryRequest  implements IMTOPDataObject {

	/**
	 * The API name and version identify the server call this request makes.
	 */
	private String API_NAME = "mtop.alibaba.wireless.microsupply.logistics.query";

	private String VERSION = "1.0";

	/**
	 * Both flags start as true in every new request.
	 */
	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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
   
}

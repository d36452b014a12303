/*
 * Parameterless request checking whether a pinned feed already exists, sent by FeedBO.getIsTop.
 * Apart from the endpoint name, the version and the two flags, which default to true, it has
 * nothing to fill.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedHastopfeedRequest  implements IMTOPDataObject {

	/**
	 * Only this API_NAME value separates the class from the publish-limit request.
	 */
	private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.hastopfeed";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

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

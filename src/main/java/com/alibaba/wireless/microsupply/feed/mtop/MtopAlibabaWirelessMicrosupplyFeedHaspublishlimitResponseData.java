package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the haspublishlimit API: result is true when the server says yes.
 */
public class MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData implements IMTOPDataObject {

	private boolean result;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}

/*
 * Holds the mtop request for consigning an offer: the public upper-case fields name the api and
 * its version, and the rest are the offer id, the seller id and whether to force the consign.
 */
package com.alibaba.wireless.detail.component.consign;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 */
public class ConsignOfferRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.alibaba.china.offer.consign";
	public String VERSION = "1.0";
	/**
	 * No ecode is asked for, but the call needs the user's session.
	 */
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	private String offerId;
	private String sellerId;
	private boolean forceConsign;

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public boolean isForceConsign() {
		return forceConsign;
	}

	public void setForceConsign(boolean forceConsign) {
		this.forceConsign = forceConsign;
	}
}

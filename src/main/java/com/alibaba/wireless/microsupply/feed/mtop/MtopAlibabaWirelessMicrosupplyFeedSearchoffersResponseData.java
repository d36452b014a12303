/*
 * Response payload of the related-goods search, filled through its setters as an IMTOPDataObject:
 * current page, page count and the OfferDetail rows of this page.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import com.alibaba.wireless.microsupply.feed.model.OfferDetail;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the related-goods search: the offers and the paging numbers.
 */
public class MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData implements IMTOPDataObject {

	private int currentPage;
	private int totalPage;
	/**
	 * Stays null until setData is called, since no default list is created.
	 */
	private List<OfferDetail> data;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<OfferDetail> getData() {
		return data;
	}

	public void setData(List<OfferDetail> data) {
		this.data = data;
	}
}

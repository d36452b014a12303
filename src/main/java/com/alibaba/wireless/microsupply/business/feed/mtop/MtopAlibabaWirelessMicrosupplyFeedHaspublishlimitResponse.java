/*
 * Response class that getIsLimit passes to asyncApiCall; its data field holds the parsed
 * publish-limit payload, read through getData().
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData data;

	public MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData data) {
		this.data = data;
	}
}

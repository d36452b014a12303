/*
 * Response class that getIsTop passes to asyncApiCall; getData() returns the parsed top-feed
 * payload.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data;

	public MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data) {
		this.data = data;
	}
}

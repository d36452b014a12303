/*
 * Typed response for the pinned-feed query; getData overrides BaseOutDo to return the specific
 * payload type, which is filled through setData.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponse extends BaseOutDo {
	private MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data) {
		this.data = data;
	}
}

/*
 * Typed response for the publish-limit query; the getData override returns the specific payload
 * type, so callers of getIsLimit need no cast.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponse extends BaseOutDo {
	private MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData data;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData data) {
		this.data = data;
	}
}

/*
 * Typed response for the offer search; getData returns the specific payload type, so callers skip
 * the cast from BaseOutDo.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse extends BaseOutDo {
	private MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData data;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData data) {
		this.data = data;
	}
}

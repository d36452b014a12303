/*
 * Typed response for feed creation: getData narrows BaseOutDo's return type so callers read the
 * creation result without casting, and setData stores the parsed payload.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedCreateResponse extends BaseOutDo {
	private MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data;

	@Override
	public MtopAlibabaWirelessMicrosupplyFeedCreateResponseData getData() {
		return this.data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {
		this.data = data;
	}
}

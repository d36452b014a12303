/*
 * Response class passed to asyncApiCall for the feed create request; getData() returns the payload
 * object, which holds an image URL and a feed id.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedCreateResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data;

	public MtopAlibabaWirelessMicrosupplyFeedCreateResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {
		this.data = data;
	}
}

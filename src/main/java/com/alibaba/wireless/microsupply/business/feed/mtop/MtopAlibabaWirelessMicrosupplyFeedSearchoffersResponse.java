/*
 * Response class for the searchoffers request; getData() returns the parsed search payload once it
 * has been set.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse extends BaseOutDo{

	private MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData data;

	public MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData data) {
		this.data = data;
	}
}

/*
 * Typed response for the feedback call; getData overrides the BaseOutDo accessor to return the
 * V5FeedBackServiceCreateSuggestResponseData held in data.
 */
package com.alibaba.wireless.microsupply.business.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceCreateSuggestResponse extends BaseOutDo {

	private V5FeedBackServiceCreateSuggestResponseData data;

	@Override
	public V5FeedBackServiceCreateSuggestResponseData getData() {
		return data;
	}

	public void setData(V5FeedBackServiceCreateSuggestResponseData data) {
		this.data = data;
	}
}

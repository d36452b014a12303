/*
 * Typed response for the category lookup; getData overrides the BaseOutDo accessor to return the
 * V5FeedBackServiceGetCategoryInfoResponseData in data, which is null until setData.
 */
package com.alibaba.wireless.microsupply.business.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceGetCategoryInfoResponse extends BaseOutDo {

	private V5FeedBackServiceGetCategoryInfoResponseData data;

	@Override
	public V5FeedBackServiceGetCategoryInfoResponseData getData() {
		return data;
	}

	public void setData(V5FeedBackServiceGetCategoryInfoResponseData data) {
		this.data = data;
	}
}

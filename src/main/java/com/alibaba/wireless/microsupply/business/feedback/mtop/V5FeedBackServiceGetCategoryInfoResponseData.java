/*
 * Payload of the category lookup response, holding a single CategoryQueryInfoResult in model,
 * which is null until setModel.
 */
package com.alibaba.wireless.microsupply.business.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoResponseData implements
		IMTOPDataObject {

	private CategoryQueryInfoResult model;

	public CategoryQueryInfoResult getModel() {
		return model;
	}

	public void setModel(CategoryQueryInfoResult model) {
		this.model = model;
	}
}

/*
 * Payload of the category-info response, carrying one CategoryQueryInfoResult model through a
 * plain getter and setter.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoResponseData implements IMTOPDataObject {

    private CategoryQueryInfoResult model;

    public CategoryQueryInfoResult getModel() {
        return model;
    }

    public void setModel(CategoryQueryInfoResult model) {
        this.model = model;
    }
}

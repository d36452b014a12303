/*
 * Output of the category-info call: overrides getData from the mtop SDK base output so it returns
 * the category-info response data type.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceGetCategoryInfoResponse extends BaseOutDo{

    private V5FeedBackServiceGetCategoryInfoResponseData data;

    @Override
    public V5FeedBackServiceGetCategoryInfoResponseData getData() {
        return this.data;
    }

    public void setData(V5FeedBackServiceGetCategoryInfoResponseData data) {
        this.data = data;
    }

}

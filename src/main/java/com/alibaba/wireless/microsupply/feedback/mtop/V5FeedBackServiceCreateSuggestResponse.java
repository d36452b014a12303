/*
 * Output of the suggestion call: extends the mtop SDK base output and narrows getData to the
 * suggestion response data type.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceCreateSuggestResponse extends BaseOutDo{

    private V5FeedBackServiceCreateSuggestResponseData data;

    @Override
    public V5FeedBackServiceCreateSuggestResponseData getData() {
        return this.data;
    }

    public void setData(V5FeedBackServiceCreateSuggestResponseData data) {
        this.data = data;
    }

}

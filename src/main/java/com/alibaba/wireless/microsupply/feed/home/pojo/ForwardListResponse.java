/*
 * MTOP response envelope for the pojo forward list; getData narrows the base return type to
 * ForwardListResponseData.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardListResponse extends BaseOutDo {

    private ForwardListResponseData data;

    @Override
    public ForwardListResponseData getData() {
        return data;
    }

    public void setData(ForwardListResponseData data) {
        this.data = data;
    }


}

/*
 * MTOP response envelope for the goods timeline; getData narrows the base return type to
 * GoodsTLListResponseData, so callers need no cast.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsTLListResponse extends BaseOutDo {

    private GoodsTLListResponseData data;

    @Override
    public GoodsTLListResponseData getData() {
        return data;
    }

    public void setData(GoodsTLListResponseData data) {
        this.data = data;
    }

}

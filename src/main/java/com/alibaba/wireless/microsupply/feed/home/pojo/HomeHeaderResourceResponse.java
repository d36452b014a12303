/*
 * MTOP response envelope for home header resources; getData narrows the base return type to
 * HomeHeaderResourceResponseData for callers.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeHeaderResourceResponse extends BaseOutDo {
    private HomeHeaderResourceResponseData data;

    @Override
    public HomeHeaderResourceResponseData getData() {
        return data;
    }

    public void setData(HomeHeaderResourceResponseData data) {
        this.data = data;
    }
}

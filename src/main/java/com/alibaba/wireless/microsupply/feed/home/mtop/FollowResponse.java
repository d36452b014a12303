/*
 * MTOP response envelope whose data carries a FollowResponseData page; getData narrows the base
 * return type to that class.
 */
package com.alibaba.wireless.microsupply.feed.home.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FollowResponse extends BaseOutDo {

    private FollowResponseData data;

    @Override
    public FollowResponseData getData() {
        return data;
    }

    public void setData(FollowResponseData data) {
        this.data = data;
    }


}

/*
 * Wraps a follow-feed response envelope and returns its FollowResponseData payload through a
 * covariant getData override.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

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

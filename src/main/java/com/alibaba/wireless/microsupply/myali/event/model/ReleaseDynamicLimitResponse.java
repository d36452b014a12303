/*
 * Response wrapper for the posting-limit check that returns the typed payload from getData.
 */
package com.alibaba.wireless.microsupply.myali.event.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReleaseDynamicLimitResponse extends BaseOutDo {
    public ReleaseDynamicLimitData data;

    @Override
    public ReleaseDynamicLimitData getData() {
        return data;
    }

    public void setData(ReleaseDynamicLimitData data) {
        this.data = data;
    }
}

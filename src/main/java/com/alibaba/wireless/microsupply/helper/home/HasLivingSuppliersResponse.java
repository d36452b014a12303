/*
 * Response wrapper for the living-suppliers check in HomeHelper, with getData narrowed to
 * HasLivingSuppliersResponseData.
 */
package com.alibaba.wireless.microsupply.helper.home;

import mtopsdk.mtop.domain.BaseOutDo;

public class HasLivingSuppliersResponse extends BaseOutDo{
    private HasLivingSuppliersResponseData data;

    @Override
    public HasLivingSuppliersResponseData getData() {
        return this.data;
    }

    public void setData(HasLivingSuppliersResponseData data) {
        this.data = data;
    }
}

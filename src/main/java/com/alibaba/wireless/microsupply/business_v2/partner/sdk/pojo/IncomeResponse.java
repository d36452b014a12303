/*
 * Wraps the incomelistforone reply from getIncomeData. The payload is exposed through data or
 * through the getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class IncomeResponse extends BaseOutDo {
    public IncomeResponseData data;

    public void setData(IncomeResponseData data) {
        this.data = data;
    }

    public IncomeResponseData getData() {
        return this.data;
    }
}

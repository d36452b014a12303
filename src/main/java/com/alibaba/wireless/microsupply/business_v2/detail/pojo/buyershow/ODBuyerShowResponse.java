/*
 * Mtop response wrapper whose getData override narrows the return type to ODBuyerShowResponseData,
 * which is held as set by setData.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 买家秀数据response
 */

public class ODBuyerShowResponse extends BaseOutDo {

    private ODBuyerShowResponseData data;

    @Override
    public ODBuyerShowResponseData getData() {
        return data;
    }

    public void setData(ODBuyerShowResponseData data) {
        this.data = data;
    }
}

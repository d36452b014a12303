/*
 * Response body of the timestamp request; getData is overridden to return the typed payload, which
 * stays null until setData is called.
 */
package com.alibaba.wireless.util.timestamp;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTimestampResponse extends BaseOutDo {

    private MtopTimestampResponseData data;
    @Override
    public Object getData() {
        return getResponseData();
    }

    public MtopTimestampResponseData getResponseData() {
        return data;
    }

    public void setData(MtopTimestampResponseData data) {
        this.data = data;
    }

}

/*
 * Wraps the summary call's reply, overriding getData to return the typed GetMsgSummaryResponseData
 * set through setData.
 */
package com.alibaba.wireless.wangwang.businessnotify.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetMsgSummaryResponse extends BaseOutDo {
    private GetMsgSummaryResponseData data;

    @Override
    public GetMsgSummaryResponseData getData() {
        return this.data;
    }

    public void setData(GetMsgSummaryResponseData data) {
        this.data = data;
    }
}

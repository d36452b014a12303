/*
 * Wraps the reconciliation reply from getStatementData. The payload is reachable through the
 * public data field or the getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class StatementResponse extends BaseOutDo {
    public StatementResponseData data;

    public void setData(StatementResponseData data) {
        this.data = data;
    }

    public StatementResponseData getData() {
        return this.data;
    }
}

/*
 * Wraps the reconciliation reply that getStatementData reads into. getData returns the
 * StatementResponseData held in the public data field.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 对账单响应包
 */
public class StatementResponse extends BaseOutDo {
    public StatementResponseData data;

    @Override
    public StatementResponseData getData() {
        return data;
    }

    public void setData(StatementResponseData data) {
        this.data = data;
    }
}

/*
 * Mtop output wrapper that holds one Carriage payload, exposed through a Carriage-typed getData
 * override and filled by setData.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.carriage;

import mtopsdk.mtop.domain.BaseOutDo;

public class CarriageResponse extends BaseOutDo {
    private Carriage data;

    @Override
    public Carriage getData() {
        return data;
    }

    public void setData(Carriage data) {
        this.data = data;
    }
}

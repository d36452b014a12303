/*
 * MTOP response wrapper whose getData gives calCarriage the typed payload holding the Carriage
 * list.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 运费响应
 *
 */
public class CarriageResponse extends BaseOutDo{
    private CarriageResponseData data;

    @Override
    public CarriageResponseData getData() {
        return data;
    }

    public void setData(CarriageResponseData data) {
        this.data = data;
    }
}

/*
 * Response type for the barrage query; fetchData passes this class to NetRequest and reads the
 * item list through getData.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarrageResponse extends BaseOutDo {

    private BarrageData data;

    @Override
    public BarrageData getData() {
        return data;
    }

    public void setData(BarrageData data) {
        this.data = data;
    }
}

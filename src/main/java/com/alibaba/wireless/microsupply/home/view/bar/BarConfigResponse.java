/*
 * Response wrapper whose data field receives the BarConfig parsed from the mtop result.
 */
package com.alibaba.wireless.microsupply.home.view.bar;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarConfigResponse extends BaseOutDo {

    private BarConfig data;

    @Override
    public BarConfig getData() {
        return data;
    }

    public void setData(BarConfig data) {
        this.data = data;
    }
}

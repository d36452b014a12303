/*
 * Wraps the URL lookup payload, narrowing getData to MyShopGetUrlData so gotoTargetPage reads the
 * result URL directly.
 */
package com.alibaba.wireless.microsupply.helper.myshop.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyShopGetUrlResponse extends BaseOutDo {

    private MyShopGetUrlData data;

    @Override
    public MyShopGetUrlData getData() {
        return data;
    }

    public void setData(MyShopGetUrlData data) {
        this.data = data;
    }
}

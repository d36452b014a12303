/*
 * Wraps the shop status payload, narrowing getData to MyShopCheckData so MyShopHelper can read it
 * with a single cast.
 */
package com.alibaba.wireless.microsupply.helper.myshop.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyShopCheckResponse extends BaseOutDo {

    private MyShopCheckData data;

    @Override
    public MyShopCheckData getData() {
        return data;
    }

    public void setData(MyShopCheckData data) {
        this.data = data;
    }
}

/*
 * Top-level mtop response for the home main data; getData returns the typed
 * HomeMainDataResponseData, so callers reach the layout and its extraInfo without a cast, and it
 * stays null until setData is called.
 */
package com.alibaba.wireless.microsupply.home.repository;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop返回数据
 */
public class HomeMainDataResponse extends BaseOutDo {

    private HomeMainDataResponseData data;

    public HomeMainDataResponse(){}

    @Override
    public com.alibaba.wireless.microsupply.home.repository.HomeMainDataResponseData getData() {
        return data;
    }

    public void setData(com.alibaba.wireless.microsupply.home.repository.HomeMainDataResponseData data){
        this.data = data;
    }

}

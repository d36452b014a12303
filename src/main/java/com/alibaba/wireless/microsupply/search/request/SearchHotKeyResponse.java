/*
 * Typed answer of the hot search words request: SearchRequestApi names this class to NetRequest,
 * and getData returns the payload as SearchHotKeyResponseData.
 */
package com.alibaba.wireless.microsupply.search.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchHotKeyResponse extends BaseOutDo {

    private SearchHotKeyResponseData data;

    @Override
    public SearchHotKeyResponseData getData() {
        return data;
    }

    public void setData(SearchHotKeyResponseData data) {
        this.data = data;
    }
}

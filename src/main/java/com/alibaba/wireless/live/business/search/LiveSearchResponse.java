/*
 * Carries the search answer: the MTOP layer sets data, and getData returns the found room's
 * LiveSearchData.
 */
package com.alibaba.wireless.live.business.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSearchResponse extends BaseOutDo {
    private LiveSearchData data;

    public void setData(LiveSearchData data) {
        this.data = data;
    }

    @Override
    public LiveSearchData getData() {
        return data;
    }
}

/*
 * Response envelope for the recognize call; getData returns the RecognizeResult, null until
 * setData assigns it.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.recognize;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecognizeResponse extends BaseOutDo {
    private RecognizeResult data;

    @Override
    public RecognizeResult getData() {
        return data;
    }

    public void setData(RecognizeResult data) {
        this.data = data;
    }
}

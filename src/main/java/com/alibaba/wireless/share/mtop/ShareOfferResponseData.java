/*
 * Data object that wraps one ShareOfferModel in its result field, with a plain getter and setter
 * and no other logic.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.model.ShareOfferModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareOfferResponseData implements IMTOPDataObject {
    private ShareOfferModel result;

    public ShareOfferModel getResult() {
        return result;
    }

    public void setResult(ShareOfferModel result) {
        this.result = result;
    }
}

/*
 * MTOP response wrapper whose payload is a CardResponseData, held in one field and exposed by its
 * getter and setter.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CardResponse extends BaseOutDo {
    private CardResponseData data;
    public CardResponseData getData() {
        return data;
    }

    public void setData(CardResponseData data) {
        this.data = data;
    }

}

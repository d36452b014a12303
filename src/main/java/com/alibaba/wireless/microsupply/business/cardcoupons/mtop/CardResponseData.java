/*
 * Card payload type for the MTOP response, which reports its items and total through the
 * CardCouponsModel.VMList accessors getList and totalNum.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.mtop;

import com.alibaba.wireless.microsupply.business.cardcoupons.model.CardCouponsModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CardResponseData implements CardCouponsModel.VMList, IMTOPDataObject {

    @Override
    public List getList() {
        return null;
    }

    @Override
    public long totalNum() {
        return 0;
    }
}

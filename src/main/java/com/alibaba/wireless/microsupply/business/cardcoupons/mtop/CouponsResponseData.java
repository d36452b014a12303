/*
 * Coupon page payload whose fields resultList and totalNum are filled from the MTOP response and
 * read by list code through the CardCouponsModel.VMList accessors.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.mtop;

import com.alibaba.wireless.microsupply.business.cardcoupons.model.CardCouponsModel;
import com.alibaba.wireless.microsupply.business.cardcoupons.model.CouponsItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponsResponseData implements CardCouponsModel.VMList, IMTOPDataObject {

    /**
     * Initialised empty, so before any data is assigned getList returns an empty list rather than
     * null.
     */
    public List<CouponsItem> resultList = new ArrayList<CouponsItem>();
    /**
     * Returned by totalNum() as it is and not derived from resultList, so the two can differ; for
     * example, a page of 20 items can carry a total of 85.
     */
    public long totalNum;

    @Override
    public List getList() {
        return resultList;
    }

    @Override
    public long totalNum() {
        return totalNum;
    }
}

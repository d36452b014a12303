/*
 * Holds the single boolean result of a coupon-apply response payload.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponsApplyData implements IMTOPDataObject {

    public boolean result;
}

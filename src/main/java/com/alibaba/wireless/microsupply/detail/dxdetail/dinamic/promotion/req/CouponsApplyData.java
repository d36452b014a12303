/*
 * Holds an MTOP response payload that has a single public boolean, result.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponsApplyData implements IMTOPDataObject {
    public boolean result;

}

/*
 * MTOP data object that carries a single boolean result.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponsApplyData implements IMTOPDataObject {
    public boolean result;
}

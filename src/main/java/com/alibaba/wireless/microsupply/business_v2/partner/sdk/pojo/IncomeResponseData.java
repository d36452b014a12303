/*
 * Holds one page of income offers, together with the last flag that goes with paging.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncomeResponseData implements IMTOPDataObject {
    public List<IncomeOffer> offerList;
    public boolean last;
}

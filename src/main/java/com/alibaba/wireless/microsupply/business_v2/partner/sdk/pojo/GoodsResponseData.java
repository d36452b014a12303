/*
 * Holds one page of commission offers, together with the last flag that goes with paging.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsResponseData implements IMTOPDataObject {
    public List<CommissionGoods> offerList;
    public boolean last;
}

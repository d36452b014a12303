/*
 * Holds one page of the commission goods reply: the offer list plus a last flag.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsResponseData implements IMTOPDataObject {

    public List<CommissionGoods> offerList;

    public boolean last;
}

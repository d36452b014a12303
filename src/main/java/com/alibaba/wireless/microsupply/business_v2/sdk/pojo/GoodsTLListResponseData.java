/*
 * Holds one page of goods timeline feeds, with an offset value, a hasRelation flag, an identify
 * value and today's summary.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLListResponseData implements IMTOPDataObject {
    public long offset;
    public List<GoodsTLListItemData> feedList;
    public boolean hasRelation;
    public int identify;
    public GoodsTLTodayData todayData;
}

/*
 * One page of goods timeline entries with its offset, the supplier count as text, the relation
 * flag, the user identity value and today's summary counts.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLListResponseData implements IMTOPDataObject {

    public long offset;
    public String supplierCount;
    public List<GoodsTLListItemData> feedList;
    //上传用户身份信息
    public int identify;
    public boolean hasRelation;

    public GoodsTLTodayData todayData;
}

/*
 * Page of buyer shows with total count, tag id and offset; getList replaces a null buyerShowList
 * with an empty list.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowListResponseData implements IMTOPDataObject {
    public long totalCount;
    public long pageTagId;
    public long offset;
    public List<BuyerShowListItemData> buyerShowList;

}

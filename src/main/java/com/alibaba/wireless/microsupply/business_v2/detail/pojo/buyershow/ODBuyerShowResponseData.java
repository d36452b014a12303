/*
 * Plain public-field mtop payload for a buyer show query: a total count, a list of items and two
 * flags. Nothing here ties totalCount to the list's size.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ODBuyerShowResponseData implements IMTOPDataObject {
    /**
     * 买家秀总条数
     */
    public long totalCount;
    /**
     * 买家秀列表
     */
    public List<ODBuyerShowItem> buyerShowList;

    /**
     * 当前用户是否允许访问私密相册买家秀
     */
    public boolean hasOpenedBuyerShow;

    /**
     * 是否有买家秀列表
     */
    public boolean hasBuyerShowList;
}

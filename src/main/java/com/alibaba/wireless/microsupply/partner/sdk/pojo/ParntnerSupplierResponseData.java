/*
 * Holds the single-supplier payload: the commission goods count, the total agent count and the
 * per-tab incomes. It has no last flag, matching getParntnerSupplier, which sends no paging.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerSupplierResponseData implements IMTOPDataObject {


    /**代销商品数
     */
    public long commissionOfferCount;
    /**名下总代理数
     */
    public long totalAgentCount;
    /**
     * 此供应商的收益
     */
    public List<ParntnerSupplierIncome> incomeInfos;
}

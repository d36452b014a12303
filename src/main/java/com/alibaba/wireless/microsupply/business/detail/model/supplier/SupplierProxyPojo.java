/*
 * Payload for the supplier proxy card. The count and amount fields are strings that default to
 * zero, so SupplierProxyModel formats zero when they are not set.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

public class SupplierProxyPojo {

    public int groupId;
    public String groupName;
    public String microLoginId;
    public String supplierCompanyName;
    public String relationCreatedTime;
    public String goodsCountOf1m = "0";
    public String orderCountOf1m = "0";
    public String payAmountOf1m = "0.00";
    public String supplierLoginId;
    public String wangWangSite;
}

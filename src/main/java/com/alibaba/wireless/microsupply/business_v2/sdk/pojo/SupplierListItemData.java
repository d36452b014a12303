/*
 * Describes one supplier in a supplier list: group id and name, supplier name, login id and icon,
 * live flag and title, categories, offer counts, and a tag with its id.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierListItemData implements IMTOPDataObject {
    public long groupId;
    public String groupName;
    public String supplierName;
    public String supplierLoginId;
    public String supplierIcon;
    public boolean living;
    public String liveTitle;
    public List<String> categories;
    public long offerCount;
    public long offerCountLastThreeDays;

    public String tag;
    public long tagId;

    // 界面中有关逻辑的变量
    public boolean uiIsGroupFirst;
}

/*
 * Holds one supplier entry of the supplier list, filled from MTOP data, and sorts its memberRank
 * string into three display states using three separate exact-match checks.
 */
package com.alibaba.wireless.microsupply.supplier.my.pojo;

import android.text.TextUtils;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierListItemData implements IMTOPDataObject {
    public List<String> categories;
    public long groupId;
    public String groupName;
    public String liveTitle;
    public String liveUrl; // 直播间 URL
    public boolean living; // 是否直播中
    public String memberRank; // 供应商等级信息（标签）
    public String memberStatusHint;
    public long offerCount; // 店铺上架商品总数
    public long offerCountLastThreeDays; // 近三天上新数
    public String supplierIcon;
    public String supplierLoginId; // 供应商 id
    public String supplierName;
    public String tag;
    public long tagId;

    public boolean uiIsGroupFirst;

    /**
     * A null or empty rank counts as normal, and so does the exact value CHT_SHOP. Any other value
     * returns false here.
     */
    public boolean isRankNormal() {
        if (TextUtils.isEmpty(memberRank)) {
            return true;
        }
        if ("CHT_SHOP".equals(memberRank)) {
            return true;
        }
        return false;
    }

    /**
     * These are exact matches only. If memberRank holds a value none of the three checks names,
     * all three return false, so callers need a fallback.
     */
    public boolean isRankGray() {
        if ("CHT_POSSIBLE_SHOP".equals(memberRank)) {
            return true;
        }
        return false;
    }

    public boolean isRankBlack() {
        if ("INVALID_SHOP".equals(memberRank)) {
            return true;
        }
        return false;
    }
}

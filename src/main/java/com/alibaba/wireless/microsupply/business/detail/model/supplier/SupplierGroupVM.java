/*
 * View model for the supplier group banner. The constructor picks full or compact visibility from
 * hasSetGroups and firstEnter, and check() switches to the compact form. The three bound methods
 * choose text and background from level, where -1 means the base level.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SupplierGroupVM {
    public OBField<Boolean> groupFullVisibility = new OBField<>();
    public OBField<Boolean> groupVisibility = new OBField<>();
    public String name;
    public int level;

    /**
     * Without a group, both views are hidden and name and level keep their defaults of null and 0.
     * Level 0 takes the non-base branches of the bound methods.
     */
    public SupplierGroupVM(SupplierDetailPojo supplierInfo, boolean firstEnter) {
        if (supplierInfo.hasSetGroups) {
            // 是否第一次见到，控制view的可见性
            if (firstEnter) {
                groupFullVisibility.set(true);
                groupVisibility.set(false);
            } else {
                groupFullVisibility.set(false);
                groupVisibility.set(true);
            }
            name = supplierInfo.groupName;
            level = supplierInfo.groupId;
        } else {
            // 都没有设置过
            groupFullVisibility.set(false);
            groupVisibility.set(false);
        }
    }

    /**
     * Forces the compact banner regardless of whether a group was set.
     */
    public void check() {
        groupFullVisibility.set(false);
        groupVisibility.set(true);
    }

    /**
     * Bound to the groupText key despite the method name. A level of -1 gives the base phrasing;
     * any other level gives the standard one.
     */
    @UIField(bindKey = "groupText")
    public String price() {
    if (level == -1)
        return "你还是供应商的" + name;
        return "你是供应商的" + name;
    }

    @UIField(bindKey = "groupTextHint")
    public String groupTextHint() {
        if (level == -1)
            return "继续努力可升级高级代理 享受更多权益";
        return "努力升级更高级代理 享受更多权益";
    }

    @UIField(bindKey = "groupBkg")
    public Integer groupBkg() {
        if (level == -1)
            return R.drawable.detail_group_normal;
        return R.drawable.detail_group_high;
    }

}

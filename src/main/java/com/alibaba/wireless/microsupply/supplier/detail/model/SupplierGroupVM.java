/*
 * Decides which distributor group panel the supplier detail page shows and supplies its bound text
 * and background. The constructor chooses among the full panel, the compact group row and the
 * follow prompt from hasSetGroups, myRightsText and whether this is the first visit. check later
 * moves the panel to its repeat-visit state. The text and background methods are read through
 * their UIField bind keys and depend on the name, level and myRightsText set in the constructor.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SupplierGroupVM {
    public boolean hasSetGroups;
    public String myRightsText;

    public OBField<Boolean> groupFullVisibility = new OBField<>();
    public OBField<Boolean> groupVisibility = new OBField<>();
    public OBField<Boolean> isShowBtn = new OBField<>();
    public OBField<Boolean> isShowArrow = new OBField<>();

    /**
     * These defaults stay when no group is set; level -1 marks the ordinary tier in the text and
     * background methods.
     */
    public String name = "普通分销商";
    public int level = -1;

    public OBField<Boolean> groupFollowVisibility = new OBField<>();

    public SupplierGroupVM(SupplierDetailPojo p, boolean isFirstEnter) {
        if (p.hasSetGroups) {
            if (!TextUtils.isEmpty(p.myRightsText)) {
                groupFullVisibility.set(true);
                groupVisibility.set(false);
                // With rights text, the first visit shows the button and later visits show the
                // arrow instead.
                if (isFirstEnter) {
                    isShowBtn.set(true);
                    isShowArrow.set(false);
                } else {
                    isShowBtn.set(false);
                    isShowArrow.set(true);
                }
            } else {
                // Without rights text, only the first visit gets the full panel; later visits fall
                // back to the compact row.
                if (isFirstEnter) {
                    groupFullVisibility.set(true);
                    groupVisibility.set(false);
                    isShowBtn.set(true);
                    isShowArrow.set(false);
                } else {
                    groupFullVisibility.set(false);
                    groupVisibility.set(true);
                }
            }
            this.name = p.groupName;
            this.level = p.groupId;
            this.myRightsText = p.myRightsText;
            groupFollowVisibility.set(false);

        } else {
            // No group set: both panels are hidden and the follow prompt is shown.
            groupFullVisibility.set(false);
            groupVisibility.set(false);
            groupFollowVisibility.set(true);
        }

        hasSetGroups = p.hasSetGroups;
    }

    /**
     * 更新级别权益显示
     */
    public void check(){
        // Applies the repeat-visit state: with rights text the button gives way to the arrow,
        // otherwise the full panel gives way to the compact row.
        if (!TextUtils.isEmpty(myRightsText)){
            isShowBtn.set(false);
            isShowArrow.set(true);
        } else {
            groupFullVisibility.set(false);
            groupVisibility.set(true);
        }
    }

    @UIField(bindKey = "groupText")
    public String price() {
        // Rights text takes priority; otherwise the membership line, which reads the same for
        // either level.
        if (!TextUtils.isEmpty(myRightsText)){
            return myRightsText;
        } else if (level == -1) {
            return "你是供应商的" + name;
        } else {
            return "你是供应商的" + name;
        }
    }


    @UIField(bindKey = "groupTextHint")
    public String groupTextHint() {
        // When rights text is the main line, the hint shows the membership line instead; otherwise
        // it shows an upgrade prompt worded by whether level is -1.
        if (!TextUtils.isEmpty(myRightsText)){
            if (level == -1) {
                return "你是供应商的" + name;
            } else {
                return "你是供应商的" + name;
            }
        }

        if(level == -1){
            return "继续努力可升级高级分销商 享受更多权益";
        } else {
            return "努力升级更高级分销商 享受更多权益";
        }
    }

    @UIField(bindKey = "groupBkg")
    public Integer groupBkg() {
        // Level -1 gets the normal background and any other level gets the high one.
        if(level == -1){
            return R.drawable.detail_group_normal;
        } else {
            return R.drawable.detail_group_high;
        }
    }
}

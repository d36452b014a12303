/*
 * Turns one promotion detail entry into an activity row. build copies the entry's detail text as
 * title and its description as desc, and getItemLayoutId gives the activity row layout.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class PromotionActivityItemVM implements IPopUpBoardItem<PromotionModel.ProDetailListItem>{


    @UIField
    String title;

    @UIField
    String desc;

    @Override
    @UIField(bindKey = "itemLayout")
    public int getItemLayoutId() {
        return R.layout.cyb_promotion_activity_popup_item;
    }

    @Override
    public void build(PromotionModel.ProDetailListItem item) {
        // The row title comes from getDetail, not from any title field of the entry.
        this.title = item.getDetail();
        this.desc = item.getDesc();
    }
}

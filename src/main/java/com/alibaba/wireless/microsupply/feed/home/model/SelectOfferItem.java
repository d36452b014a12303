/*
 * Wraps one image address for a cell in the batch-select grid, binding it as selectImg and
 * choosing the batch_select_offer_item layout.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class SelectOfferItem {

    @UIField(bindKey = "selectImg")
    public String selectImg;


    public SelectOfferItem(String selectImg){
        this.selectImg=selectImg;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.batch_select_offer_item;
    }
}

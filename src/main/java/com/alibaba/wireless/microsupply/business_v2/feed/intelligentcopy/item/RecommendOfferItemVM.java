/*
 * Holds a recommended offer's image URL and id for binding, along with observable check and
 * border-visibility flags for the view.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class RecommendOfferItemVM {

    public OBField<Boolean> check = new OBField<>();

    public OBField<Boolean> borderVisible = new OBField<>();

    @UIField
    public String imgUrl;

    public long id;
}

/*
 * Bindable state for one recommended offer tile: its image URL, offer id, and observable check and
 * border-visibility flags.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.item;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class RecommendOfferItemVM {

    public OBField<Boolean> check = new OBField<>();
    public OBField<Boolean> borderVisible = new OBField<>();

    @UIField
    public String imgUrl;

    public long id;
}

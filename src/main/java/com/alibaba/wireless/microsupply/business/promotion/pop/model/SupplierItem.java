/*
 * One supplier row parsed from the list response, with fields bound to the row view and observable
 * fields for its checkbox and offer slots. build must be called with the owning response data, so
 * the checkbox feeds the shared selection count.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.promotion.pop.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierItem implements IMTOPDataObject {
    @UIField(bindKey = "headPath")
    public String supplierIcon;

    @UIField(bindKey = "name")
    public String supplierName;

    public String supplierLoginId;

    public String wgRelationCount;

    @UIField(bindKey = "count")
    public String getCount() {
        // Wraps wgRelationCount in a fixed label, e.g. 12 gives 代理人数12人.
        return "代理人数" + wgRelationCount + "人";
    }

    @POJOListField
    public List<OfferItem> offerList;

    public OBField<Boolean> isChecked = new OBField<Boolean>(false);
    //显示代理产品个数
    public OBField<Integer> visible1 = new OBField<Integer>(View.GONE);
    public OBField<Integer> visible2 = new OBField<Integer>(View.GONE);


    public void build(SupplierResponseData parent) {
        isChecked.setDoubbleBinding(true);
        parent.link(isChecked);

        // No offers leaves both slots GONE. One offer shows the first slot and keeps the second
        // INVISIBLE, so it still takes space. Two or more show both.
        if (this.offerList != null && this.offerList.size() > 0) {
            visible1.set(View.VISIBLE);
            if (this.offerList.size() > 1) {
                visible2.set(View.VISIBLE);
            } else {
                visible2.set(View.INVISIBLE);
            }
        }
    }

    public static class OfferItem implements IMTOPDataObject{
        @UIField(bindKey = "headPath")
        public String image;

        public String earning;

        @UIField(bindKey = "earning")
        public String earning() {
            // Prefixes the price with ￥, e.g. 9.9 gives ￥9.9.
            return "￥" + earning;
        }

        @UIField(bindKey = "des")
        public String description;


    }
}

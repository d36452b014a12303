/*
 * One page of suppliers plus the submit button state shared by all its rows. build links every
 * row's checkbox to submitEnable, whose value is recomputed by counting ticks up and down with a
 * cap of five, while submitNum shows the count.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import com.alibaba.wireless.microsupply.business.promotion.pop.model.SupplierItem;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierResponseData implements IMTOPDataObject {

    /**
     * wgRelationCount  代理人数
     * headPath  图片
     * name    名称
     * offerList : [] //代理前两个产品
     * des  描述
     * earning //产品价格
     */

    @UIField
    public List<SupplierItem> result = new ArrayList<SupplierItem>();

    public OBField<Boolean> submitEnable = new OBField<Boolean>(false);

    public OBField<String> submitNum = new OBField<String>("立即代理(0/5)");

    /**
     * Running count of ticked rows, kept between 0 and 5.
     */
    public int num = 0;


    public void link(final OBField<Boolean> field) {
        submitEnable.linkField(field, new IGetValue() {
            @Override
            public Object get() {
                // Counts by the direction of each change rather than rescanning rows, e.g. ticking
                // a sixth row takes num to 6, then the row is unticked, num is reset to 5 and a
                // toast warns.
                if (field.get()) {
                    num ++;
                } else {
                    num --;
                }
                if (num > 5) {
                    field.set(false);
                    num = 5;
                    ToastUtil.showToast("最多添加5个供应商");
                } else if (num < 0) {
                    num = 0;
                }
                submitNum.set("立即代理(" + num + "/5)");
                // Submit is enabled once at least one row is ticked.
                return num > 0 ? true : false;
            }
        });
    }


    public void build() {
        for (SupplierItem item : result) {
            item.build(this);
        }
    }
}

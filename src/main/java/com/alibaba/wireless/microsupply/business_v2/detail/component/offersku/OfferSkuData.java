/*
 * Fills the two SKU property rows from the offer's first and second show props. It also keeps the
 * whole OfferDataModel so OfferSkuComponent can read the offer and extend models on click. init
 * returns false only when both props are absent, which hides the component. Each prop's values are
 * joined with slashes for display.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offersku;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferShowProp;
import com.alibaba.wireless.mvvm.util.UIField;
import com.pnf.dex2jar0;

import java.util.List;

/**
 * @描述 ：cyb_detail_sku_prop对应的数据绑定类
 */


public class OfferSkuData implements ComponentData<OfferDataModel> {

    @UIField
    public String firstPropName;

    @UIField
    public String firstPropValue;

    @UIField
    public String secondPropName;

    @UIField
    public String secondPropValue;

    /**
     * True only when the second prop has both a non-empty name and a non-empty joined value; the
     * first row has no such flag.
     */
    @UIField
    public boolean hasSecondProp;

    public OfferDataModel mOfferDataModel;

    @Override
    public boolean init(OfferDataModel offerDataModel) {

        // Stored before the null checks, so the model is held even when init returns false.
        mOfferDataModel = offerDataModel;
        OfferShowProp firstProp = offerDataModel.getFirstProp();
        OfferShowProp secondProp = offerDataModel.getSecondProp();
        /**
         * 对于Sku组件而言，如果第一sku和第二sku都没有，则不显示整个Sku组件
         */
        if (firstProp == null && secondProp == null) {
            return false;
        } else {
            /**
             * 首先是firstProp
             */
            if (firstProp != null) {
                firstPropName = firstProp.getPropName();
                // A first prop with no values still shows its name, with an empty value string.
                firstPropValue = getShowPropValue(firstProp.getPropValues());
            }

            if (secondProp != null) {
                secondPropName = secondProp.getPropName();
                secondPropValue = getShowPropValue(secondProp.getPropValues());

                if (!TextUtils.isEmpty(secondPropName) && !TextUtils.isEmpty(secondPropValue)) {
                    hasSecondProp = true;
                }
            }
            return true;
        }
    }

    /**
     * 用以构造显示的属性，lastValue会有个/，需消除掉
     *
     * @param listProps 要显示的属性列表
     * @return String类型构造后的属性
     */
    private String getShowPropValue(List<String> listProps) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // An empty string is returned for a null or empty list.
        String showProps = "";
        if (listProps != null && listProps.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String prop : listProps) {
                stringBuilder.append(prop);
                stringBuilder.append("/");
            }
            // Drops the trailing slash: a list of "Red" and "Blue" builds "Red/Blue/" and yields
            // "Red/Blue".
            showProps = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return showProps;
    }
}

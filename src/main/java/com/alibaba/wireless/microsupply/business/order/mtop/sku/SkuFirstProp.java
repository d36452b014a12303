/*
 * Holds one first-level SKU option with its nested second-level options, price and stock, plus two
 * observable fields that a bound list item reads for its colors. setIsSelect changes the selection
 * state, and only a real change makes buildData refresh those fields. State -1 leaves both fields
 * unset, so an option must be moved to another state before it shows any color.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.sku;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuFirstProp implements IMTOPDataObject {

    public String specId;
    @UIField(bindKey = "repidsinglecolorname")
    public String firstPropName;
    public String skuId; // 确定sku
    public String offerImg;
    public List<SkuSecondProp> secondPropList = new ArrayList<>();
    public long skuPrice; // 价格
    public int stockCount; // 购买库存

    public int isSelectColor = -1;// -1：未初始化 0：未选中 1：已选中 2：不可选

    public OBField<Integer> singleColorbg = new OBField<>();
    public OBField<Integer> singleColortext = new OBField<>();

    /**
     * Background gets a color resource id while the text gets a color value resolved through the
     * application resources; any state other than 0, 1 or 2 changes nothing.
     */
    private void buildData(){
        if (isSelectColor == 0){
            singleColorbg.set(R.color.sku_text_normal_bg);
            singleColortext.set(AppUtil.getApplication().getResources().getColor(R.color.sku_text_normal));
        }
        if (isSelectColor == 1){
            singleColorbg.set(R.color.sku_text_select_bg);
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.sku_text_select));
        }
        if (isSelectColor == 2){
            singleColorbg.set(R.color.sku_text_disable_bg);
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.sku_text_disable));
        }
    }


    /**
     * Supplies the item layout that the binding uses for each entry of the first-level list.
     */
    @UIField(bindKey = "repidtagColorLayout")
    public int getLayout() {
        return R.layout.order_sku_item;
    }

    /**
     * Skipping equal values avoids re-setting the observable fields when a caller resets an option
     * that is already in that state.
     */
    public void setIsSelect(int select){

        if (isSelectColor != select){
            isSelectColor = select;
            buildData();
        }
    }


}

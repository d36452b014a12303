/*
 * Holds one second-level SKU option with its price and stock, plus two observable fields for its
 * chip colors. setIsSelect changes isSelectSpec, and only a real change makes buildData refresh
 * those fields. SkuResponseData drives these states, mostly on the chips built from the first
 * entry of its first-level list.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.sku;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuSecondProp implements IMTOPDataObject {

    public String specId;
    public String skuId; // 确定sku
    @UIField(bindKey = "repidsinglecolorname")
    public String secondPropName;
    public long skuPrice; // 价格
    public int stockCount; // 购买库存

    /**
     * Supplies the item layout that the binding uses for each chip in the second-level list.
     */
    @UIField(bindKey = "repidtagSpeciLayout")
    public int getLayout(){
        return R.layout.order_sku_item;
    }

    public int isSelectSpec = -1; // -1：未初始化 0：未选中 1：已选中 2：不可选

    public OBField<Integer> singleColorbg = new OBField<>();
    public OBField<Integer> singleColortext = new OBField<>();
    /**
     * Background gets a color resource id while the text gets a color value resolved through the
     * application resources; state -1 sets neither.
     */
    private void buildData(){
        if (isSelectSpec == 0){
            singleColorbg.set(R.color.sku_text_normal_bg);
            singleColortext.set(AppUtil.getApplication().getResources().getColor(R.color.sku_text_normal));
        }
        if (isSelectSpec == 1){
            singleColorbg.set(R.color.sku_text_select_bg);
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.sku_text_select));
        }
        if (isSelectSpec == 2){
            singleColorbg.set(R.color.sku_text_disable_bg);
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.sku_text_disable));
        }
    }
    /**
     * Equal values are ignored, so resetting a chip already at that state does not touch the
     * observable fields.
     */
    public void setIsSelect(int select){

        if (isSelectSpec != select){
            isSelectSpec = select;
            buildData();
        }
    }

}

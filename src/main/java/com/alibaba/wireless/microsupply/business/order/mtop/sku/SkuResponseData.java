/*
 * Backs a two-level SKU picker. buildList must run first: it wraps the options in view-model
 * objects for two bound lists, resets every state to 0, and sets the starting price and image.
 * selectFirstPro and selectSecondPro toggle a choice and mark as disabled any option in the other
 * level that has no stock for it. Both then call afterSelect to refresh the price and image.
 * Second-level chips are built only from the first entry's list, so chip state lives on those
 * objects and is found by name through getShowSecond.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.sku;

import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuResponseData implements IMTOPDataObject {

    public long freightId;//运费模板Id
    public String sellerMemberId;
    public String mainImg;


    public long offerId;
    public boolean freeFreight;
    public int offerType;
    public long price;
    public String tradeContractContent;//契约
    public long tradeContractId;//契约
    public int stockCount;
    public long maxMicrohurtProxyPrice;
    public long minMicrohurtProxyPrice;
    public String unit;
    public String tradeContractName;//契约
    public SkuSecondProp selectedSecondProp;
    public SkuFirstProp selectedFirstProp;

    @UIField
    public String firstProp;
    @UIField
    public String secondProp;
    public boolean hasSecondProp;
    public List<SkuFirstProp> firstPropList = new ArrayList<>();
    public OBListField repidtagColorList = new OBListField();
    public OBListField repidtagSpeciList = new OBListField();
    @UIField(bindKey = "offerName")
    public String offerDesc;

    public OBField<CharSequence> priceRange = new OBField<>();


    // 抽出规格商品图片
    public OBField<String> offerImage  = new OBField<>();

    /**
     * When hasSecondProp is true, firstPropList must be non-empty because get(0) supplies the
     * second-level chips.
     */
    public void buildList(){

        List<ViewModelPOJO> colorObject= new ArrayList<>();
        for (SkuFirstProp item : firstPropList) {
            colorObject.add(POJOBuilder.build(item));
            // Moving from -1 to 0 is what first applies the normal colors.
            item.setIsSelect(0);
        }

        repidtagColorList.set(colorObject);

        if (hasSecondProp){
            List<ViewModelPOJO> specObject= new ArrayList<>();
            for (SkuSecondProp item : firstPropList.get(0).secondPropList) {
                specObject.add(POJOBuilder.build(item));
                item.setIsSelect(0);
            }

            repidtagSpeciList.set(specObject);
        }

        priceRange.set(initPrice());

        offerImage.set(mainImg);

    }

    /**
     * True once a first option is chosen and, if a second level exists, a second option too.
     */
    public boolean isSelectProp(){

        return selectedFirstProp != null && (!hasSecondProp || selectedSecondProp != null);
    }

    /**
     * A disabled option ignores the click, and clicking the selected option deselects it. Any
     * other option becomes selected, and the second-level chips are then enabled or disabled
     * against it.
     */
    public void selectFirstPro(int position){

        SkuFirstProp pro = firstPropList.get(position);

        if (pro.isSelectColor == 2){
            return;
        }

        // The old choice is reset before the identity check, so clicking the same option leaves it
        // at state 0.
        if (selectedFirstProp != null){
            selectedFirstProp.setIsSelect(0);
        }

        if (selectedFirstProp == pro){
            selectedFirstProp = null;
            if (hasSecondProp){
                // With no first option chosen, no second chip stays disabled on its account.
                for (Object item : repidtagSpeciList.get()) {
                    SkuSecondProp sku = (SkuSecondProp) ((ViewModelPOJO) item).getPojo();
                    if (sku.isSelectSpec == 2){
                        sku.setIsSelect(0);
                    }
                }
            }

        }else{
            pro.setIsSelect(1);

            selectedFirstProp = pro;

            // Example: if "L" was picked while red was selected, choosing blue swaps in blue's "L"
            // object so afterSelect reads blue-L's skuPrice; with no name match the old object is
            // kept.
            if (selectedSecondProp != null){
                for (SkuSecondProp item : selectedFirstProp.secondPropList) {
                    if (selectedSecondProp.secondPropName.equals(item.secondPropName)){
                        selectedSecondProp = item;
                        break;
                    }
                }
            }

            setSecondPropEnable(selectedFirstProp);

        }

        afterSelect();



    }

    /**
     * position indexes the selected first option's list, or the first entry's list when nothing is
     * chosen.
     */
    public void selectSecondPro(int position){

        if (!hasSecondProp){
            return;
        }
        SkuSecondProp pro = null;
        if (selectedFirstProp == null){
            pro = firstPropList.get(0).secondPropList.get(position);
        }else {
            pro = selectedFirstProp.secondPropList.get(position);
        }
        // State is read from the displayed chip, because pro may come from another option's list
        // whose states are never updated.
        if (getShowSecond(pro).isSelectSpec == 2){
            return;
        }

        if (selectedSecondProp != null){
            getShowSecond(selectedSecondProp).setIsSelect(0);
        }

        // Names are compared instead of identity because selectedSecondProp may belong to a
        // different first option's list.
        if (selectedSecondProp != null && selectedSecondProp.secondPropName.equals(pro.secondPropName)){

            selectedSecondProp = null;
            for (Object item : repidtagColorList.get()) {
                    SkuFirstProp sku = (SkuFirstProp) ((ViewModelPOJO) item).getPojo();
                if (sku.isSelectColor == 2){
                    sku.setIsSelect(0);
                }
            }



        }else {
            getShowSecond(pro).setIsSelect(1);
            selectedSecondProp = pro;

            setFirstPropEnable(pro);

        }

        afterSelect();

    }

    /**
     * Finds the displayed chip with the same name, falling back to the argument itself when none
     * matches.
     */
    private SkuSecondProp getShowSecond(SkuSecondProp secondProp){

        for (Object item : repidtagSpeciList.get()) {

            SkuSecondProp sku = (SkuSecondProp) ((ViewModelPOJO) item).getPojo();

            if (sku.secondPropName.equals(secondProp.secondPropName)){
                return sku;
            }
        }
        return secondProp;
    }

    /**
     * A first option stays enabled only if its list has a same-named entry with stockCount above
     * 0. Example: red with "L" at stock 0 becomes 2 when "L" is chosen.
     */
    private void setFirstPropEnable(SkuSecondProp selectSecond){

        for (SkuFirstProp firstProp : firstPropList) {

            boolean isFind = false;
            for (SkuSecondProp item : firstProp.secondPropList) {
                if (item.secondPropName.equals(selectSecond.secondPropName)
                        && item.stockCount > 0){

                    isFind = true;
                    break;
                }
            }

            if (!isFind){
                firstProp.setIsSelect(2);
            }else {
                // Only disabled options are reset, so a selected option keeps state 1.
                if (firstProp.isSelectColor == 2){
                    firstProp.setIsSelect(0);
                }
            }

        }
    }

    /**
     * Mirrors setFirstPropEnable for the displayed second-level chips, checking stock within the
     * chosen first option's list.
     */
    private void setSecondPropEnable(SkuFirstProp selectFirst){

        if (!hasSecondProp){
            return;
        }

        for (Object item : repidtagSpeciList.get()) {

            boolean isFind = false;
            SkuSecondProp secondProp = (SkuSecondProp) ((ViewModelPOJO) item).getPojo();
            for (SkuSecondProp second : selectFirst.secondPropList) {

                if (secondProp.secondPropName.equals(second.secondPropName)
                        && second.stockCount > 0){

                    isFind = true;
                    break;
                }
            }

            if (!isFind){
                secondProp.setIsSelect(2);
            }else {
                if (secondProp.isSelectSpec == 2){
                    secondProp.setIsSelect(0);
                }
            }

        }

    }

    /**
     * Example: min 100 and max 200 give formatPrice(100) + " - " + formatPrice(200); equal bounds
     * give one price.
     */
    private CharSequence initPrice(){


        if (minMicrohurtProxyPrice == maxMicrohurtProxyPrice){
            return PriceUtil.formatPrice(maxMicrohurtProxyPrice);
        }
        return PriceUtil.formatPrice(minMicrohurtProxyPrice)+" - "+PriceUtil.formatPrice(maxMicrohurtProxyPrice);

    }

    /**
     * Without a second level, one first choice fixes the price. With one, both choices are needed
     * and the second's skuPrice is used; otherwise the range is shown. The image falls back to
     * mainImg.
     */
    private void afterSelect(){
        if (!hasSecondProp){
            if (selectedFirstProp == null) {

                priceRange.set(initPrice());

            }else {
                priceRange.set(PriceUtil.formatPrice(selectedFirstProp.skuPrice));
            }
        }else {
            if (selectedSecondProp != null && selectedFirstProp != null) {
                priceRange.set(PriceUtil.formatPrice(selectedSecondProp.skuPrice));
            }else {
                priceRange.set(initPrice());
            }
        }

        offerImage.set(selectedFirstProp == null ? mainImg : selectedFirstProp.offerImg);

    }

}

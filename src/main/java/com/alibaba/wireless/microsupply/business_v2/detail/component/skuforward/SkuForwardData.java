/*
 * Holds the display state for one SKU forwarding row; init builds it from a SkuForwardItem and
 * SkuForwardComponent reads it. Offer-wide values such as unit, business key, forward text and the
 * off-the-shelf flag are not part of the item. They must be set through the setters before init
 * runs, as SkuForwardListComponent does. init wraps each second-level property in a
 * SecondPropItemVM.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.SkuForwardItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class SkuForwardData implements ComponentData<SkuForwardItem> {

    private long offerPropId;
    @UIField
    public String firstProName;
    @UIField
    public List<String> proImgs;

    public OBField<String> forward = new OBField<>("转发");

    @UIField
    boolean isForwardVisible;
    @UIField
    public String firstTypeName;
    @UIField
    public boolean canConsign;
    @UIField
    public List<SecondPropItemVM> secondProList;


    private String forwardText;
    private boolean isOffTheShelf;
    private String businessKey;
    private String unit;

    @Override
    public boolean init(SkuForwardItem dataModel) {
        if (dataModel != null) {
            offerPropId = dataModel.getOfferPropId();
            firstProName = dataModel.getFirstProName();
            firstTypeName = dataModel.getFirstTypeName();
            proImgs = dataModel.getProImgs();
            canConsign = dataModel.isCanConsign();
            // The forward action is shown only when there is a first type name and the item can be
            // consigned.
            isForwardVisible = !TextUtils.isEmpty(dataModel.getFirstTypeName()) && dataModel.isCanConsign();
            // After a non-null model, secondProList is always a new list; it is empty when the
            // item has no second-level properties.
            secondProList = new ArrayList<>();
            List<SkuForwardItem.SecondPropItem> secondPropItemList = dataModel.getSecondProList();
            if (secondPropItemList != null) {
                for (SkuForwardItem.SecondPropItem propItem : secondPropItemList) {
                    // The unit field is read here, so setUnit must be called before init.
                    // Otherwise every row is built with a null unit.
                    SecondPropItemVM vm = new SecondPropItemVM(propItem, unit);
                    secondProList.add(vm);
                }
            }
            return true;
        }
        // A null model returns false and leaves all fields unchanged.
        return false;
    }

    public long getOfferPropId() {
        return offerPropId;
    }

    public void setOfferPropId(long offerPropId) {
        this.offerPropId = offerPropId;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }

    public boolean isOffTheShelf() {
        return isOffTheShelf;
    }

    public void setOffTheShelf(boolean offTheShelf) {
        isOffTheShelf = offTheShelf;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}

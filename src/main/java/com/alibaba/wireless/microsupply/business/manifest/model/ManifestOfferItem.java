/*
 * Holds one supplier offer row under a receiver, with its SKU rows and its checkbox state. A
 * status of 0 marks a valid offer, and only valid offers get SKU rows or count toward prices.
 * Selection moves both ways through the tree. selectAll(boolean) pushes the state down to the
 * SKUs, and checkSelect pulls it up from them, then notifies the parent ManifestReceiverItem.
 * Limits and stock checks are read from the top ManifestUIModel (parent.parent), whose editState
 * tells selection for deletion apart from selection for ordering.
 */
package com.alibaba.wireless.microsupply.business.manifest.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.mtop.list.OfferItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.SkuItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.TradePromise;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderBundle;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderPromotion;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden increase, decrease, set and remove callbacks have empty bodies, so SKU count
 * changes do not trigger any recalculation here.
 */
public class ManifestOfferItem implements ManifestSkuItem.SkuEditCallBack {
    public long offerId;
    public long proxyOrderlistId;
    public long freightId;
    public boolean isFreeFreight;
    @UIField
    public String headPath;
    public String supplierName;
    public String loginId;
    /**
     * Keeps the same order as skuEditList, so the position i in one always matches the position i
     * in the other. removeSelect depends on that.
     */
    public List<ManifestSkuItem> editData;
    public boolean select = false;
    public String offerName;
    public int status;
    /**
     * Starts as the normal checkbox for valid offers and as the invalid checkbox otherwise. It is
     * then updated by setCheckImg and edit.
     */
    public OBField<Integer> checkImg;
    public OBField<Integer> placeHold = new OBField<Integer>(0);
    public ManifestReceiverItem parent;
    public TradePromise tradePromise;
    public RedEnvelopeModel redEnvelopeModel;
    public List<CrossOrderBundle> crossOrderBundleList;
    public List<CrossOrderPromotion> crossOrderPromotionList;
    OBListField skuEditList = new OBListField();

    @UIField
    public Integer crossPromotionVisible;
    @UIField
    public String crossPromotionTitle = "";
    @UIField
    public String crossPromotionDesc = "";

    public ManifestOfferItem(ManifestReceiverItem parent, OfferItem offerItem) {
        editData = new ArrayList<>();
        this.parent = parent;
        this.offerId = offerItem.offerId;
        this.proxyOrderlistId = offerItem.proxyOrderlistId;
        this.isFreeFreight = offerItem.isFreeFreight;
        this.freightId = offerItem.freightId;
        this.headPath = offerItem.offerImg;
        this.supplierName = offerItem.supplierName;
        this.loginId = offerItem.supplierLoginId;
        this.offerName = offerItem.offerDesc;
        this.status = offerItem.status;
        // Only a status of 0 gets a selectable checkbox. Every other status shows the invalid
        // image.
        if (status == 0) {
            checkImg = new OBField<Integer>(R.drawable.trade_checkbox_normal);
        } else {
            checkImg = new OBField<Integer>(R.drawable.trade_checkbox_invalid);
        }
        this.tradePromise = offerItem.tradePromise;

        if (offerItem.crossPromotion != null) {
            crossPromotionVisible = View.VISIBLE;
            crossPromotionTitle = offerItem.crossPromotion.title;
            crossPromotionDesc = offerItem.crossPromotion.desc;
        } else {
            crossPromotionVisible = View.GONE;
        }

        buildEditList(offerItem);
    }

    private void buildEditList(OfferItem offerItem) {
        List<Object> dataList = new ArrayList<>();
        //只有在有效的状态下,才显示sku
        if (status == 0) {
            for (SkuItem item : offerItem.buyDetails) {
                // Each SKU gets its index in editData as it is created: the first gets 0, the
                // second 1, and so on.
                ManifestSkuItem listItem = new ManifestSkuItem(this, editData.size(), item);
                editData.add(listItem);
                dataList.add(POJOBuilder.build(listItem));
            }
        }
        skuEditList.set(dataList);
    }

    @UIField(bindKey = "name")
    public CharSequence getDes() {
        // An invalid offer's name is shown with a disabled tag in front of it.
        if (status == 0) {
            return offerName;
        } else {
            return TagUtil.getDisableTagInFront("已失效", offerName, 10, 12);
        }
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.manifest_supplier_item;
    }

    private void setCheckImg() {
        if (select) {
            checkImg.set(R.drawable.trade_checkbox_select);
        } else {
            checkImg.set(R.drawable.trade_checkbox_normal);
        }
    }

    public List<Price> offerPrice() {
        List<Price> prices = new ArrayList<>();
        // An invalid offer adds no price at all, even if its SKUs are selected.
        if (status != 0) {
            return prices;
        }
        for (ManifestSkuItem skuItem : editData) {
            // A SKU with a null price is skipped rather than added as an empty entry.
            if (skuItem.skuPrice() != null) {
                prices.add(skuItem.skuPrice());
            }
        }
        return prices;
    }

    public long selectCount() {
        long count = 0;
        for (ManifestSkuItem skuItem : editData) {
            count += skuItem.selectCount;
        }
        return count;
    }

    /**
     * Flips this offer's selection, then lets the receiver recompute its own selection and price
     * state.
     */
    public void selectAll() {
        selectAll(!select);
        parent.checkSelect();
    }

    public boolean hasChildSelect() {
        // The offer counts as selected if the offer itself is selected or any one of its SKUs is.
        if (select) {
            return true;
        }
        boolean hasChild = false;
        for (ManifestSkuItem skuItem : editData) {
            if (skuItem.select) {
                hasChild = true;
                break;
            }
        }
        return hasChild;
    }

    @Override
    public void checkSelect() {
        boolean selectAll = true;
        // With no SKUs this loop never runs, so the offer is marked as selected.
        for (ManifestSkuItem skuItem : editData) {
            if (!skuItem.select) {
                selectAll = false;
                break;
            }
        }

        select = selectAll;
        setCheckImg();
        parent.checkSelect();
    }

    /**
     * This returns false when the change is refused, and in that case the select state stays as it
     * was. The receiver counts these refusals in its own selectAll.
     */
    public boolean selectAll(boolean select) {
        // Outside edit mode an invalid offer can't be selected. In edit mode it can, so that it
        // can be deleted.
        if (!parent.parent.editState && status != 0) {
            //非编辑状态下，失效的货源不能被选择
            return false;
        }
        if (select) {
            if (!parent.parent.editState) {
                //最多可选择40个sku
                int count = parent.parent.getSelectedSkuCount();
                // The cap applies to all of this offer's SKUs, including ones already selected.
                // For example, with 35 SKUs selected across the list, an offer with 6 SKUs gives
                // 41, which is over 40, so the selection is refused.
                if (count + editData.size() > 40) {
                    ToastUtil.showToast("选择的商品数量超过最大限制，部分商品未被选中");
                    return false;
                }
            }
            //如果不是编辑状态，需要校验库存
            if (!parent.parent.editState && !verityCount()) {
                ToastUtil.showToast("选择的商品中存在库存不足或失效的情况，请重新调整");
                return false;
            }

            // SKUs that are already selected are left alone, so their state is not applied a
            // second time.
            for (ManifestSkuItem skuItem : editData) {
                if (!skuItem.select) {
                    skuItem.select(true);
                }
            }
        } else {
            for (ManifestSkuItem skuItem : editData) {
                skuItem.select(false);
            }
        }
        this.select = select;
        setCheckImg();
        return true;
    }

    public void edit(boolean edit) {
        if (edit) {
            placeHold.set(8);
            // In edit mode an invalid offer shows the normal checkbox, so it can be picked for
            // removal. Leaving edit mode puts the invalid image back.
            if (status != 0) {
                checkImg.set(R.drawable.trade_checkbox_normal);
            }
        } else {
            placeHold.set(0);
            if (status != 0) {
                checkImg.set(R.drawable.trade_checkbox_invalid);
            }
        }
        for (ManifestSkuItem item : editData) {
            item.edit(edit);
        }
    }

    public void removeSelect() {
        for (int i = 0; i < editData.size(); i++) {
            ManifestSkuItem item = editData.get(i);
            if (item.select) {
                // Both lists drop the same index so they stay aligned. The index then steps back,
                // so the element that slid into position i is checked too.
                editData.remove(i);
                skuEditList.remove(i);
                i--;
            }
        }
    }

    public boolean verity() {
        if (status != 0) {
            //如果不是有效状态的话，其实再验证也没什么用
            return false;
        }
        // A single invalid SKU makes the whole offer fail, before any stock check is done.
        for (ManifestSkuItem skuModel : editData) {
            if (!skuModel.valid) {
                return false;
            }
        }
        return verityCount();
    }

    private boolean verityCount() {
        ManifestUIModel uiModel = parent.parent;
        for (ManifestSkuItem skuModel : editData) {
            //该货源的编辑列表中，对某一个sku有效库存的数，在所有收件人中做了统计
            long totalCount = uiModel.getSelectCount(offerId, skuModel.skuId);
            if (!skuModel.bookCountCheck
                    || (totalCount + skuModel.selectCount) > skuModel.stockCount
                    || !skuModel.valid) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void increase(int index, long selectCount) {

    }

    @Override
    public void decrease(int index, long selectCount) {

    }

    @Override
    public void set(int index, long selectCount) {

    }

    @Override
    public void remove(int index) {

    }
}

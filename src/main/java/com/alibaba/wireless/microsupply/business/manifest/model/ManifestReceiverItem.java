/*
 * Holds one receiver, meaning an address, with that receiver's supplier offers, checkboxes and
 * per-supplier pricing. It creates one ManifestOfferItem per offer and one ShopPrice per supplier
 * loginId, seeded with that supplier's freight fee. Selection state comes up from the offers
 * through checkSelect. Outside edit mode that state resets prices and asks the parent
 * ManifestUIModel to recalculate carriage. Carriage results then come back through setCarriage,
 * which applies discounts to the SKUs. Two flags are tracked: select, meaning any offer is chosen
 * outside edit mode or all are chosen in edit mode, and normalStateAllSelect, which drives the
 * checkbox outside edit mode.
 */
package com.alibaba.wireless.microsupply.business.manifest.model;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.mtop.list.OfferItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ReceiverItem;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManifestReceiverItem {
    public List<ManifestOfferItem> data = new ArrayList<>();
    /**
     * Keyed by supplier loginId. Several offers from one supplier share one ShopPrice.
     */
    public ArrayMap<String, ShopPrice> prices = new ArrayMap<>();
    public OBField<Integer> checkImg = new OBField<Integer>(R.drawable.trade_checkbox_normal);
    public OBField<CharSequence> price = new OBField<>();
    public OBField<Integer> priceVisible = new OBField<Integer>(View.VISIBLE);
    public OBListField supplierList = new OBListField();
    public RecognizeResult result;
    public ManifestUIModel parent;
    /**
     * Taken from the response's maxProxyOrderlistId, and used as the paging cursor.
     */
    public long offsetId;
    public boolean select = false;
    public HashMap<String, Double> freightFees;
    /**
     * True outside edit mode only when no unselected offer could still pass verity. It controls
     * the checkbox separately from select.
     */
    private boolean normalStateAllSelect = false;

    public ManifestReceiverItem(ManifestUIModel parent, ReceiverItem item) {
        this.parent = parent;
        this.offsetId = item.maxProxyOrderlistId;
        this.freightFees = item.freightFees;
        this.result = item.addressInfoModel;
        // A missing address is replaced by an empty RecognizeResult, so the code that reads it
        // does not need a null check.
        if (result == null) {
            result = new RecognizeResult();
        }
        List<Object> dataList = new ArrayList<>();
        if (item.offerViewItems != null) {
            for (OfferItem offerItem : item.offerViewItems) {
                ManifestOfferItem offerModel = new ManifestOfferItem(this, offerItem);
                data.add(offerModel);
                dataList.add(POJOBuilder.build(offerModel));
                ShopPrice shopPrice = prices.get(offerItem.supplierLoginId);
                if (shopPrice == null) {
                    Double nowFreightFee = freightFees.get(offerItem.supplierLoginId);
                    if (nowFreightFee == null) {
                        // A supplier with no entry in freightFees starts with a freight fee of 0.
                        nowFreightFee = new Double(0);
                    }
                    shopPrice = new ShopPrice(nowFreightFee);
                    prices.put(offerItem.supplierLoginId, shopPrice);
                }
            }
        }
        supplierList.set(dataList);

        // Every SKU starts at its undiscounted price, and no carriage or discount data is set
        // until setCarriage runs.
        setDefaultPrice();
    }

    public void setCarriage(String loginId, Carriage carriage) {
        ShopPrice shopPrice = prices.get(loginId);
        // Carriage for a supplier this receiver doesn't have is ignored, and so is a null
        // carriage.
        if (carriage == null || shopPrice == null) {
            return;
        }

        LongSparseArray<OfferDiscounts> discountsMap = carriage.getDiscountOffer();
        if (discountsMap != null) {
            for (ManifestOfferItem offerItem : data) {
                // Only selected offers from this supplier take the promotion and discount data.
                if (!offerItem.select || !offerItem.loginId.equals(loginId)) {
                    continue;
                }
                offerItem.redEnvelopeModel = carriage.redEnvelopeModel;
                offerItem.crossOrderPromotionList = carriage.crossOrderPromotionList;
                offerItem.crossOrderBundleList = carriage.crossOrderBundleList;
                for (ManifestSkuItem skuItem : offerItem.editData) {
                    OfferDiscounts discounts;
                    // A SKU id of 0 means the offer has no SKU variants, so the discount is looked
                    // up by offerId instead.
                    if (skuItem.skuId == 0) {
                        discounts = discountsMap.get(offerItem.offerId);
                    } else {
                        discounts = discountsMap.get(skuItem.skuId);
                    }
                    // A discount is applied only when its offerId matches this offer. Any other
                    // result resets the SKU to its undiscounted price.
                    if (discounts != null && offerItem.offerId == discounts.offerId) {
                        skuItem.modifyPrice(discounts);
                    } else {
                        skuItem.modifyPrice(null);
                    }
                }
            }
        }
        shopPrice.setCarriage(carriage);

        // Lets the parent recompute its totals after the prices change.
        parent.checkSelect();
    }

    private void setDefaultPrice() {
        for (int i = 0; i < prices.size(); i++) {
            ShopPrice shopPrice = prices.valueAt(i);
            shopPrice.crossPromotionList = null;
            shopPrice.selectedShopDiscount = null;
            shopPrice.shopDiscounts = null;
            shopPrice.carriage = 0;
        }
        for (ManifestOfferItem item : data) {
            item.redEnvelopeModel = null;
            item.crossOrderPromotionList = null;
            item.crossOrderBundleList = null;
            for (ManifestSkuItem skuItem : item.editData) {
                skuItem.modifyPrice(null);
            }
        }
        setPrice();
    }

    @UIField(bindKey = "receiver")
    public String getReceiver() {
        if (result == null) {
            return "收件人：";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("收件人：");
        builder.append(result.personalName);
        return builder.toString();
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.manifest_receiver_item;
    }

    private void setCheckImg() {
        //在编辑模式下，不用参考normalStateAllSelect
        if (parent.editState ? select : normalStateAllSelect) {
            checkImg.set(R.drawable.trade_checkbox_select);
        } else {
            checkImg.set(R.drawable.trade_checkbox_normal);
        }
    }

    public void selectAll() {
        // Toggles whichever flag the checkbox shows in the current mode, and recalculates
        // carriage.
        selectAll(parent.editState ? !select : !normalStateAllSelect, true);
    }

    public void selectAll(boolean all, boolean calculate) {
        select = all;
        normalStateAllSelect = all;
        if (all) {
            int failCount = 0;
            for (int i = 0; i < data.size(); i++) {
                ManifestOfferItem offerModel = data.get(i);
                if (offerModel.select) {
                    continue;
                }
                // Offers that are already selected are skipped, so only newly attempted offers can
                // add to failCount.
                if (!offerModel.selectAll(true)) {
                    failCount++;
                }
            }
            //如果都被过掉了，收件人的选择应该也清除
            if (failCount >= data.size()) {
                select = false;
                normalStateAllSelect = false;
                setCheckImg();
                return;
            }
        } else {
            for (ManifestOfferItem offerItem : data) {
                offerItem.selectAll(false);
            }
            // After deselecting, every SKU price and carriage value goes back to its default.
            setDefaultPrice();
        }

        if (calculate) {
            parent.calCarriage("quantity");
        }
        setCheckImg();
    }

    public void checkSelect() {
        boolean isSelectAll = true;
        if (parent.editState) {
            // In edit mode the receiver counts as selected only when every offer is selected. With
            // no offers it counts as selected.
            for (ManifestOfferItem offerModel : data) {
                if (!offerModel.select) {
                    isSelectAll = false;
                    break;
                }
            }
        } else {
            boolean noVerify = true;
            isSelectAll = false;
            for (ManifestOfferItem offerModel : data) {
                //只要有货源被选中，收件人就算被选中
                if (offerModel.select) {
                    isSelectAll = true;
                } else {
                    // One unselected offer that would pass verity is enough to stop the
                    // normal-mode checkbox from showing as all selected.
                    if (offerModel.verity()) {
                        noVerify = false;
                    }
                }
            }
            //仍有可选但未选中的货源时，不算全选
            normalStateAllSelect = noVerify;
        }
        select = isSelectAll;
        setCheckImg();

        // Outside edit mode any selection change clears discounts and starts a new carriage
        // calculation, whose result comes back through setCarriage. In edit mode it only
        // propagates upward.
        if (!parent.editState) {
            setDefaultPrice();
            parent.calCarriage("quantity");
        } else {
            parent.checkSelect();
        }
    }

    public void edit(boolean edit) {
        for (ManifestOfferItem offer : data) {
            offer.edit(edit);
        }
        if (edit) {
            // Prices are hidden while editing, because edit mode selects for deletion, not for
            // ordering.
            priceVisible.set(View.GONE);
        } else {
            priceVisible.set(View.VISIBLE);
        }
    }


    public List<ShopPrice> getSelectPrice() {
        // When the receiver is selected this returns every supplier's ShopPrice, including
        // suppliers with no selected offer. When it is not selected it returns null.
        if (select) {
            return new ArrayList<>(prices.values());
        }
        return null;
    }

    public ShopPrice getSelectPrice(String loginId) {
        if (select) {
            return prices.get(loginId);
        }
        return null;
    }

    public boolean hasChildSelect() {
        if (select) {
            return true;
        }
        boolean hasChild = false;
        for (ManifestOfferItem offerItem : data) {
            if (offerItem.hasChildSelect()) {
                hasChild = true;
                break;
            }
        }
        return hasChild;
    }

    public int getSelectedOfferCount() {
        int count = 0;
        // Returns 0 whenever the receiver itself is not selected, whatever its offers hold. The
        // same holds for getSelectedSkuCount.
        if (select) {
            for (ManifestOfferItem item : data) {
                if (item.select) {
                    count++;
                }
            }
        }
        return count;

    }

    public int getSelectedSkuCount() {
        int count = 0;
        if (select) {
            for (ManifestOfferItem item : data) {
                if (item.select) {
                    for (ManifestSkuItem skuItem : item.editData) {
                        if (skuItem.select) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    public int getSkuCount() {
        int count = 0;
        for (ManifestOfferItem item : data) {
            // Only valid offers count, because invalid offers have no SKU rows.
            if (item.status == 0) {
                count += item.editData.size();
            }
        }
        return count;
    }

    public void setPrice() {
        // SKU prices are cleared and then rebuilt from the selected offers only, so offers that
        // were deselected drop out of the totals.
        for (ShopPrice price : prices.values()) {
            price.clearSku();
        }
        for (ManifestOfferItem item : data) {
            if (item.select) {
                ShopPrice shopPrice = prices.get(item.loginId);
                if (shopPrice == null) {
                    Double nowFreightFee = freightFees.get(item.loginId);
                    if (nowFreightFee == null) {
                        nowFreightFee = new Double(0);
                    }
                    // A ShopPrice is created on demand for a supplier missing from prices, using
                    // the same 0 fallback for freight as the constructor.
                    shopPrice = new ShopPrice(nowFreightFee);
                    prices.put(item.loginId, shopPrice);
                }
                shopPrice.addSkuPrice(item.offerPrice());
            }
        }
        // The total shows only when the receiver is selected. Otherwise the price field is set to
        // an empty string.
        if (select) {
            price.set(ShopPrice.getTotalPriceString(new ArrayList<>(prices.values()), false));
        } else {
            price.set("");
        }
    }

    public void removeSelect() {
        for (int i = 0; i < data.size(); i++) {
            ManifestOfferItem item = data.get(i);
            if (item.select) {
                // A selected offer is removed whole from both aligned lists, and the index steps
                // back. An unselected offer instead removes only its selected SKUs.
                data.remove(i);
                supplierList.remove(i);
                i--;
            } else {
                item.removeSelect();
            }
        }
    }
}

/*
 * Represents one selectable SKU line inside an OrderItem: its display name, unit price, chosen
 * quantity and whether the count can still grow. Quantity changes go through set, increase or
 * decrease, which ask the BookCountUtil to accept the change before selectCount moves. After an
 * accepted change, the new count is pushed into quantity and priceModel, and the parent is asked
 * to recompute carriage.
 */
package com.alibaba.wireless.microsupply.business.order.model.order;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.BookCountUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class OrderSkuItem {
    public OrderItem parent;
    public String type;
    public long skuId;
    public String specId;
    @UIField
    public String name = "";
    public OBField<CharSequence> price = new OBField<CharSequence>();
    public OBField<Boolean> decreaseEnable = new OBField<Boolean>();
    public OBField<Boolean> increaseEnable = new OBField<Boolean>();
    public OBField<Integer> lineVisibility = new OBField<Integer>(View.VISIBLE);
    public OBField<Long> quantity = new OBField<Long>();
    public BookCountUtil bookCountUtil;
    public long selectCount;
    public Price priceModel;

    public OrderSkuItem(OrderItem parent, SkuBOInfoMap skuBOInfoMap, SkuBOModel skuBOModel) {
        this.parent = parent;


        // Holds the parent's BookCountUtil object, so every SKU line of one entry checks its
        // counts against the same instance.
        this.bookCountUtil = parent.bookCountUtil;
        this.priceModel = new Price(skuBOInfoMap.getSkuInfo(), parent.unit);
        // Prefixes the group name and a full-width colon when that name is non-empty and differs
        // from the item name. For example, "Color" and "Red" give "Color：Red", while equal names
        // give just "Red".
        if (!TextUtils.isEmpty(skuBOModel.getSkuName()) && !skuBOModel.getSkuName().equals(skuBOInfoMap.getSkuItemName())) {
            name = skuBOModel.getSkuName() + "：";
        }
        name += skuBOInfoMap.getSkuItemName();
        this.skuId = skuBOInfoMap.getSkuInfo().getSkuId();
        this.specId = skuBOInfoMap.getSkuInfo().getSpecId();
        // A type of 0 maps to "OFFER" and any other value maps to "SKU".
        if (skuBOInfoMap.getType() == 0) {
            type = "OFFER";
        } else {
            type = "SKU";
        }

        price.set(priceModel.getUnitPriceString());
    }

    /**
     * Applies the discounts to priceModel and then refreshes the shown unit price from it.
     */
    public void modifyPrice(OfferDiscounts discounts) {
        priceModel.discount(discounts);
        price.set(priceModel.getUnitPriceString());
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_sub_item;
    }

    public Price price() {
        return priceModel;
    }

    /**
     * Turns an absolute count into a change: with selectCount 3, set(5) calls increase(2), set(1)
     * calls decrease(2) and set(3) calls decrease(0). The synchronized methods keep concurrent
     * changes to selectCount on one item from interleaving.
     */
    public synchronized boolean set(long count) {

        if (count > selectCount) {
            return increase(count - selectCount);
        } else {
            return decrease(selectCount - count);
        }
    }

    public synchronized boolean increase(long count) {
        // selectCount moves only when bookCountUtil accepts the change.
        if (bookCountUtil.increase(this.skuId, count)) {
            selectCount += count;

            increaseEnable.set(parent.bookCountUtil.valid(this.skuId));
            setSelectCount();

            return true;
        }
        // increaseEnable is refreshed from valid even when the change is refused.
        increaseEnable.set(parent.bookCountUtil.valid(this.skuId));
        return false;
    }

    public synchronized boolean decrease(long count) {
        if (bookCountUtil.decrease(this.skuId, count)) {
            selectCount -= count;

            increaseEnable.set(parent.bookCountUtil.valid(this.skuId));
            setSelectCount();
            return true;
        }
        increaseEnable.set(parent.bookCountUtil.valid(this.skuId));
        return false;
    }

    /**
     * Updates in a fixed order: the bound quantity, then the price model, then the parent's
     * carriage recompute with the "quantity" reason.
     */
    private void setSelectCount() {
        quantity.set(selectCount);
        priceModel.setSelectCount(selectCount);
        parent.calCarriage("quantity");
    }


}

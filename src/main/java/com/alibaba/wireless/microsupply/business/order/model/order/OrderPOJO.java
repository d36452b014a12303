/*
 * Holds the state behind an order form for one offer: a list of receiver entries (each an
 * OrderItem), the sender edit area and the running total price. The SkuOfferModel constructor
 * copies freight, contract and offer details and creates a BookCountUtil, and build then adds the
 * first entry. addReceiver and deleteReceiver keep orderItems and the bound list in step, index
 * for index, and both end by calling notifyFinal to refresh finalPrice. submit checks the entries
 * in turn.
 */
package com.alibaba.wireless.microsupply.business.order.model.order;

import android.view.View;

import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.mtop.OrderParamModel;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.BookCountUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPOJO {
    public long freightId;
    public boolean freeFreight;
    public OBField<String> senderEdit = new OBField<String>();
    public OBField<CharSequence> finalPrice = new OBField<CharSequence>();
    public BookCountUtil bookCountUtil;
    public long offerId;
    @UIField(bindKey = "headPath")
    public String offerImg;
    @UIField(bindKey = "detail")
    public String offerDesc;
    public String unit;
    public Integer discountLimitCount;
    public String supplierLoginId;
    public String supplierName;
    public long inquiryId;
    public String inquiryContent;
    public String inquiryMode;
    public OBField<CharSequence> orderSendersExpend = new OBField<CharSequence>();
    /**
     * sendersVisibility shows or hides the whole sender section, while sendersEditVisibility
     * controls the edit area that expend opens and closes.
     */
    public OBField<Integer> sendersVisibility;
    public OBField<Integer> sendersEditVisibility;
    public String sender;
    /**
     * Holds the bound, built form of each OrderItem in the same order as orderItems, so the two
     * lists must always change together.
     */
    public OBListField list;
    public List<OrderItem> orderItems;
    public SkuOfferModel skuModel;

    /**
     * Leaves skuModel null, so addReceiver only shows the stock toast until skuModel is assigned.
     */
    public OrderPOJO() {
        sendersVisibility = new OBField<>(View.VISIBLE);
        sendersEditVisibility = new OBField<>(View.GONE);
        list = new OBListField();
        orderItems = new ArrayList<OrderItem>();
    }

    public OrderPOJO(SkuOfferModel skuOfferModel) {
        sendersVisibility = new OBField<>(View.VISIBLE);
        sendersEditVisibility = new OBField<>(View.GONE);
        list = new OBListField();
        orderItems = new ArrayList<OrderItem>();
        OrderParamModel model = skuOfferModel.getOrderParamModel();
        freeFreight = model.isFreeFreight;
        freightId = model.freightId;
        inquiryId = model.tradeContractId;
        inquiryContent = model.tradeContractContent;
        inquiryMode = model.tradeContractName;

        this.offerId = skuOfferModel.getOfferId();
        this.supplierName = skuOfferModel.supplierName;
        this.supplierLoginId = skuOfferModel.supplierLoginId;
        this.offerDesc = skuOfferModel.getSubject();
        this.offerImg = skuOfferModel.getOfferImg();
        this.unit = skuOfferModel.getOfferUnit();
        this.skuModel = skuOfferModel;

        this.bookCountUtil = new BookCountUtil(this.skuModel);
        discountLimitCount = this.skuModel.getDiscountLimitCount();

        senderEdit.set("");
        // Users whose AppUtils.userType is "koc" get the sender section hidden.
        if ("koc".equals(AppUtils.userType)) {
            sendersVisibility.set(View.GONE);
        } else {
            sendersVisibility.set(View.VISIBLE);
        }
        // The label starts as the expand text, which matches the edit area starting out GONE.
        orderSendersExpend.set("展开");
        sendersEditVisibility.set(View.GONE);
    }

    /**
     * Adds the first receiver entry, so it is called once the POJO has been constructed.
     */
    public void build() {
        addReceiver();
    }

    /**
     * Shown once there are 20 entries, the same cap that addReceiver enforces; getHasMoreVisible
     * returns the exact opposite, so only one of the two is visible at a time.
     */
    @UIField(bindKey = "noMore")
    public Object getNoMoreVisible() {
        if (list.get().size() >= 20) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "hasMore")
    public Object getHasMoreVisible() {
        if (list.get().size() >= 20) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * With force the edit area always opens. Otherwise it toggles: GONE becomes VISIBLE with the
     * collapse label, and VISIBLE becomes GONE with the expand label.
     */
    public void expend(boolean force) {
        if (force || sendersEditVisibility.get() == View.GONE) {
            sendersEditVisibility.set(View.VISIBLE);
            orderSendersExpend.set("收起");
        } else {
            sendersEditVisibility.set(View.GONE);
            orderSendersExpend.set("展开");
        }
    }

    public void addReceiver() {
        // The backing list is created lazily, so adding works even before anything has been bound.
        if (list.get() == null) {
            list.set(new ArrayList());
        }
        // Once there are 20 entries, any further add is refused with a toast and nothing changes.
        if (list.get().size() >= 20) {
            ToastUtil.showToast("最多添加20个订单");
        } else {
            int index = list.get().size();
            OrderItem orderItem = new OrderItem(this);
            // Receiver numbers are 1-based: with two entries already present, the new one gets 3.
            orderItem.setReceiverIndex(index + 1);
            // The entry is kept only if skuModel is set and buildSkuList returns true. Otherwise
            // it is discarded, the stock toast is shown, and neither list grows.
            if (skuModel != null && orderItem.buildSkuList(skuModel.getSkuBOModels())) {
                orderItems.add(orderItem);
                list.add(POJOBuilder.build(orderItem));
                notifyFinal();
            } else {
                ToastUtil.showToast("库存不足");
            }
        }
    }

    public void deleteReceiver(int index) {
        // getItem returns null for an index past the end, so such a call does nothing.
        OrderItem orderItem = getItem(index);
        if (orderItem == null) {
            return;
        }
        // Clears the entry's SKU items before the entry is dropped from both lists.
        orderItem.clearSkuItems();
        list.remove(index);
        orderItems.remove(index);
        // Renumbers the remaining entries from 1: deleting the second of three turns the old
        // number 3 into 2.
        int install = 1;
        for (OrderItem item : orderItems) {
            item.setReceiverIndex(install++);
        }
        notifyFinal();
    }


    public boolean submit() {

        // With no entries, a toast is shown and the method returns false.
        if (orderItems == null || orderItems.size() == 0) {
            ToastUtil.showToast("请添加订单");
            return false;
        }


        // Stops at the first entry whose verity returns false and returns false; it returns true
        // only when every entry passes.
        for (OrderItem orderItem : orderItems) {
            if (!orderItem.verity()) {
                return false;
            }
        }
        return true;
    }

    public OrderItem getItem(int index) {
        if (index >= orderItems.size()) {
            return null;
        }
        return orderItems.get(index);
    }

    protected void notifyFinal() {
        // Sums the productPrice of every entry into finalPrice; when the bound list is null, the
        // total is built from an empty list.
        List<ShopPrice> shopPrices = new ArrayList<>();
        if (list.get() != null) {
            for (OrderItem orderItem : orderItems) {
                shopPrices.add(orderItem.productPrice());
            }
        }
        finalPrice.set(ShopPrice.getTotalPriceString(shopPrices, false));
    }
}

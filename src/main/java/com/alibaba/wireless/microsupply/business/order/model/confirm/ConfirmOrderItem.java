/*
 * Models one offer within an order: its ids, picture path and title, plus one ConfirmSkuItem for
 * each SKU, taken from manifest edit data or from an order's SKU data. buildUIList wraps the SKUs
 * into skuList for binding and hides the separator line on the first SKU. ConfirmItem sets
 * odDividerVisibility before it calls buildUIList. The Parcel fields are offerId, freightId,
 * headPath, detail and items, read in the order they are written.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderPOJO;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderSkuItem;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderItem implements Parcelable {
    public static final Parcelable.Creator<ConfirmOrderItem> CREATOR = new Creator<ConfirmOrderItem>() {
        @Override
        public ConfirmOrderItem createFromParcel(Parcel parcel) {
            return new ConfirmOrderItem(parcel);
        }

        @Override
        public ConfirmOrderItem[] newArray(int i) {
            return new ConfirmOrderItem[i];
        }
    };
    public long offerId;
    public long freightId;
    @UIField
    public String detail;
    @UIField
    public String headPath;
    /**
     * ConfirmItem sets this to GONE for its first offer and to VISIBLE for the rest before
     * building.
     */
    @UIField
    public int odDividerVisibility = View.VISIBLE;
    public OBListField skuList = new OBListField();
    public List<ConfirmSkuItem> items = new ArrayList<ConfirmSkuItem>();

    /**
     * This reads in the same order that writeToParcel writes. skuList and odDividerVisibility are
     * not parcelled, so they take their defaults until buildUIList runs.
     */
    protected ConfirmOrderItem(Parcel in) {
        offerId = in.readLong();
        freightId = in.readLong();
        headPath = in.readString();
        detail = in.readString();
        items = in.createTypedArrayList(ConfirmSkuItem.CREATOR);
    }

    public ConfirmOrderItem(ManifestOfferItem offerItem) {
        offerId = offerItem.offerId;
        freightId = offerItem.freightId;
        headPath = offerItem.headPath;
        detail = offerItem.offerName;
        // One ConfirmSkuItem is made for each edit entry, in the same order; an empty editData
        // gives an offer with no SKU rows.
        for (ManifestSkuItem sku : offerItem.editData) {
            ConfirmSkuItem skuItem = new ConfirmSkuItem(sku);
            items.add(skuItem);
        }
    }

    public ConfirmOrderItem(OrderPOJO pojo, OrderItem orderItem) {
        offerId = pojo.offerId;
        freightId = pojo.freightId;
        headPath = pojo.offerImg;
        detail = pojo.offerDesc;
        for (OrderSkuItem sku : orderItem.skuDatas) {
            ConfirmSkuItem skuItem = new ConfirmSkuItem(sku);
            items.add(skuItem);
        }
    }

    /**
     * The len counter acts as a first-item flag, so only the first SKU's separator line is set to
     * GONE. Later SKUs keep whatever lineVisibility they already had, and an empty items list
     * produces an empty skuList.
     */
    public void buildUIList() {
        List temp = new ArrayList<>();
        int len = 0;
        for (ConfirmSkuItem skuItem : items) {
            if(len==0){
                skuItem.lineVisibility.set(View.GONE);
                len++;
            }
            temp.add(POJOBuilder.build(skuItem));
        }
        skuList.set(temp);
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_confirm_order_item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these five values cross the parcel, and they are written in the order the constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(offerId);
        parcel.writeLong(freightId);
        parcel.writeString(headPath);
        parcel.writeString(detail);
        parcel.writeTypedList(items);
    }
}

/*
 * Holds one SKU line for the order-confirm screen, copied from either a manifest SKU or an order
 * SKU, and exposes display strings through UIField getters for binding. It is Parcelable so a list
 * of these can travel between Android components. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderSkuItem;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class ConfirmSkuItem implements Parcelable {
    public String specId;
    public long skuId;
    public String type;
    public Price price;
    public long count;
    public String name;

    /**
     * This field is not written to the Parcel, so an unparceled item always comes back with the
     * VISIBLE default from this initializer.
     */
    public OBField<Integer> lineVisibility = new OBField<>(View.VISIBLE);

    public ConfirmSkuItem(ManifestSkuItem skuItem) {
        this.type = skuItem.type;
        this.price = skuItem.priceModel;
        this.count = skuItem.selectCount;
        // Manifest SKUs supply their display name through desName(), while the OrderSkuItem
        // constructor copies the name field directly.
        this.name = skuItem.desName();
        this.specId = skuItem.specId;
        this.skuId = skuItem.skuId;
    }

    public ConfirmSkuItem(OrderSkuItem skuItem) {
        this.type = skuItem.type;
        this.price = skuItem.priceModel;
        this.count = skuItem.selectCount;
        this.name = skuItem.name;
        this.specId = skuItem.specId;
        this.skuId = skuItem.skuId;
    }

    @UIField(bindKey = "count")
    public String getCount() {
        // Prefixes the count with x, so a count of 3 is shown as x3.
        return "x" + count;
    }

    @UIField(bindKey = "name")
    public CharSequence getName() {
        return name;
    }

    @UIField(bindKey = "totalPrice")
    public CharSequence getTotalPrice() {
        return price.getTotalPriceStringWithoutUnit();
    }

    @UIField(bindKey = "price")
    public CharSequence getUIPrice() {
        // With free freight the unit price text gets the /包邮 suffix appended; otherwise the unit
        // price string is returned alone. This getter and getTotalPrice both dereference price, so
        // price must be set.
        if (price.freeFreight) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(price.getUnitPriceString());
            builder.append("/包邮");
            return builder;
        }
        return price.getUnitPriceString();
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_confirm_sku_item;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.specId);
        dest.writeLong(this.skuId);
        dest.writeString(this.type);
        dest.writeParcelable(this.price, flags);
        dest.writeLong(this.count);
        dest.writeString(this.name);
    }

    protected ConfirmSkuItem(Parcel in) {
        this.specId = in.readString();
        this.skuId = in.readLong();
        this.type = in.readString();
        // Price's class loader is needed to rebuild the nested Parcelable. Reads must follow the
        // write order: specId, skuId, type, price, count, name.
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.count = in.readLong();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ConfirmSkuItem> CREATOR = new Parcelable.Creator<ConfirmSkuItem>() {
        @Override
        public ConfirmSkuItem createFromParcel(Parcel source) {
            return new ConfirmSkuItem(source);
        }

        @Override
        public ConfirmSkuItem[] newArray(int size) {
            return new ConfirmSkuItem[size];
        }
    };
}

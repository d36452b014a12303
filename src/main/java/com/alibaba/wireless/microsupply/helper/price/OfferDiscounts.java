/*
 * Per-item discount result that can be passed in a Parcel and used as an MTOP data object.
 * Price.discount copies its promotionId, text, discountAmount, discountTotalPrice and freeFreight
 * into the line price.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDiscounts implements Parcelable, IMTOPDataObject {
    public double unitPrice; //单品单价
    public long quantity; //物品数量
    public double discountAmount; //单品折后价
    public double discountTotalPrice; //单品优惠后总价
    public long offerId; //单个物品id
    public long skuId; //物品skuId
    public String text; //满减文措
    public String promotionId; //满减活动id
    public boolean freeFreight; //单品是否包邮：true为包邮,false为不包邮

    /**
     * An item counts as promoted only when promotionId is non-null and non-empty.
     * Price.hasPromotion applies the same test to the copied id.
     */
    public boolean hasPromotion() {
        return !TextUtils.isEmpty(promotionId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field. A
        // new field must be added at the same position in both places.
        dest.writeDouble(this.unitPrice);
        dest.writeLong(this.quantity);
        dest.writeDouble(this.discountAmount);
        dest.writeDouble(this.discountTotalPrice);
        dest.writeLong(this.offerId);
        dest.writeLong(this.skuId);
        dest.writeString(this.text);
        dest.writeString(this.promotionId);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.freeFreight ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default value: zeros, false and nulls.
     */
    public OfferDiscounts() {
    }

    protected OfferDiscounts(Parcel in) {
        this.unitPrice = in.readDouble();
        this.quantity = in.readLong();
        this.discountAmount = in.readDouble();
        this.discountTotalPrice = in.readDouble();
        this.offerId = in.readLong();
        this.skuId = in.readLong();
        this.text = in.readString();
        this.promotionId = in.readString();
        this.freeFreight = in.readByte() != 0;
    }

    public static final Creator<OfferDiscounts> CREATOR = new Creator<OfferDiscounts>() {
        @Override
        public OfferDiscounts createFromParcel(Parcel source) {
            return new OfferDiscounts(source);
        }

        @Override
        public OfferDiscounts[] newArray(int size) {
            return new OfferDiscounts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

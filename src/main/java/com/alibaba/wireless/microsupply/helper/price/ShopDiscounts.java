/*
 * Shop-level discount figures: the free-shipping flag, the shop amount, the discounted amount, the
 * promotion text and id, and crossAssignedAmount. They can be passed in a Parcel and used as an
 * MTOP data object.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopDiscounts implements Parcelable, IMTOPDataObject {
    public boolean freeFreight; //商铺是否包邮：true为包邮,false为不包邮
    public double shopAmount; //商铺金额
    public double discountAmount; //商铺折后价
    public String text; //满减优惠文案描述
    public String promotionId;
    public double crossAssignedAmount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike OfferDiscounts, this class writes freeFreight first. Each class's reader mirrors
        // only its own writer, so the Parcel data of the two classes is not interchangeable.
        dest.writeByte(this.freeFreight ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.shopAmount);
        dest.writeDouble(this.discountAmount);
        dest.writeString(this.text);
        dest.writeString(this.promotionId);
        dest.writeDouble(this.crossAssignedAmount);
    }

    /**
     * Leaves the flag false, the amounts at 0 and the strings null.
     */
    public ShopDiscounts() {
    }

    protected ShopDiscounts(Parcel in) {
        // The read order mirrors writeToParcel exactly, and any nonzero byte is taken as true.
        this.freeFreight = in.readByte() != 0;
        this.shopAmount = in.readDouble();
        this.discountAmount = in.readDouble();
        this.text = in.readString();
        this.promotionId = in.readString();
        this.crossAssignedAmount = in.readDouble();
    }

    public static final Creator<ShopDiscounts> CREATOR = new Creator<ShopDiscounts>() {
        @Override
        public ShopDiscounts createFromParcel(Parcel source) {
            return new ShopDiscounts(source);
        }

        @Override
        public ShopDiscounts[] newArray(int size) {
            return new ShopDiscounts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

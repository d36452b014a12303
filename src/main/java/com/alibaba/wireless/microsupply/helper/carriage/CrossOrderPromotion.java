/*
 * Cross-shop promotion entry (description, fee, name, IDs and type) carried in Carriage and
 * passable through a Parcel.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨店铺promotion.
 *
 */
public class CrossOrderPromotion implements Parcelable{

    public String desc;
    public double fee;
    public String name;
    public String promotionId;
    public String type;
    public String typeName;

    public static final Creator<CrossOrderPromotion> CREATOR = new Creator<CrossOrderPromotion>() {
        @Override
        public CrossOrderPromotion createFromParcel(Parcel in) {
            return new CrossOrderPromotion(in);
        }

        @Override
        public CrossOrderPromotion[] newArray(int size) {
            return new CrossOrderPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeDouble(fee);
        dest.writeString(name);
        dest.writeString(promotionId);
        dest.writeString(type);
        dest.writeString(typeName);
    }

    public CrossOrderPromotion() {
    }

    /**
     * Rebuilds the object by reading fields in writeToParcel order; CREATOR uses this constructor.
     */
    public CrossOrderPromotion(Parcel in) {
        desc = in.readString();
        fee = in.readDouble();
        name = in.readString();
        promotionId = in.readString();
        type = in.readString();
        typeName = in.readString();
    }
}

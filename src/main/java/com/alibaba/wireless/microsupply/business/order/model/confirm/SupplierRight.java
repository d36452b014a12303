/*
 * Bundles a supplier's first-order return-coupon rights with its list of trade promises and
 * carries them between Android components as a Parcelable. The flag, the nested rights object and
 * the list are written and read in one fixed order.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierRight implements Parcelable, IMTOPDataObject {
    public boolean hasfirstOrderReturnCouponRights;
    public FirstOrderReturnCouponRights firstOrderReturnCouponRights;
    public List<TradePromises> tradePromises = new ArrayList<>();

    public SupplierRight() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and any non-zero byte is read back as true.
        dest.writeByte(this.hasfirstOrderReturnCouponRights ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.firstOrderReturnCouponRights, flags);
        dest.writeTypedList(this.tradePromises);
    }

    protected SupplierRight(Parcel in) {
        this.hasfirstOrderReturnCouponRights = in.readByte() != 0;
        this.firstOrderReturnCouponRights = in.readParcelable(FirstOrderReturnCouponRights.class.getClassLoader());
        // Rebuilds the list through TradePromises.CREATOR, replacing the empty list created by the
        // field initializer.
        this.tradePromises = in.createTypedArrayList(TradePromises.CREATOR);
    }

    public static final Parcelable.Creator<SupplierRight> CREATOR = new Parcelable.Creator<SupplierRight>() {
        @Override
        public SupplierRight createFromParcel(Parcel source) {
            return new SupplierRight(source);
        }

        @Override
        public SupplierRight[] newArray(int size) {
            return new SupplierRight[size];
        }
    };
}

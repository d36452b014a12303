/*
 * A Parcelable row for a delivery fee table. It holds a destination area description bound to
 * "place" and a fee description bound to "cost", and gives its row layout through the "itemLayout"
 * key.
 */
package com.alibaba.wireless.microsupply.business.detail.model.carriage;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class CarriageItem implements Parcelable {
    @UIField(bindKey = "place")
    public String toAreaDescn;
    @UIField(bindKey = "cost")
    public String feeDescn;

    public CarriageItem() {
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.offer_detail_carriage_item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written in the same order the Parcel constructor reads them; a change to one
     * order must be made in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toAreaDescn);
        dest.writeString(this.feeDescn);
    }

    protected CarriageItem(Parcel in) {
        this.toAreaDescn = in.readString();
        this.feeDescn = in.readString();
    }

    /**
     * Rebuilds items from a Parcel through the protected constructor.
     */
    public static final Creator<CarriageItem> CREATOR = new Creator<CarriageItem>() {
        @Override
        public CarriageItem createFromParcel(Parcel source) {
            return new CarriageItem(source);
        }

        @Override
        public CarriageItem[] newArray(int size) {
            return new CarriageItem[size];
        }
    };
}

/*
 * Red-envelope summary: a formatted total, a numeric total and the list of individual
 * RedEnvelopeItem entries. It can be passed in a Parcel and used as an MTOP data object. The
 * totals are carried as given and are not computed from the list here.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RedEnvelopeModel implements Parcelable, IMTOPDataObject {
    public String totalUsageAmountFormatStr; //总优惠格式化，如 ¥2.56
    public long totalUsageAmount; //总优惠金额
    public ArrayList<RedEnvelopeItem> redEnvelopeItemList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalUsageAmountFormatStr);
        dest.writeLong(this.totalUsageAmount);
        // Each item is written with RedEnvelopeItem.writeToParcel, and the list order is kept. A
        // null list is written as a null marker.
        dest.writeTypedList(this.redEnvelopeItemList);
    }

    public RedEnvelopeModel() {
    }

    protected RedEnvelopeModel(Parcel in) {
        this.totalUsageAmountFormatStr = in.readString();
        this.totalUsageAmount = in.readLong();
        // The items are rebuilt through RedEnvelopeItem.CREATOR. A list written as null comes back
        // as null rather than an empty list.
        this.redEnvelopeItemList = in.createTypedArrayList(RedEnvelopeItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedEnvelopeModel> CREATOR = new Creator<RedEnvelopeModel>() {
        @Override
        public RedEnvelopeModel createFromParcel(Parcel source) {
            return new RedEnvelopeModel(source);
        }

        @Override
        public RedEnvelopeModel[] newArray(int size) {
            return new RedEnvelopeModel[size];
        }
    };
}

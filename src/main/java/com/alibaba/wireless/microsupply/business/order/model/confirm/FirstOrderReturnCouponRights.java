package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FirstOrderReturnCouponRights implements Parcelable, IMTOPDataObject {
    public String activityTitle;
    public String activityName;
    public String description;
    public String returnCouponKeys;
    public Long startTime;
    public Long endTime;

    public FirstOrderReturnCouponRights() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings and the start and end times are written. The Parcel constructor must read
     * them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityTitle);
        dest.writeString(this.activityName);
        dest.writeString(this.description);
        dest.writeString(this.returnCouponKeys);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
    }

    /**
     * Reads the fields in write order. Any field added to writeToParcel must be read here at the
     * same position.
     */
    protected FirstOrderReturnCouponRights(Parcel in) {
        this.activityTitle = in.readString();
        this.activityName = in.readString();
        this.description = in.readString();
        this.returnCouponKeys = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<FirstOrderReturnCouponRights> CREATOR = new Parcelable.Creator<FirstOrderReturnCouponRights>() {
        @Override
        public FirstOrderReturnCouponRights createFromParcel(Parcel source) {
            return new FirstOrderReturnCouponRights(source);
        }

        @Override
        public FirstOrderReturnCouponRights[] newArray(int size) {
            return new FirstOrderReturnCouponRights[size];
        }
    };
}

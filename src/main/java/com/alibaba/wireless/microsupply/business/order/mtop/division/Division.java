/*
 * Parcelable tree node for an administrative division from the division API, with parent and own
 * ids, name, zip code, level and child divisions. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.division;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Division implements Parcelable, IMTOPDataObject {
    public long parentId;
    public long divisionId;

    public String divisionName;
    public String divisionZip;

    public long divisionLevel;
    public List<Division> childDivisionList;


    public Division() { }

    /**
     * childDivisionList is neither written nor read here, so a copy rebuilt from a parcel has a
     * null child list.
     */
    protected Division(Parcel in) {
        parentId = in.readLong();
        divisionId = in.readLong();
        divisionName = in.readString();
        divisionZip = in.readString();
        divisionLevel = in.readLong();
    }

    public static final Creator<Division> CREATOR = new Creator<Division>() {
        @Override
        public Division createFromParcel(Parcel in) {
            return new Division(in);
        }

        @Override
        public Division[] newArray(int size) {
            return new Division[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(parentId);
        dest.writeLong(divisionId);
        dest.writeString(divisionName);
        dest.writeString(divisionZip);
        dest.writeLong(divisionLevel);
    }
}

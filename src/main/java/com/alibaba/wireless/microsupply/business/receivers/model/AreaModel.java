/*
 * A Parcelable snapshot of an EditPOJO's address values, sent as the microSupplyAddressModel
 * argument of add and modify requests. The EditPOJO constructor reads the current values of the
 * observable fields once, so later edits to the POJO do not change the snapshot. The Parcel
 * constructor reads the fields back in exactly the order that writeToParcel writes them.
 */
package com.alibaba.wireless.microsupply.business.receivers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaModel implements Parcelable {
    public long addressId;
    public long areaCode;
    public String personalName;
    public String mobileNO;
    public String province;
    public String city;
    public String district;
    public String addressDetail;
    public String divisionZip;

    /**
     * Name, phone and detailed address are read from the OBField values as they are at this
     * moment; the other fields are copied as plain values.
     */
    public AreaModel(EditPOJO model) {
        this.addressId = model.addressId;
        this.areaCode = model.areaCode;
        this.personalName = model.name.get();
        this.mobileNO = model.phone.get();
        this.province = model.province;
        this.city = model.city;
        this.district = model.district;
        this.addressDetail = model.detailedAddress.get();
        this.divisionZip = model.divisionZip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. A new field has to be
        // added at the same position in both, or every later value is read into the wrong field.
        dest.writeLong(this.addressId);
        dest.writeLong(this.areaCode);
        dest.writeString(this.personalName);
        dest.writeString(this.mobileNO);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.addressDetail);
        dest.writeString(this.divisionZip);
    }

    protected AreaModel(Parcel in) {
        this.addressId = in.readLong();
        this.areaCode = in.readLong();
        this.personalName = in.readString();
        this.mobileNO = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.addressDetail = in.readString();
        this.divisionZip = in.readString();
    }

    /**
     * Android calls this to rebuild instances and arrays when reading them back from a Parcel.
     */
    public static final Parcelable.Creator<AreaModel> CREATOR = new Parcelable.Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel source) {
            return new AreaModel(source);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };
}

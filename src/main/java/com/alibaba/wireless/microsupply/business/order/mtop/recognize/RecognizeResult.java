/*
 * Receiver address record used as the recognize result and as a receivers list row. UIField
 * exposes name, phone, the first letter of the name, the joined address and the row layout to
 * binding. It can be built from an EditPOJO, overwritten from another instance with modify, and
 * passed between components as a Parcelable. verify accepts a record only when name, phone and
 * detail address are all non-empty.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.recognize;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business.receivers.model.EditPOJO;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecognizeResult implements Parcelable, IMTOPDataObject {

    @UIField(bindKey = "name")
    public String personalName;
    @UIField(bindKey = "phone")
    public String mobileNO;

    public String province;
    public long provinceCode;
    public String city;
    public long cityCode;
    public String district;
    public long districtCode;
    public String addressDetail;
    public String divisionZip;

    public String senderInfo;

    public long addressId;
    public long areaCode;

    public RecognizeResult() {
    }

    /**
     * Name, phone and detail are read from the form's observable fields; the province, city and
     * district codes and senderInfo are not copied, so they keep 0 and null.
     */
    public RecognizeResult(EditPOJO pojo) {
        addressId = pojo.addressId;
        areaCode = pojo.areaCode;
        personalName = pojo.name.get();
        mobileNO = pojo.phone.get();
        province = pojo.province;
        city = pojo.city;
        district = pojo.district;
        addressDetail = pojo.detailedAddress.get();
        divisionZip = pojo.divisionZip;
    }

    /**
     * Copies every field except senderInfo, which keeps this instance's own value.
     */
    public void modify(RecognizeResult data) {
        this.personalName = data.personalName;
        this.mobileNO = data.mobileNO;
        this.province = data.province;
        this.provinceCode = data.provinceCode;
        this.city = data.city;
        this.cityCode = data.cityCode;
        this.district = data.district;
        this.districtCode = data.districtCode;
        this.addressDetail = data.addressDetail;
        this.divisionZip = data.divisionZip;
        this.addressId = data.addressId;
        this.areaCode = data.areaCode;
    }

    /**
     * Province, city and district are not checked, so a record holding only name, phone and detail
     * passes.
     */
    public boolean verify() {
        return !TextUtils.isEmpty(this.personalName) && !TextUtils.isEmpty(this.mobileNO)
                && !TextUtils.isEmpty(this.addressDetail);
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.receivers_item;
    }

    @UIField(bindKey = "headname")
    public String getInfo() {
        // Returns the first character for the head badge, e.g. "abc" gives "a"; an empty or null
        // name is returned unchanged.
        if (!TextUtils.isEmpty(personalName)) {
            return personalName.substring(0, 1);
        }
        return personalName;
    }

    /**
     * Joins the parts with no separators, and any null part appears as the text null.
     */
    public String getMainInfo() {
        return "mainInfo=" + personalName + mobileNO + province + city + district + addressDetail;
    }

    @Override
    public String toString() {
        return "personalName='" + personalName +
                "', mobileNO='" + mobileNO +
                "', address='" + province + " " + city + " " + district +
                "', addressDetail='" + addressDetail + "'" +
                ", divisionZip='" + divisionZip + "'";
    }

    @UIField(bindKey = "address")
    public String getAddress() {
        // The same no-separator join as getMainInfo; a null part shows as null in the bound
        // address text.
        return province + city + district + addressDetail;
    }


    /**
     * Reads in the same order writeToParcel writes: interleaved strings and longs, then
     * senderInfo, addressId and areaCode. A new field must be added at the same position in both
     * methods.
     */
    protected RecognizeResult(Parcel in) {
        personalName = in.readString();
        mobileNO = in.readString();
        province = in.readString();
        provinceCode = in.readLong();
        city = in.readString();
        cityCode = in.readLong();
        district = in.readString();
        districtCode = in.readLong();
        addressDetail = in.readString();
        divisionZip = in.readString();
        senderInfo = in.readString();
        addressId = in.readLong();
        areaCode = in.readLong();
    }

    public static final Creator<RecognizeResult> CREATOR = new Creator<RecognizeResult>() {
        @Override
        public RecognizeResult createFromParcel(Parcel in) {
            return new RecognizeResult(in);
        }

        @Override
        public RecognizeResult[] newArray(int size) {
            return new RecognizeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personalName);
        dest.writeString(mobileNO);
        dest.writeString(province);
        dest.writeLong(provinceCode);
        dest.writeString(city);
        dest.writeLong(cityCode);
        dest.writeString(district);
        dest.writeLong(districtCode);
        dest.writeString(addressDetail);
        dest.writeString(divisionZip);
        dest.writeString(senderInfo);
        dest.writeLong(addressId);
        dest.writeLong(areaCode);
    }
}

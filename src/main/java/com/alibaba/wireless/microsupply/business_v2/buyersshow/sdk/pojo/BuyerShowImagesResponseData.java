/*
 * Image list plus offset, made parcelable so it can be nested inside BuyerShowImagesResponse.
 * writeToParcel and the Parcel constructor must keep the same field order, images first and offset
 * second, or every value after the change is misread.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnf.dex2jar2;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowImagesResponseData implements Parcelable, IMTOPDataObject {
    public List<String> images;
    public long offset;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // writeStringList accepts a null list, and createStringArrayList then yields null, so a
        // null images field survives the round trip as null.
        dest.writeStringList(this.images);
        dest.writeLong(this.offset);
    }

    public BuyerShowImagesResponseData() {
    }

    protected BuyerShowImagesResponseData(Parcel in) {
        // These reads mirror writeToParcel exactly; swapping the two lines would interpret list
        // bytes as the long offset.
        this.images = in.createStringArrayList();
        this.offset = in.readLong();
    }

    public static final Parcelable.Creator<BuyerShowImagesResponseData> CREATOR = new Parcelable.Creator<BuyerShowImagesResponseData>() {
        @Override
        public BuyerShowImagesResponseData createFromParcel(Parcel source) {
            return new BuyerShowImagesResponseData(source);
        }

        @Override
        public BuyerShowImagesResponseData[] newArray(int size) {
            return new BuyerShowImagesResponseData[size];
        }
    };
}

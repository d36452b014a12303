/*
 * Image-batch response envelope that can also travel through an Android Parcel. The parcel carries
 * only the nested data object, written with writeParcelable and read back with readParcelable, so
 * fields inherited from BaseOutDo are not preserved across the round trip.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerShowImagesResponse extends BaseOutDo implements Parcelable {
    private BuyerShowImagesResponseData data;

    @Override
    public BuyerShowImagesResponseData getData() {
        return data;
    }

    public void setData(BuyerShowImagesResponseData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public BuyerShowImagesResponse() {
    }

    protected BuyerShowImagesResponse(Parcel in) {
        // The data class's own loader is passed so the Parcel can locate that type's CREATOR when
        // rebuilding the nested object.
        this.data = in.readParcelable(BuyerShowImagesResponseData.class.getClassLoader());
    }

    public static final Parcelable.Creator<BuyerShowImagesResponse> CREATOR = new Parcelable.Creator<BuyerShowImagesResponse>() {
        @Override
        public BuyerShowImagesResponse createFromParcel(Parcel source) {
            return new BuyerShowImagesResponse(source);
        }

        @Override
        public BuyerShowImagesResponse[] newArray(int size) {
            return new BuyerShowImagesResponse[size];
        }
    };
}

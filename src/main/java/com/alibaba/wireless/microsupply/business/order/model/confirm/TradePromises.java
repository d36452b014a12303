/*
 * Carries one trade promise, an id with a name and content text, as a Parcelable so it can sit in
 * SupplierRight's typed list.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;

public class TradePromises implements Parcelable {
    public long tradeContractId;
    public String tradeContractName;
    public String tradeContractContent;

    public TradePromises() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tradeContractId);
        dest.writeString(this.tradeContractName);
        dest.writeString(this.tradeContractContent);
    }

    /**
     * Reads the id and then the two strings in the order writeToParcel writes them; changing
     * either side alone shifts every later read.
     */
    protected TradePromises(Parcel in) {
        this.tradeContractId = in.readLong();
        this.tradeContractName = in.readString();
        this.tradeContractContent = in.readString();
    }

    public static final Parcelable.Creator<TradePromises> CREATOR = new Parcelable.Creator<TradePromises>() {
        @Override
        public TradePromises createFromParcel(Parcel source) {
            return new TradePromises(source);
        }

        @Override
        public TradePromises[] newArray(int size) {
            return new TradePromises[size];
        }
    };
}

/*
 * Holds the display strings of one order result entry and gives them, plus a fixed row layout, to
 * UI binding through @UIField. It also lets the entry travel in an Android Parcel, which requires
 * writeToParcel and the Parcel constructor to handle the five strings in one shared order.
 */
package com.alibaba.wireless.microsupply.business.order.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import pnf.this_.object.does.not.Exist;

public class ResultItem implements Parcelable{

    @UIField
    public String headPath;
    @UIField
    public String detail;
    @UIField
    public String sku;
    @UIField
    public String receiverInfo;
    @UIField
    public String msgInfo;

    /**
     * Every item returns the same layout, bound under the key "itemLayout".
     */
    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        Exist.b(Exist.a() ? 1 : 0);
        return R.layout.order_result_item;
    }


    @Override
    public int describeContents() {
        Exist.b(Exist.a() ? 1 : 0);
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Exist.b(Exist.a() ? 1 : 0);
        // A Parcel keeps no field names, so this order (msgInfo first) must match the
        // constructor's reads, or fields are silently swapped.
        dest.writeString(this.msgInfo);
        dest.writeString(this.headPath);
        dest.writeString(this.detail);
        dest.writeString(this.sku);
        dest.writeString(this.receiverInfo);
    }

    /**
     * All fields start null. Parcel writes and restores null strings as null.
     */
    public ResultItem() {
    }

    protected ResultItem(Parcel in) {
        this.msgInfo = in.readString();
        this.headPath = in.readString();
        this.detail = in.readString();
        this.sku = in.readString();
        this.receiverInfo = in.readString();
    }

    /**
     * Android finds this by the name CREATOR. newArray returns an array of nulls.
     */
    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel source) {
            Exist.b(Exist.a() ? 1 : 0);
            return new ResultItem(source);
        }

        @Override
        public ResultItem[] newArray(int size) {
            Exist.b(Exist.a() ? 1 : 0);
            return new ResultItem[size];
        }
    };
}

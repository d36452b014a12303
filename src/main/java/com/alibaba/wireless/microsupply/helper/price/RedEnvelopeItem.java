/*
 * Red-envelope entry, given as long amounts, a preformatted amount string and a fastjson
 * JSONObject fund map. It can be passed in a Parcel and used as an MTOP data object. usageAmount
 * and usageAmountFormatStr are carried side by side, and neither is derived from the other here.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RedEnvelopeItem implements Parcelable, IMTOPDataObject {
    public long bizType; //用户获取红包类型
    public long subBizType; //用户获取红包子类型
    public JSONObject usageFundMap; //适用红包金额
    public String title; //标题
    public long usageAmount; //适用红包金额
    public String usageAmountFormatStr; //红包金额格式化 如  ¥ 0.50
    public long usagePostFee; //适用红包邮费优惠
    public long usageRealPrice; //实付款
    public long usageServiceFee; //适用红包服务费优惠
    public long usageTaxFee; //适用红包税费优惠

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine scalar fields are written first, in declaration order except for usageFundMap.
        // The Parcel constructor must read them back in exactly this sequence.
        dest.writeLong(this.bizType);
        dest.writeLong(this.subBizType);
        dest.writeString(this.title);
        dest.writeLong(this.usageAmount);
        dest.writeString(this.usageAmountFormatStr);
        dest.writeLong(this.usagePostFee);
        dest.writeLong(this.usageRealPrice);
        dest.writeLong(this.usageServiceFee);
        dest.writeLong(this.usageTaxFee);
        // The map goes last through Java serialization, so the reader also reads it last. Moving
        // it earlier would shift every value read after it.
        dest.writeSerializable(this.usageFundMap);
    }

    /**
     * Leaves every amount at 0 and the strings and map at null.
     */
    public RedEnvelopeItem() {
    }

    protected RedEnvelopeItem(Parcel in) {
        this.bizType = in.readLong();
        this.subBizType = in.readLong();
        this.title = in.readString();
        this.usageAmount = in.readLong();
        this.usageAmountFormatStr = in.readString();
        this.usagePostFee = in.readLong();
        this.usageRealPrice = in.readLong();
        this.usageServiceFee = in.readLong();
        this.usageTaxFee = in.readLong();
        // The value read back is cast to JSONObject, which holds only because writeToParcel wrote
        // that same field.
        this.usageFundMap = (JSONObject) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedEnvelopeItem> CREATOR = new Creator<RedEnvelopeItem>() {
        @Override
        public RedEnvelopeItem createFromParcel(Parcel source) {
            return new RedEnvelopeItem(source);
        }

        @Override
        public RedEnvelopeItem[] newArray(int size) {
            return new RedEnvelopeItem[size];
        }
    };
}

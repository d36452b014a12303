/*
 * Cross-order promotion line for order confirmation. It is bound to a list item through its
 * @UIField members and passed between components as a Parcelable.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

/**
 * 跨单
 *
 */
public class CrossOrderBundle implements Parcelable{
    public String crossAssignedAmount;
    public boolean isFreeFreight;
    public double price;
    public String promotionType;
    public boolean selected;
    public double shopAmount;

    @UIField
    public String promotionImg;

    @UIField(bindKey = "crossPromotionDesc")
    public String getCrossPromotionDesc(){
        return "-￥" + PriceUtil.price2Format(PriceUtil.absPrice(crossAssignedAmount) + "");
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.order_confirm_cross_promotion_item;
    }


    public static final Creator<CrossOrderBundle> CREATOR = new Creator<CrossOrderBundle>() {
        @Override
        public CrossOrderBundle createFromParcel(Parcel in) {
            return new CrossOrderBundle(in);
        }

        @Override
        public CrossOrderBundle[] newArray(int size) {
            return new CrossOrderBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(crossAssignedAmount);
        dest.writeByte((byte) (isFreeFreight ? 1 : 0));
        dest.writeDouble(price);
        dest.writeString(promotionType);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeDouble(shopAmount);
        dest.writeString(promotionImg);

    }

    public CrossOrderBundle() {
    }

    public CrossOrderBundle(Parcel in) {
        crossAssignedAmount = in.readString();
        // Any nonzero byte reads back as true.
        isFreeFreight = in.readByte() != 0;
        price = in.readDouble();
        promotionType = in.readString();
        selected = in.readByte() != 0;
        shopAmount = in.readDouble();
        promotionImg = in.readString();

    }
}

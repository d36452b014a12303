/*
 * Price of one SKU line. The unit price is held as a double, and totals are returned as longs
 * scaled by 100 and rounded. A Price starts from a raw price or a SkuInfoModel, and discount()
 * then replaces its discount state with an OfferDiscounts result or clears it. hasPromotion()
 * decides which discount applies: a promoted line's discountPrice is already a line total, while
 * unitDiscountAmount is per item and is multiplied by selectCount. The display methods subtract
 * the discount from the original amount and pass both values to PriceUtil.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business.sku.model.SkuInfoModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.util.AppUtil;

public class Price implements Parcelable {

    /**
     * Both fields start as empty strings, so hasPromotion() is false until discount() copies an id
     * in.
     */
    public String promotionId = ""; //优惠的活动id
    public String promotionText = ""; //优惠文案文描述
    public double price; //初始单品单价
    public double unitDiscountAmount; //商品优惠价(包含商铺和全网的优惠总价)
    public double discountPrice; //满减优惠总价
    public double discountTotalPrice; //满减优惠后总价
    public boolean freeFreight; //是否包邮：true为包邮,false为不包邮
    public String unit;
    public long skuId;
    public String specId;

    /**
     * Starts at 0, so every total is 0 until setSelectCount is called.
     */
    public long selectCount;

    public Price(double price, String unit, long skuId, String specId) {
        this.skuId = skuId;
        this.specId = specId;
        this.price = price;
        this.unit = unit;
    }

    protected Price(Parcel in) {
        promotionId = in.readString();
        promotionText = in.readString();
        price = in.readDouble();
        unitDiscountAmount = in.readDouble();
        discountPrice = in.readDouble();
        discountTotalPrice = in.readDouble();
        freeFreight = in.readByte() != 0;
        unit = in.readString();
        skuId = in.readLong();
        specId = in.readString();
        selectCount = in.readLong();
    }

    /**
     * Promotion fields stay empty here, so the SKU's per-item discount amount is what the getters
     * apply.
     */
    public Price(SkuInfoModel skuInfo, String unit) {
        skuId = skuInfo.getSkuId();
        specId = skuInfo.getSpecId();
        price = skuInfo.getPrice();
        unitDiscountAmount = skuInfo.getDiscountAmount();
        this.unit = unit;
    }

    public void discount(OfferDiscounts offerDiscounts) {
        // Both branches reset the per-item SKU discount. After this call, an OfferDiscounts
        // without a promotionId therefore yields no discount at all.
        unitDiscountAmount = 0;
        if (offerDiscounts == null) {
            promotionId = "";
            promotionText = "";
            discountPrice = 0;
            discountTotalPrice = 0;
            freeFreight = false;
        } else {
            // Values are copied as they are. A null or empty promotionId leaves hasPromotion()
            // false, and the getters then use the zeroed unitDiscountAmount.
            promotionId = offerDiscounts.promotionId;
            promotionText = offerDiscounts.text;
            discountPrice = offerDiscounts.discountAmount;
            discountTotalPrice = offerDiscounts.discountTotalPrice;
            freeFreight = offerDiscounts.freeFreight;
        }
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }

    public boolean hasPromotion() {
        return !TextUtils.isEmpty(promotionId);
    }

    //初始单品总价
    public long getPrice() {
        // Example: price 12.5 with selectCount 3 gives 12.5 × 3 × 100 = 3750.
        return Math.round(price * selectCount * 100);
    }

    //目前单品总优惠价
    public long getDiscountPrice() {
        if (hasPromotion()) {
            // A promoted line's discountPrice is already a total, so it is not multiplied by the
            // count. For example, 5.0 gives 500.
            return Math.round(discountPrice * 100);
        } else {
            // Example: unitDiscountAmount 1.2 with count 3 gives 1.2 × 3 × 100 = 360.
            return Math.round(unitDiscountAmount * selectCount * 100);
        }
    }

    //目前单品单件优惠价
    public long getUnitDiscountPrice() {
        if (hasPromotion()) {
            long discountPriceLong = Math.round(discountPrice * 100);
            // A count of zero or less divides by 1, which avoids division by zero. Long division
            // truncates: 500 split over 3 items gives 166.
            long dividerNumber = (selectCount <= 0 ? 1 : selectCount);
            return discountPriceLong / dividerNumber;
        } else {
            // Without a promotion the per-item amount is returned directly. For example, 1.2 gives
            // 120 regardless of the count.
            return Math.round((unitDiscountAmount) * 100);
        }
    }

    //sku对应单品总价
    public CharSequence getTotalPriceStringWithoutUnit() {
        // This repeats the getPrice calculation. Example: 3750 − 360 = 3390, shown against the old
        // 3750 with no unit label.
        long priceLong = Math.round(price * selectCount * 100);
        long discountPriceLong = getDiscountPrice(); //当前规格优惠价
        long oldPrice = priceLong;
        priceLong = priceLong - discountPriceLong;
        return PriceUtil.formatPriceWithDiscount(oldPrice, priceLong, null, AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    //轮播图当前单品单价
    public CharSequence getUnitPriceString() {
        // Single-item view with the unit label. Example: 1250 − 120 = 1130.
        long priceLong = Math.round(price * 100);
        long discountPriceLong = getUnitDiscountPrice();
        long oldPrice = priceLong;
        priceLong = priceLong - discountPriceLong;
        return PriceUtil.formatPriceWithDiscount(oldPrice, priceLong, unit, AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. selectCount is included so that
        // copies keep the chosen quantity.
        dest.writeString(promotionId);
        dest.writeString(promotionText);
        dest.writeDouble(price);
        dest.writeDouble(unitDiscountAmount);
        dest.writeDouble(discountPrice);
        dest.writeDouble(discountTotalPrice);
        dest.writeByte((byte) (freeFreight ? 1 : 0));
        dest.writeString(unit);
        dest.writeLong(skuId);
        dest.writeString(specId);
        dest.writeLong(selectCount);
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}

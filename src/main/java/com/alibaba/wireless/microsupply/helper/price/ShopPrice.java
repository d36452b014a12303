/*
 * Holds one shop's share of an order: the selected SKU prices, the freight fee, the chosen shop
 * discount and any cross-order promotion bundles. It turns these into totals and display strings.
 * setCarriage copies freight and promotion data from a Carriage result, and the add and set
 * methods fill the SKU list. SKU amounts are summed as longs, while the double freight and
 * discount values are multiplied by 100 and rounded before they join those sums, so every total is
 * in hundredths of the freight unit. Static helpers add these totals over a list of shops, and
 * Parcelable support lets an instance move between screens.
 */
package com.alibaba.wireless.microsupply.helper.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderBundle;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopPrice implements Parcelable {
    /**
     * Starts empty, but setSkuPrice can replace it wholesale; that method keeps the caller's list
     * rather than copying it.
     */
    public List<Price> skuList = new ArrayList<>();
    /**
     * Freight in whole units, kept unscaled; getCarriage and getTotalPriceWithoutDiscount scale it
     * by 100, so 8.5 becomes 850.
     */
    public double carriage;
    public ShopDiscounts selectedShopDiscount;
    /**
     * Null whenever the last Carriage passed to setCarriage reported no shop promotion.
     */
    public List<ShopDiscounts> shopDiscounts;
    public List<CrossOrderBundle> crossPromotionList = new ArrayList<>();

    public ShopPrice() {
    }

    public ShopPrice(double carriage) {
        this.carriage = carriage;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected ShopPrice(Parcel in) {
        skuList = in.createTypedArrayList(Price.CREATOR);
        carriage = in.readDouble();
        selectedShopDiscount = in.readParcelable(ShopDiscounts.class.getClassLoader());
        shopDiscounts = in.createTypedArrayList(ShopDiscounts.CREATOR);
        crossPromotionList = in.createTypedArrayList(CrossOrderBundle.CREATOR);
    }

    /**
     * Resets to an empty shop but reuses both list objects, so any other holder of those lists
     * sees them emptied as well.
     */
    public void clear() {
        skuList.clear();
        carriage = 0;
        selectedShopDiscount = null;
        shopDiscounts = null;
        crossPromotionList.clear();
    }

    public void clearSku() {
        skuList.clear();
    }

    /**
     * Takes the freight, and takes the discounts only when the carriage reports a shop promotion;
     * otherwise both discount fields are cleared so an earlier selection does not linger.
     */
    public void setCarriage(Carriage carriage) {
        this.carriage = carriage.totalFreightFee;
        if (carriage.hasShopPromotion()) {
            selectedShopDiscount = carriage.selectedShopDiscount;
            shopDiscounts = carriage.shopDiscounts;
        } else {
            selectedShopDiscount = null;
            shopDiscounts = null;
        }
        // The cross-promotion list is replaced only by a non-empty one; a null or empty list
        // leaves the previous bundles in place. The list is assigned, not copied, so the image set
        // below lands on the carriage's own bundle objects.
        if (carriage.crossOrderBundleList != null && carriage.crossOrderBundleList.size() > 0) {
            crossPromotionList = carriage.crossOrderBundleList;
            for (int i = 0; i < crossPromotionList.size(); i++) {
                CrossOrderBundle bundle = crossPromotionList.get(i);
                if (carriage.crossPromotionViewConfig != null) {
                    // If looking up the entry for a promotion type throws, the empty catch
                    // swallows it and that bundle's image stays as it was.
                    try {
                        bundle.promotionImg = carriage.crossPromotionViewConfig.getString(bundle.promotionType);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    public void addSkuPrice(Price price) {
        skuList.add(price);
    }

    public void addSkuPrice(List<Price> price) {
        skuList.addAll(price);
    }

    public void setSkuPrice(List<Price> skuList) {
        this.skuList = skuList;
    }

    /**
     * A discount object whose promotionId is empty counts as no promotion.
     */
    public boolean hasShopPromotion() {
        return selectedShopDiscount != null
                && !TextUtils.isEmpty(selectedShopDiscount.promotionId);
    }

    public boolean hasCrossPromotion() {
        return getAllCrossDiscount() > 0;
    }

    /**
     * Adds the absolute value of each bundle's assigned amount, so amounts of -2.5 and 1.0 give
     * 3.5.
     */
    private double getAllCrossDiscount() {
        double result = 0;
        if (crossPromotionList != null) {
            for (int i = 0; i < crossPromotionList.size(); i++) {
                result += PriceUtil.absPrice(crossPromotionList.get(i).crossAssignedAmount);
            }
        }
        return result;
    }

    public long getProductPrice() {
        long price = 0;
        for (Price sku : skuList) {
            price += sku.getPrice();
        }
        return price;
    }

    public long getProductPriceWithDiscount() {
        long price = 0;
        long discount = 0;
        for (Price sku : skuList) {
            price += sku.getPrice();
            discount += sku.getDiscountPrice();
        }
        // Worked example: SKUs of 10000 and 5000 with 1000 of SKU discount give 14000; cross
        // amounts totalling 3.5 remove 350 and a shop discount of 5.0 removes 500, which leaves
        // 13150.
        return price - discount - Math.round(getAllCrossDiscount() * 100) - getShopDiscount();
    }

    /**
     * Freight is included at its full value here, even when the selected discount waives it.
     */
    public long getTotalPriceWithoutDiscount() {
        return getProductPrice() + Math.round(carriage * 100);
    }

    /**
     * Adds the freight after any free-freight waiver to the product price after SKU, cross and
     * shop discounts.
     */
    public long getTotalPriceWithDiscount(boolean signalShopping) {
        return getCarriage() + getProductPriceWithDiscount();
    }

    public long getShopDiscount() {
        // Zero unless hasShopPromotion holds; a discountAmount of 12.345 becomes 1235 after
        // scaling and rounding.
        return hasShopPromotion() ? 0 + Math.round(selectedShopDiscount.discountAmount * 100) : 0;
    }

    /**
     * The waiver only needs a non-null selected discount with freeFreight set; it does not check
     * hasShopPromotion, so a discount with an empty promotionId can still waive the fee.
     */
    private long getCarriage() {
        if (selectedShopDiscount != null) {
            if (selectedShopDiscount.freeFreight) {
                return 0;
            }
        }
        return Math.round(carriage * 100);
    }

    /**
     * Adds up the selected item counts of all SKUs.
     */
    public long getSelectCount() {
        long count = 0;
        for (Price sku : skuList) {
            count += sku.selectCount;
        }
        return count;
    }

    /**
     * The free-shipping label is chosen from the scaled, possibly waived fee, but the formatted
     * text uses the raw carriage value; if resolving the price colour throws, the price is
     * formatted without a colour.
     */
    public CharSequence getCarriageString() {
        if (getCarriage() == 0) {
            return "卖家包邮";
        } else {
            try {
                return PriceUtil.formatPrice(carriage, AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
            } catch (Throwable e) {
                return PriceUtil.formatPrice(carriage);
            }
        }
    }

    public CharSequence getProductPriceString() {
        return PriceUtil.formatPriceWithDiscount(getProductPrice(), getProductPriceWithDiscount(),
                AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    public CharSequence getTotalPriceString(boolean signalShopping) {
        return PriceUtil.formatPriceWithDiscount(getTotalPriceWithoutDiscount(), getTotalPriceWithDiscount(signalShopping),
                AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    /**
     * Adds each shop's scaled, possibly waived freight, and returns the free-shipping label only
     * when that sum is zero.
     */
    public static CharSequence getCarriageString(List<ShopPrice> shopPriceList) {
        long carriageValue = 0;
        for (ShopPrice shopPrice : shopPriceList) {
            long tmp = shopPrice.getCarriage();
            carriageValue += tmp;
        }
        if (carriageValue == 0) {
            return "卖家包邮";
        } else {
            return PriceUtil.formatPrice(carriageValue, AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
        }
    }

    /**
     * Pairs the summed list prices with the summed discounted prices across all shops.
     */
    public static CharSequence getProductString(List<ShopPrice> shopPriceList) {
        long originPrice = 0;
        long discountPrice = 0;
        for (ShopPrice shopPrice : shopPriceList) {
            originPrice += shopPrice.getProductPrice();
            discountPrice += shopPrice.getProductPriceWithDiscount();
        }
        return PriceUtil.formatPriceWithDiscount(originPrice, discountPrice, null,
                AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    public static CharSequence getTotalPriceString(List<ShopPrice> shopPriceList, boolean signalShopping) {
        return getTotalPriceString(shopPriceList, signalShopping,
                AppUtil.getApplication().getResources().getColor(R.color.color_order_price));
    }

    /**
     * Sums each shop's undiscounted and discounted totals and passes both to PriceUtil with the
     * given colour.
     */
    public static CharSequence getTotalPriceString(List<ShopPrice> shopPriceList, boolean signalShopping, int color) {
        long originPrice = 0;
        long discountPrice = 0;
        for (ShopPrice shopPrice : shopPriceList) {
            originPrice += shopPrice.getTotalPriceWithoutDiscount();
            discountPrice += shopPrice.getTotalPriceWithDiscount(signalShopping);
        }
        return PriceUtil.formatPriceWithDiscount(originPrice, discountPrice, color);
    }


    public static CharSequence getTotalPriceStringWithRedEnvelop(List<ShopPrice> shopPriceList, boolean signalShopping, int color,
                                                                 long redEnvelop) {
        long originPrice = 0;
        long discountPrice = 0;
        for (ShopPrice shopPrice : shopPriceList) {
            originPrice += shopPrice.getTotalPriceWithoutDiscount();
            discountPrice += shopPrice.getTotalPriceWithDiscount(signalShopping);
        }

        // Worked example with originPrice 10000: if discountPrice is also 10000 and redEnvelop is
        // 500, both become 9500. If discountPrice is 9000, the pair becomes 10000 and 8500. If
        // redEnvelop is 20000, it exceeds 9000, so it is ignored and the pair stays 10000 and
        // 9000.
        long redEnvePrice = discountPrice - redEnvelop;
        if (redEnvePrice >= 0) {
            // When no other discount applied, the original is lowered too, so both figures still
            // match after the envelope.
            if (discountPrice == originPrice) {
                originPrice = originPrice - redEnvelop;
            }
        } else {
            redEnvePrice = discountPrice;
        }

        return PriceUtil.formatPriceWithDiscount(originPrice, redEnvePrice, color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; a null list is written as a marker, and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(skuList);
        dest.writeDouble(carriage);
        dest.writeParcelable(selectedShopDiscount, flags);
        dest.writeTypedList(shopDiscounts);
        dest.writeTypedList(crossPromotionList);
    }

    public static final Parcelable.Creator<ShopPrice> CREATOR = new Parcelable.Creator<ShopPrice>() {
        @Override
        public ShopPrice createFromParcel(Parcel source) {
            return new ShopPrice(source);
        }

        @Override
        public ShopPrice[] newArray(int size) {
            return new ShopPrice[size];
        }
    };
}

/*
 * Holds one price tier from a server response: a price string, start and end amounts, and discount
 * fields kept as strings. The double getters parse those strings and return 0.0 when a string is
 * null, empty or not a number, printing the parse error instead of throwing.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import android.text.TextUtils;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceModel implements Serializable, IMTOPDataObject {
    private String price;
    private int startAmount;
    private int endAmount;
    private String discntPrice;
    private String discountAmount;

    /**
     * For example, "12.5" gives 12.5, "" gives 0.0, and "abc" prints a NumberFormatException and
     * gives 0.0.
     */
    public double getDoublePrice (){
        if (TextUtils.isEmpty(price)){
            return 0.0;
        }

        double result = 0.0;
        try {
            result = Double.valueOf(price);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStartAmount() {
        // A start amount of zero or less reads as 1, so a tier with no start amount begins at one
        // unit.
        return startAmount <= 0 ? 1 : startAmount;
    }

    public void setStartAmount(int startAmount) {
        this.startAmount = startAmount;
    }

    public int getEndAmount() {
        return endAmount;
    }

    public void setEndAmount(int endAmount) {
        this.endAmount = endAmount;
    }

    /**
     * Same parsing and fallback as getDoublePrice, applied to discntPrice.
     */
    public double getDiscountPrice(){
        if (TextUtils.isEmpty(discntPrice)){
            return 0.0;
        }
        double result = 0.0;
        try {
            result = Double.valueOf(discntPrice);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }

    public void setDiscntPrice(String discntPrice){
        this.discntPrice = discntPrice;
    }

    /**
     * Same parsing again, for discountAmount; neither discount field has a String getter.
     */
    public double getDiscountAmount(){
        if (TextUtils.isEmpty(discountAmount)){
            return 0.0;
        }
        double result = 0.0;
        try {
            result = Double.valueOf(discountAmount);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return result;

    }

    public void setDiscountAmount(String discountAmount){
        this.discountAmount = discountAmount;
    }
}

/*
 * Holds an offer's pricing: a price type string, a starting amount, current and original price
 * ranges as nested MaxMinPrice objects, a list of price tags and a price-promotion flag. Prices
 * stay strings throughout, so nothing here parses, compares or formats them. The order of the min
 * and max values is not checked.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferPriceModel implements IMTOPDataObject {

    private String priceType;
    /**
     * A plain int that reads 0 when unset. The setter enforces no lower bound.
     */
    private int begainAmount;
    private MaxMinPrice currentPrices;
    private MaxMinPrice originalPrices;
    private List<String> priceTag;
    private boolean hasPriceProm;

    public boolean getHasPriceProm() {
        return hasPriceProm;
    }

    public void setHasPriceProm(boolean hasPriceProm) {
        this.hasPriceProm = hasPriceProm;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getBegainAmount() {
        return begainAmount;
    }

    public void setBegainAmount(int begainAmount) {
        this.begainAmount = begainAmount;
    }

    public MaxMinPrice getCurrentPrices() {
        return currentPrices;
    }

    public void setCurrentPrices(MaxMinPrice currentPrices) {
        this.currentPrices = currentPrices;
    }

    public MaxMinPrice getOriginalPrices() {
        return originalPrices;
    }

    public void setOriginalPrices(MaxMinPrice originalPrices) {
        this.originalPrices = originalPrices;
    }

    public void setPriceTag(List<String> priceTag) {
        this.priceTag = priceTag;
    }

    public List<String> getPriceTag() {
        return priceTag;
    }

    /**
     * Static nested range type used by both currentPrices and originalPrices. Either end may be
     * null on its own.
     */
    public static class MaxMinPrice implements IMTOPDataObject {

        private String minPrice;

        private String maxPrice;

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

    }
}

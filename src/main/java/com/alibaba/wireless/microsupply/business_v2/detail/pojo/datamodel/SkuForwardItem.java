/*
 * Describes forwarding data for one first-level SKU property of an offer: a property id, a type
 * name and value name, a consign flag, an image list, and a list of nested SecondPropItem rows for
 * the second-level values under it. Each SecondPropItem holds its own names plus price, retail,
 * sale, booked, freight and discount values, all as strings. Together they form a two-level tree:
 * one SkuForwardItem per first property, each owning its second-property rows. No field is
 * validated or derived here.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuForwardItem implements IMTOPDataObject {

    /**
     * A numeric id, unlike the string fields of the nested rows. It reads 0 when unset.
     */
    private long offerPropId;

    private String firstTypeName;

    private String firstProName;

    /**
     * Read through isCanConsign. It stays false until setCanConsign is called.
     */
    private boolean canConsign;

    /**
     * Each entry holds one second-level value under firstProName. The list is null until set and
     * is not copied on set or get.
     */
    private List<SecondPropItem> secondProList;

    private List<String> proImgs;


    public void setFirstProName(String firstProName) {
        this.firstProName = firstProName;
    }

    public String getFirstProName() {
        return firstProName;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public String getFirstTypeName() {
        return firstTypeName;
    }

    public void setOfferPropId(long offerPropId) {
        this.offerPropId = offerPropId;
    }

    public long getOfferPropId() {
        return offerPropId;
    }

    public boolean isCanConsign() {
        return canConsign;
    }

    public void setCanConsign(boolean canConsign) {
        this.canConsign = canConsign;
    }


    public List<SecondPropItem> getSecondProList() {
        return secondProList;
    }

    public void setSecondProList(List<SecondPropItem> secondProList) {
        this.secondProList = secondProList;
    }

    public List<String> getProImgs() {
        return proImgs;
    }

    public void setProImgs(List<String> proImgs) {
        this.proImgs = proImgs;
    }


    /**
     * Static nested row type. Every value, including counts and rates, is a String, so a caller
     * that needs numbers must parse them and handle null or non-numeric text.
     */
    public static class SecondPropItem implements IMTOPDataObject {

        private String secondProName;

        private String secondTypeName;

        private String price;

        private String retailPrice;

        /**
         * The sale and booked counts are strings too, so comparing them as text puts "9" after
         * "10".
         */
        private String saleCount;

        private String mkcBookedCount;

        private String freeFreight;

        private String bookedType;

        private String discountPrice;

        private String discountRate;

        public void setBookedType(String bookedType) {
            this.bookedType = bookedType;
        }

        public String getBookedType() {
            return bookedType;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountRate(String discountRate) {
            this.discountRate = discountRate;
        }

        public String getDiscountRate() {
            return discountRate;
        }


        public void setFreeFreight(String freeFreight) {
            this.freeFreight = freeFreight;
        }

        public String getFreeFreight() {
            return freeFreight;
        }

        public void setMkcBookedCount(String mkcBookedCount) {
            this.mkcBookedCount = mkcBookedCount;
        }

        public String getMkcBookedCount() {
            return mkcBookedCount;
        }


        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public void setSaleCount(String saleCount) {
            this.saleCount = saleCount;
        }

        public String getSaleCount() {
            return saleCount;
        }

        public void setSecondProName(String secondProName) {
            this.secondProName = secondProName;
        }

        public String getSecondProName() {
            return secondProName;
        }

        public void setSecondTypeName(String secondTypeName) {
            this.secondTypeName = secondTypeName;
        }

        public String getSecondTypeName() {
            return secondTypeName;
        }


    }

}

/*
 * Gathers the data for an offer detail view in one object: base identity, images, distribution
 * options, tag title, price, freight, promotions, first and second OfferShowProp, feature and
 * guarantee lists, forward text and per-SKU forward data, buyer shows, a detail URL, top
 * navigation items and extended attributes. Most members are plain accessors that store references
 * as given. getBusinessKey builds a string key from the base model's offer id and this instance's
 * hash code, and containsTab searches the navigation list for a tab key. Both methods handle a
 * null base model or a null tab list.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDataModel implements IMTOPDataObject {

    private OfferBaseModel offerBaseModel;

    private List<String> offerImgList;

    private DistriOpeModel distriOpeModel;

    private TagTitleModel tagTitleModel;

    private OfferPriceModel offerPriceModel;

    private OfferFareModel offerFareModel;

    private List<PromotionModel> promotionModel;

    private OfferShowProp firstProp;

    private OfferShowProp secondProp;

    private List<ProductFeatureItem> productFeatureList;

    private List<GuaranteeServiceItem> guaranteeServiceList;

    private String forwardText;

    private List<SkuForwardItem> skuForwardList;

    private List<BuyerShowItem> buyerShowList;

    private String detailUrl;

    /**
     * containsTab reads this list. When it is null the offer has no tabs, and containsTab returns
     * false.
     */
    private List<TopNavBarItem> topNavbarList;

    private ExtendModel extendModel;


    public OfferBaseModel getOfferBaseModel() {
        return offerBaseModel;
    }

    public void setOfferBaseModel(OfferBaseModel offerBaseModel) {
        this.offerBaseModel = offerBaseModel;
    }

    public List<String> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<String> offerImgList) {
        this.offerImgList = offerImgList;
    }

    public DistriOpeModel getDistriOpeModel() {
        return distriOpeModel;
    }

    public void setDistriOpeModel(DistriOpeModel distriOpeModel) {
        this.distriOpeModel = distriOpeModel;
    }

    public TagTitleModel getTagTitleModel() {
        return tagTitleModel;
    }

    public void setTagTitleModel(TagTitleModel tagTitleModel) {
        this.tagTitleModel = tagTitleModel;
    }

    public OfferPriceModel getOfferPriceModel() {
        return offerPriceModel;
    }

    public void setOfferPriceModel(OfferPriceModel offerPriceModel) {
        this.offerPriceModel = offerPriceModel;
    }

    public OfferFareModel getOfferFareModel() {
        return offerFareModel;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        this.offerFareModel = offerFareModel;
    }

    public List<PromotionModel> getPromotionModel() {
        return promotionModel;
    }

    public void setPromotionModel(List<PromotionModel> promotionModel) {
        this.promotionModel = promotionModel;
    }

    public OfferShowProp getFirstProp() {
        return firstProp;
    }

    public void setFirstProp(OfferShowProp firstProp) {
        this.firstProp = firstProp;
    }

    public OfferShowProp getSecondProp() {
        return secondProp;
    }

    public void setSecondProp(OfferShowProp secondProp) {
        this.secondProp = secondProp;
    }

    public List<ProductFeatureItem> getProductFeatureList() {
        return productFeatureList;
    }

    public void setProductFeatureList(List<ProductFeatureItem> productFeatureList) {
        this.productFeatureList = productFeatureList;
    }

    public List<GuaranteeServiceItem> getGuaranteeServiceList() {
        return guaranteeServiceList;
    }

    public void setGuaranteeServiceList(List<GuaranteeServiceItem> guaranteeServiceList) {
        this.guaranteeServiceList = guaranteeServiceList;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }

    public List<SkuForwardItem> getSkuForwardList() {
        return skuForwardList;
    }

    public void setSkuForwardList(List<SkuForwardItem> skuForwardList) {
        this.skuForwardList = skuForwardList;
    }

    public List<BuyerShowItem> getBuyerShowList() {
        return buyerShowList;
    }

    public void setBuyerShowList(List<BuyerShowItem> buyerShowList) {
        this.buyerShowList = buyerShowList;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public List<TopNavBarItem> getTopNavbarList() {
        return topNavbarList;
    }

    public void setTopNavbarList(List<TopNavBarItem> topNavbarList) {
        this.topNavbarList = topNavbarList;
    }

    public ExtendModel getExtendModel() {
        return extendModel;
    }

    public void setExtendModel(ExtendModel extendModel) {
        this.extendModel = extendModel;
    }

    /**
     * The parts are joined as text, not added, because the expression starts with the empty
     * string: offerId 123 and hashCode 45 give "12345". Without a base model the key is only the
     * hash code, for example "45". This class does not override hashCode, so the value is Object's
     * identity hash, and two instances holding the same offer id produce different keys.
     */
    public String getBusinessKey() {
        return getOfferBaseModel() != null ? "" + getOfferBaseModel().getOfferId() + hashCode() : "" + hashCode();
    }

    /**
     * Returns true at the first item whose tab key equals key. It returns false for a null or
     * empty list or when nothing matches. key is the receiver of equals, so a null tab key on an
     * item just fails to match. A null key throws NullPointerException once the list has at least
     * one item, but returns false with a null or empty list.
     */
    public boolean containsTab(String key) {
        if (topNavbarList != null) {
            for (TopNavBarItem item : topNavbarList) {
                if (key.equals(item.getTabKey())) {
                    return true;
                }
            }
        }
        return false;
    }
}

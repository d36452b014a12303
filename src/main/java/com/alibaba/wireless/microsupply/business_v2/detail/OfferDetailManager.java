/*
 * Registers the offer detail page's component types, pairing each string type key with a view
 * component class in ComponentManager and a data class in ComponentDataManager. init makes one
 * registerComponent call per key, and each call forwards the pair to both managers.
 * OfferDetailActivity runs init from its static initializer, so the table is filled when that
 * class loads. Two price keys share one component and data pair.
 */
package com.alibaba.wireless.microsupply.business_v2.detail;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.core.manager.ComponentDataManager;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyerservice.BuyerServiceComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyerservice.BuyerServiceData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow.BuyerShowComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow.BuyerShowData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.forwardtext.ForwardTextComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.forwardtext.ForwardTextData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.imagebanner.ImageBannerComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.imagebanner.ImageBannerData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offerdistribution.OfferDistributionComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offerdistribution.OfferDistributionData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offerfare.OfferFareComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offerfare.OfferFareData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offersku.OfferSkuComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offersku.OfferSkuData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offertitle.OfferTitleComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.offertitle.OfferTitleData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.productfeature.FeatureComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.productfeature.FeatureData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.promotion.PromotionComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.promotion.PromotionData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.SkuForwardListComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.SkuForwardListData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuprice.SkuPriceComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuprice.SkuPriceData;

public class OfferDetailManager {

  /**
   * Fills the table of thirteen type keys. Any component type that arrives without a matching key
   * here has no registered class to build from.
   */
  public static void init() {
    // register all components
    registeComponent("offerImage", ImageBannerComponent.class, ImageBannerData.class);
    registeComponent("offerDistribution", OfferDistributionComponent.class, OfferDistributionData.class);
    registeComponent("offerTitle", OfferTitleComponent.class, OfferTitleData.class);
    registeComponent("offerFare", OfferFareComponent.class, OfferFareData.class);
    registeComponent("offerAttributes", FeatureComponent.class, FeatureData.class);
    registeComponent("offerSku", OfferSkuComponent.class, OfferSkuData.class);
    registeComponent("offerPromotion", PromotionComponent.class, PromotionData.class);
    registeComponent("buyerService", BuyerServiceComponent.class, BuyerServiceData.class);
    registeComponent("offerSkuPrice", SkuPriceComponent.class, SkuPriceData.class);
    // offerSkuPrice and offerSinglePrice resolve to the same SkuPriceComponent and SkuPriceData,
    // so either key renders with the same price component.
    registeComponent("offerSinglePrice", SkuPriceComponent.class, SkuPriceData.class);
    registeComponent("forwardText", ForwardTextComponent.class, ForwardTextData.class);
    registeComponent("skuDistribution", SkuForwardListComponent.class, SkuForwardListData.class);
    registeComponent("buyerShow", BuyerShowComponent.class, BuyerShowData.class);
  }

  /**
   * Registers a component class and its data class for the given type.
   */
  public static void registeComponent(String type, Class<? extends BaseComponet> component,
                                      Class<? extends ComponentData> data) {
    // An empty or null type skips both registrations. With a valid type, each half is registered
    // on its own, so a null component class still registers the data class, and the reverse.
    if (!TextUtils.isEmpty(type)) {
      if (component != null) {
        ComponentManager.registeComponent(type, component);
      }
      if (data != null) {
        ComponentDataManager.registeComponentData(type, data);
      }
    }
  }
}

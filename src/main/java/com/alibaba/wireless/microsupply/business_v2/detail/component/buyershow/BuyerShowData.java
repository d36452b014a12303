/*
 * Holds what the buyer-show component needs from the offer: the full model, the offer id as text
 * for matching events, and the seller login id for the list page.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;

public class BuyerShowData implements ComponentData<OfferDataModel> {
	public String offerId;
	public String loginId;
	public OfferDataModel mOfferDataModel;

	@Override
	public boolean init(OfferDataModel offerDataModel) {
		// The model is kept even when init fails; it succeeds only with a base model.
		this.mOfferDataModel = offerDataModel;
		boolean result = false;

		if (offerDataModel.getOfferBaseModel() != null) {
			result = true;
			this.offerId = offerDataModel.getOfferBaseModel().getOfferId() + "";
			this.loginId = offerDataModel.getOfferBaseModel().getSellerLoginId();
		}
		return result;
	}
}

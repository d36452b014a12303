/*
 * Fetches offer detail through the inherited mtop request and turns the returned pojo into an
 * OfferDetailModel, keeping the login ID; when isFollowAdd is set, a failed load is retried before
 * the result is returned.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopPOJOModelSupport;
import com.alibaba.wireless.net.NetResult;

public class OfferDetailDomainModel extends MtopPOJOModelSupport<OfferDetailPojo> {

    public String loginID;
    public OfferDetailModel offerDetailModel;
    /**
     * Read in nativeRequestData, so it must be set before that call to turn on the retry loop.
     */
    public boolean isFollowAdd = false;

    public OfferDetailDomainModel(OfferDetailPojo model, MtopApi api) {
        super(model, api);
    }

    @Override
    public Object transferData(Object object) {
        loginID = ((OfferDetailPojo) object).loginID;
        offerDetailModel = ((OfferDetailPojo) object).offerDetail;
        // Submitting is enabled only when isDown is 0 and identify is anything but 2.
        offerDetailModel.setSubmitEnable(offerDetailModel.isDown == 0 && ((OfferDetailPojo) object).identify != 2);
        offerDetailModel.build();
        return offerDetailModel;
    }

    @Override
    protected NetResult nativeRequestData() {
        NetResult result = super.nativeRequestData();
        if (isFollowAdd) {
            // a freshly added offer may not be loadable yet, so retry for a short while
            for (int i = 0; i < 900; i += 150) {
                if (result != null && "UNABLE_TO_LOAD_OFFERINFO".equals(result.errCode)) {
                    try {
                        Thread.sleep(150);
                    } catch (Exception e) {
                    }
                    result = super.nativeRequestData();
                } else {
                    break;
                }
            }
        }
        return result;
    }

}

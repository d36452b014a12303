/*
 * Mtop-backed model for MyAliPOJO. transferData casts each response, calls build() on it, keeps it
 * in offerDetailModel and returns it as the model data.
 */
package com.alibaba.wireless.microsupply.business.myali.pojos;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopPOJOModelSupport;

public class MyAliDomainModel extends MtopPOJOModelSupport<MyAliPOJO> {

    public MyAliPOJO offerDetailModel;

    public String loginID;

    public MyAliDomainModel(MyAliPOJO target, MtopApi mtopApi) {
        super(target, mtopApi);
    }

    @Override
    public Object transferData(Object returnedObj) {
        offerDetailModel = (MyAliPOJO) returnedObj;
        offerDetailModel.build();
        return offerDetailModel;
    }
}

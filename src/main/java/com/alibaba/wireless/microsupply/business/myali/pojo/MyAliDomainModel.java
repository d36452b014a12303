/*
 * Ties a MyAliPOJO to an Mtop API through the MVVM model support, and adds a transferData hook
 * that receives the response object, runs the POJO's build step and keeps the result in
 * offerDetailModel.
 */
package com.alibaba.wireless.microsupply.business.myali.pojo;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopPOJOModelSupport;

public class MyAliDomainModel extends MtopPOJOModelSupport<MyAliPOJO> {

    public MyAliPOJO offerDetailModel;
    public String loginID;

    public MyAliDomainModel(MyAliPOJO POJO, MtopApi mtopApi) {
        super(POJO, mtopApi);
    }

    @Override
    public Object transferData(Object obj) {
        // The cast throws ClassCastException if the response object is not a MyAliPOJO.
        offerDetailModel = (MyAliPOJO)obj;
        offerDetailModel.build();
        return offerDetailModel;
    }
}

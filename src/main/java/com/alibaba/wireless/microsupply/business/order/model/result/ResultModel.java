/*
 * Local model for the order result screen that builds a ResultPOJO's rows when data is transferred
 * and exposes its joined order ids.
 */
package com.alibaba.wireless.microsupply.business.order.model.result;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ResultModel extends LocalModelSupport {
    ResultPOJO pojo;
    public ResultModel(ResultPOJO baseData) {
        super(baseData);
    }

    @Override
    public Object transferData(Object o) {
        // build runs only for non-null data, and each call adds the rows again.
        pojo = (ResultPOJO) o;
        if (pojo != null) {
            pojo.build();
        }
        return pojo;
    }

    /**
     * Returns orderIds, which is null unless the POJO was built from responses that all succeeded,
     * or was restored from a Parcel carrying ids.
     */
    public String getOrderIds(){
        return pojo.getOrderIds();
    }
}

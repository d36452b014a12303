/*
 * Wraps an MkcPOJO as a local model. transferData casts the incoming object back to MkcPOJO, keeps
 * it in pojo and returns it, so pojo stays null until that call even though the constructor
 * receives one.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc.model;

import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class MkcModel extends LocalModelSupport {
    public MkcPOJO pojo;

    public MkcModel(MkcPOJO pojo) {
        super(pojo);
    }

    @Override
    public Object transferData(Object object) {
        this.pojo = (MkcPOJO) object;
        return pojo;
    }
}

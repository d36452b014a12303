/*
 * Local view model that holds a SharePOJO; the constructor keeps the default instance when given
 * null, and transferData replaces it with whatever it is handed.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ShareModel extends LocalModelSupport{

    public SharePOJO pojo = new SharePOJO();

    public ShareModel(SharePOJO pojo) {
        super(pojo);
        if (pojo != null) this.pojo = pojo;
    }

    @Override
    public Object transferData(Object data) {
        this.pojo = (SharePOJO) data;
        return pojo;
    }
}

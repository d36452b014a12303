/*
 * Wraps the gray-release upgrade reply. getData returns the same AppGrayUpdateInfoResponseModel as
 * getResponseModel, typed as Object for BaseOutDo.
 */
package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class AppGrayUpdateInfoResponse extends BaseOutDo {

    private AppGrayUpdateInfoResponseModel data;

    @Override
    public Object getData() {
        return getResponseModel();
    }

    public AppGrayUpdateInfoResponseModel getResponseModel() {
        return data;
    }

    public void setData(AppGrayUpdateInfoResponseModel data) {
        this.data = data;
    }
}

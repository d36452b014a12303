package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 多设备管理数据请求回调
 */
public interface DeviceManagerRequestCallback {

    /**
     * 请求成功回调
     */
    public void onSuccess(IMTOPDataObject result);

    /**
     * 请求失败回调，一般是系统错误
     */
    public void onFail(IMTOPDataObject result, int errorCode);

}

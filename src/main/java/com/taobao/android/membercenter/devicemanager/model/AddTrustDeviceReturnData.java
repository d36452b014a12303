/*
 * Holds the payload returned once a device is added as trusted, namely its device token.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.login.model.DeviceTokenRO;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * deviceToken ：设备Token，用于客户端登录的Token标记
 */
public class AddTrustDeviceReturnData implements IMTOPDataObject {

    public DeviceTokenRO deviceToken;

}

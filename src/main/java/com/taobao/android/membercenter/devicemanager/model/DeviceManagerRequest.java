package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;

/**
 * 内部请求类
 */
public class DeviceManagerRequest extends LoginRequestBase {

    /**
     * 设备token
     */
    public String itemId;

    /**
     * 授信key
     */
    public String token;

}

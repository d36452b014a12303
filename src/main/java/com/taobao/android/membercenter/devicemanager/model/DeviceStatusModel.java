package com.taobao.android.membercenter.devicemanager.model;

/**
 * check设备状态时的接口实体
 * <p/>
 * isTrustDevice 是否是被授信设备 true：被授信设备 false ：非被授信设备
 * isMasterDevice 设备id是否为引擎设备 true：引擎设备 false ：非引擎设备
 */
public class DeviceStatusModel {


    /**
     * isMasterDevice boolean
     */
    public boolean masterDevice;


    /**
     * isTrustDevice boolean
     */
    public boolean trustDevice;

}

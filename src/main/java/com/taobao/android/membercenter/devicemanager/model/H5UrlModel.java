package com.taobao.android.membercenter.devicemanager.model;

/**
 * fetchDeviceUrl接口实体
 * <p/>
 * h5Url 终端生成的授信的授信url
 */
public class H5UrlModel {

    /**
     * URL of the trust page, carried as the fetch-URL response payload.
     */
    public String h5Url;

}

/*
 * Carries optional queue updates; a null boxed field means that value was not set.
 */
package com.taobao.downloader.request;

/**
 * 修改下载队列状态，前后台，与网络的参数设置，由于Java自动拆箱的原因，这里会初始化为空
 */
public class ModifyParam {
    public Integer status;
    public Integer network;
    public Integer callbackCondition;
    public Boolean foreground;

    public ModifyParam(Integer status) {
        this.status = status;
    }

    public ModifyParam() {

    }
}

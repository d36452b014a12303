package com.alibaba.mobileim.channel.service;

/**
 * 响应回调
 *
 */
public interface IIChannelCallback {
    /** 成功响应*/
    public void ResponseSuccess(int apiId, byte[] data);

    /** 失败响应*/
    public void ResponseFail(int apiId, int errCode, byte[] data);
}

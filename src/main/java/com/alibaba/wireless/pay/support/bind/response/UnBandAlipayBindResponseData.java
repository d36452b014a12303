/*
 * Holds the unbind result and reuses BandModel from the bind result for its error messages.
 * Success needs status 200 and no model, so any returned model counts as failure.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * 解绑接口的返回的结果，如果解绑成功的话，返回的业务数据是空的，失败的话会有业务的错误提示信息，
 * 这一点是比较特别的，业务的结果数据并不是一个MtopOutput来标识的
 *
 */
public class UnBandAlipayBindResponseData implements IMTOPDataObject {

    /**
     * http响应的状态码，200表示解绑成功,其余都是异常情况
     */
    public int httpStatusCode;


    /**
     * 业务数据
     */
    public BandAlipayBindResponseData.BandModel model;

    /**
     * 是否解绑成功，成功的话httpStatusCode=200，而且model为空
     */
    public boolean isSuccess() {Exist.b(Exist.a() ? 1 : 0);
        return httpStatusCode == 200 && model == null;
    }

}

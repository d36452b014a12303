/*
 * Holds the sign call's payload as a status code and an MTopAlipaySignResponseModel, each behind a
 * getter and setter. Unlike the bind data classes it has no success check, so callers read the
 * code and the model themselves.
 */
package com.alibaba.wireless.pay.support.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class MTopAlipaySignResponseData implements IMTOPDataObject {
    /**
     * http响应的状态码，成功的都是200，其余都是异常情况
     */
    private int httpStatusCode;

    /**
     * 业务数据
     */
    private MTopAlipaySignResponseModel model;

    public int getHttpStatusCode() {Exist.b(Exist.a() ? 1 : 0);
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {Exist.b(Exist.a() ? 1 : 0);
        this.httpStatusCode = httpStatusCode;
    }

    public MTopAlipaySignResponseModel getModel() {Exist.b(Exist.a() ? 1 : 0);
        return model;
    }

    public void setModel(MTopAlipaySignResponseModel model) {Exist.b(Exist.a() ? 1 : 0);
        this.model = model;
    }
}

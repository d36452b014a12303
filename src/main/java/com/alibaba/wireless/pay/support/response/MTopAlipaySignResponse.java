/*
 * Wraps the sign call's result: setData stores an MTopAlipaySignResponseData, and getData returns
 * it as Object through getData_2, which keeps the typed return.
 */
package com.alibaba.wireless.pay.support.response;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class MTopAlipaySignResponse extends BaseOutDo {

    private MTopAlipaySignResponseData data;

    @Override
    public Object getData() {Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
    }


    public MTopAlipaySignResponseData getData_2() {Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(MTopAlipaySignResponseData data) {Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}

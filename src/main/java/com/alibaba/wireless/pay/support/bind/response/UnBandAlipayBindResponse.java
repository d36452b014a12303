/*
 * Wraps the result of an unbind call: setData stores an UnBandAlipayBindResponseData, getData
 * returns it through getData_2, and isFail scans the ret strings inherited from BaseOutDo.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class UnBandAlipayBindResponse extends BaseOutDo {
    private UnBandAlipayBindResponseData data;

    @Override
    public UnBandAlipayBindResponseData getData() {Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
    }

    public UnBandAlipayBindResponseData getData_2() {Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(UnBandAlipayBindResponseData data) {Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }

    /**
     * Reports failure when any ret entry contains FAIL, and reports no failure when the ret array
     * is null or empty.
     */
    public boolean isFail() {Exist.b(Exist.a() ? 1 : 0);
        String[] ret;
        if (getRet() != null && getRet().length > 0) {
            ret = getRet();
            for (String info : ret) {
                if (info.contains("FAIL")) {
                    return true;
                }
            }
        }
        return false;
    }
}

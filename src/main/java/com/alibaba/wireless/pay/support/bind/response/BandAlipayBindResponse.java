/*
 * Wraps the result of a bind call: setData stores a BandAlipayBindResponseData, getData returns it
 * through getData_2, and isFail checks the ret strings inherited from BaseOutDo.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class BandAlipayBindResponse extends BaseOutDo {
    private BandAlipayBindResponseData data;

    @Override
    public BandAlipayBindResponseData getData() {Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
    }

    public BandAlipayBindResponseData getData_2() {Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(BandAlipayBindResponseData data) {Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }

    /**
     * Reports failure as soon as any ret entry contains the text FAIL, and reports no failure when
     * the ret array is null or empty.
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

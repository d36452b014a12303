/*
 * Wraps the result of a member lookup: setData stores a FindMemberByUserIdResponseData and getData
 * returns it through getData_2, with no failure check of its own.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class FindMemberByUserIdResponse extends BaseOutDo {
    private FindMemberByUserIdResponseData data;

    @Override
    public FindMemberByUserIdResponseData getData() {Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
    }

    public FindMemberByUserIdResponseData getData_2() {Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(FindMemberByUserIdResponseData data) {Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}

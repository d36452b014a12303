/*
 * Wraps the lookup answer. getData hands back the data typed as Object, the return type of the
 * method it overrides, while getData_2 returns the same object typed, so callers need no cast.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the account lookup of phone numbers.
 */
public class QueryLoginIdListResponse extends BaseOutDo {
    private QueryLoginIdListResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public QueryLoginIdListResponseData getData_2() {
        return data;
    }

    public void setData(QueryLoginIdListResponseData data) {
        this.data = data;
    }
}

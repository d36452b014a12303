package com.alibaba.wireless.wangwang.ui2.push.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of one supplier's messages, a page of them.
 */
public class GetMessageInfoListResponse extends BaseOutDo {
    private GetMessageInfoListData data;

    @Override
    public GetMessageInfoListData getData() {
        return data;
    }

    public void setData(GetMessageInfoListData data) {
        this.data = data;
    }
}

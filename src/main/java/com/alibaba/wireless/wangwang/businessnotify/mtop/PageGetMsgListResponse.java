/*
 * Wraps the message-list reply, overriding getData to return the typed PageGetMsgListResponseData
 * set through setData.
 */
package com.alibaba.wireless.wangwang.businessnotify.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageGetMsgListResponse extends BaseOutDo {
    private PageGetMsgListResponseData data;

    @Override
    public PageGetMsgListResponseData getData() {
        return this.data;
    }

    public void setData(PageGetMsgListResponseData data) {
        this.data = data;
    }

}

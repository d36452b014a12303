/*
 * Wraps the title bar info answer; the overridden getData returns the typed
 * ChattitlebarinfoResponseData, and stays null until it is set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the chat title bar info.
 */
public class ChattitlebarinfoResponse extends BaseOutDo {
    private ChattitlebarinfoResponseData data;

    @Override
    public ChattitlebarinfoResponseData getData() {
        return data;
    }

    public void setData(ChattitlebarinfoResponseData data) {
        this.data = data;
    }
}

package com.alibaba.wireless.windvane.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of mtop.alibaba.plugin.getWWStatus: whether the Wangwang user is online.
 */
public class WWMtopResponse extends BaseOutDo {
    private WWStatusCheckResult data;

    @Override
    public WWStatusCheckResult getData() {
        return data;
    }

    public void setData(WWStatusCheckResult data) {
        this.data = data;
    }
}

/*
 * Network response wrapper on BaseOutDo whose getData override returns ZhiTokenDialogResponseData
 * instead of the base type.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ZhiTokenDialogResponse extends BaseOutDo {

    private ZhiTokenDialogResponseData data;

    @Override
    public ZhiTokenDialogResponseData getData() {
        return data;
    }

    public void setData(ZhiTokenDialogResponseData data) {
        this.data = data;
    }
}

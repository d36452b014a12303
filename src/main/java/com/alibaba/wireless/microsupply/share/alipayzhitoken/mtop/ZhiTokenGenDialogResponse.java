/*
 * Network response wrapper on BaseOutDo whose getData override returns
 * ZhiTokenGenDialogResponseData instead of the base type.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ZhiTokenGenDialogResponse extends BaseOutDo {

    private ZhiTokenGenDialogResponseData data;

    @Override
    public ZhiTokenGenDialogResponseData getData() {
        return data;
    }

    public void setData(ZhiTokenGenDialogResponseData data) {
        this.data = data;
    }
}

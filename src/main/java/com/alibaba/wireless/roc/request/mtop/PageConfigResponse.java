/*
 * Typed answer of the page-config call; UrlConfigProcessor reads the page from getData and treats
 * null as no data.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of mtop.ali.smartui.getpageconfig.
 */
public class PageConfigResponse extends BaseOutDo {
    private PageConfigDO data;

    @Override
    public PageConfigDO getData() {
        return data;
    }

    public void setData(PageConfigDO data) {
        this.data = data;
    }
}

package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * A page built from its config, in the context its components share.
 */
public abstract class PageComponent {

    protected final PageContext mPageContext;
    protected final PageConfigDO mPageConfig;

    public PageComponent(Context context, PageConfigDO pageConfig) {
        mPageContext = context instanceof PageContext ? (PageContext) context : new PageContext(context);
        mPageConfig = pageConfig;
    }

    public PageConfigDO getPageConfig() {
        return mPageConfig;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    /** "native", or for weex pages "rx" / "vue" */
    public String getRenderType() {
        return mPageConfig == null ? null : mPageConfig.getRenderType();
    }
}

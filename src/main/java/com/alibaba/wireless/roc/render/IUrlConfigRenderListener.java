package com.alibaba.wireless.roc.render;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * Told how loading a page's config goes.
 */
public interface IUrlConfigRenderListener {

    void onLoading();

    void onLoaded();

    void onNoData();

    void onNoNet();

    void onRenderPage(PageConfigDO page);

    void onRefreshPage();

    void onRenderCompleted();
}

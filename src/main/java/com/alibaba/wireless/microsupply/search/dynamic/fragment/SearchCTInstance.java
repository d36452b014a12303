/*
 * Cybertron page instance used by the search fragments, built with or without a data repertory;
 * when a request starts it only calls onLoading, replacing the base request-start behaviour.
 */
package com.alibaba.wireless.microsupply.search.dynamic.fragment;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

/**
 * @desc 搜索使用的cybertron实例
 */
public class SearchCTInstance extends PageSDKInstance {

    public SearchCTInstance(Context context) {
        super(context);
    }

    public SearchCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    /**
     * 开始请求时触发
     */
    @Override
    protected void requestStartImpl() {
        onLoading();
    }

}

/*
 * Page SDK instance that passes its context and optional repertory to the base class and overrides
 * onLoading with an empty body, so the base loading behavior does not run.
 */
package com.alibaba.wireless.microsupply.home.recommend;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class RecommendPageInstance extends PageSDKInstance {
    public RecommendPageInstance(Context context) {
        super(context);
    }

    public RecommendPageInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    public void onLoading() {
        //do nothing
    }
}

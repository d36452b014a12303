/*
 * Page instance for the my-page screen that, before each refresh, points its options and URL at
 * the page URL held by the loaded layout protocol, then runs the normal refresh.
 */
package com.alibaba.wireless.microsupply.myali.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class MyAliPageInstance extends PageSDKInstance{

    public MyAliPageInstance(Context context) {
        super(context);
    }

    public MyAliPageInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    public void refresh(boolean clearState) {
        // Skipped when no layout has loaded or it has no page URL, leaving options and URL as they
        // were.
        if(mLayoutProtocolDo != null && !TextUtils.isEmpty(mLayoutProtocolDo.getPageUrl())) {
            mOptions.put("URL", mLayoutProtocolDo.getPageUrl());
            setUrl(mLayoutProtocolDo.getPageUrl());
        }
        super.refresh(clearState);
    }
}

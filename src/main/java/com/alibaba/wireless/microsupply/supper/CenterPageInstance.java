/*
 * Page instance that, before each refresh, adopts the page URL carried by the last loaded layout
 * protocol.
 */
package com.alibaba.wireless.microsupply.supper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class CenterPageInstance extends PageSDKInstance {
    public CenterPageInstance(Context context) {
        super(context);
    }

    public CenterPageInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    public void refresh(boolean isNet) {
        // The URL is copied only when a protocol is loaded and its page URL is non-empty.
        // CenterLayoutProtocolRepertory strips "URL" from the request parameter, so this copy does
        // not reach the JSON param.
        if (mLayoutProtocolDo != null && !TextUtils.isEmpty(mLayoutProtocolDo.getPageUrl())) {
            mOptions.put("URL", mLayoutProtocolDo.getPageUrl());
            setUrl(mLayoutProtocolDo.getPageUrl());
        }
        super.refresh(isNet);
    }
}

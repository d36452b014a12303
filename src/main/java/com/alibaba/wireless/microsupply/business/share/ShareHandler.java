/*
 * Web bridge plugin for the "share" action. When the second and third params are non-null, it
 * parses the third as JSON into a ShareModel and opens a text share of a fixed prefix plus the
 * share URL, with no ShareArgs.
 */
package com.alibaba.wireless.microsupply.business.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

/**
 * 物流分享
 */
public class ShareHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Does nothing here and always reports the action as handled.
        return true;
    }

    @Override
    public AliWvJSNativeResult handler(AliWvContext instance, String... params) {
        // Keeps the caller's base context on the plugin.
        mContext = instance.getBaseContext();
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        // Reads params[1] and params[2], so at least three params are needed.
        if (params[0].equals("share")) {
            if (params[1] != null && params[2] != null) {
                String paramsStr = params[2];
                ShareModel shareModel = JSONObject.parseObject(paramsStr, ShareModel.class);
                if (shareModel != null) {
                    ShareActivity.startTextShareActivity(instance.getActivity(), "物流信息：" + shareModel.getShareUrl(),null);
                }
            }
        }
        return result;
    }
}

/*
 * Bridges a JavaScript share call to a native text share: handler parses the third argument as a
 * ShareModel and opens the text share screen with a fixed prefix plus the model's share URL.
 * execute returns true for every call without acting on it.
 */
package com.alibaba.wireless.microsupply.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

public class ShareHandler extends AliWvApiPlugin implements AliWvJsInterface {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        return true;
    }

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... params) {
        mContext = context.getBaseContext();
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        // Only the share action with non-null second and third arguments goes further; anything
        // else gets the empty result.
        if (!params[0].equals("share") || params[1] == null || params[2] == null) {
            return result;
        }
        ShareModel shareModel = JSONObject.parseObject(params[2], ShareModel.class);
        if (shareModel != null) {
            ShareActivity.startTextShareActivity(context.getActivity(),
                    "物流信息：" + shareModel.getShareUrl());
        }
        return result;
    }
}

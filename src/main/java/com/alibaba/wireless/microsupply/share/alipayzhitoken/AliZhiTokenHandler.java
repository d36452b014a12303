/*
 * JavaScript bridge plugin that opens the Alipay Zhi token dialog for an order: execute parses the
 * JSON parameters and routes the "showZhiTokenDialog" action to AlipayZhiTokenHelper.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

public class AliZhiTokenHandler extends AliWvApiPlugin {

    /**
     * Returns false for any other action. Any exception, including a failure to parse params,
     * reports "ERROR" through the callback and also returns false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try{
            JSONObject param = JSON.parseObject(params);
            if("showZhiTokenDialog".equals(action)) {
                return showZhiTokenDialog(param, callback);
            }
        }catch (Throwable e){
            JSAPIUtil.callbackfail(callback, "ERROR");
        }
        return false;
    }

    /**
     * Returns true even when the context is not an Activity, in which case no dialog opens;
     * otherwise the callback is handed to the helper, which reports the outcome.
     */
    private boolean showZhiTokenDialog(final JSONObject jsonObject, final WVCallBackContext callback){
        if (mContext instanceof Activity) {
            String orderId = jsonObject.getString("orderId");
            AlipayZhiTokenHelper alipayZhiTokenHelper = new AlipayZhiTokenHelper((Activity) mContext);
            alipayZhiTokenHelper.showDialog(orderId, callback);
        }
        return true;
    }

}

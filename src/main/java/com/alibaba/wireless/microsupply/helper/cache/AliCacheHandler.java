/*
 * Exposes a WindVane JS bridge call, getSpacex, that reads a configuration entry from
 * SpacexServiceSupport and hands it to the page. execute parses the JSON parameters and dispatches
 * on the API name. getSpacex looks the entry up by configGroup and key, then answers through
 * JSAPIUtil with either the entry wrapped under its key or NOT_FOUND.
 */
package com.alibaba.wireless.microsupply.helper.cache;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

public class AliCacheHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext aliWvContext, String... strings) {
        return null;
    }

    @Override
    public boolean execute(String apiName, String paramsJson, WVCallBackContext wvCallBackContext) {
        // The try covers both parsing and getSpacex, so any throw becomes a NOT_FOUND failure and
        // false, including a stored value that fails the JSONObject cast.
        try {
            JSONObject jsonObject = JSON.parseObject(paramsJson);
            if ("getSpacex".equals(apiName)) {
                return getSpacex(jsonObject, wvCallBackContext);
            }
        } catch (Throwable t) {
            JSAPIUtil.callbackfail(wvCallBackContext, "NOT_FOUND");
            return false;
        }
        // Unknown API names return false and send no callback.
        return false;
    }

    private boolean getSpacex(JSONObject params, WVCallBackContext wvCallBackContext) {
        String key = params.getString("key");
        String configGroup = params.getString("configGroup");
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(configGroup, key);
        if (jsonObject == null) {
            JSAPIUtil.callbackfail(wvCallBackContext, "NOT_FOUND");
        } else {
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put(key, jsonObject);
            JSAPIUtil.callbackSucess(wvCallBackContext, resultMap);
        }
        // Returns true even after a NOT_FOUND reply, because the call was answered.
        return true;
    }
}

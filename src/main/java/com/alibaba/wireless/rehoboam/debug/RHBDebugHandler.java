/*
 * Bridge plugin that answers the getProtocol action with the runtime's original configuration,
 * serialized to JSON under the key protocol. Any other action is accepted without a reply.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;

import java.util.HashMap;

public class RHBDebugHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // A false result from the base class is passed straight back, and nothing else runs.
        boolean initReusult = super.execute(action, params, wvCallBackContext);
        if (!initReusult) {
            return false;
        }
        if ("getProtocol".equals(action)) {
            // 获取原始的debug协议
            if (!TextUtils.isEmpty(params)) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("protocol", JSON.toJSONString(RunTimeManager.getInstance().getOriginConfig()));
                JSAPIUtil.callbackSucess(wvCallBackContext, result);
            }
        }

        return true;
    }

}

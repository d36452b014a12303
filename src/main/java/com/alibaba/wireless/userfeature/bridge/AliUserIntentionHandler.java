/*
 * Answers the WindVane JS-bridge action "getSessionId" with a success callback carrying the
 * current session id under "sessionId"; any other action returns false, leaving it unhandled.
 */
package com.alibaba.wireless.userfeature.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;

import java.util.HashMap;

public class AliUserIntentionHandler extends AliWvApiPlugin {


    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if("getSessionId".equals(action)){
            HashMap<String,Object> map = new HashMap<>();
            map.put("sessionId", SessionTrackManager.getInstance().getSessionId());
            JSAPIUtil.callbackSucess(callbackContext,map);
            return true;
        }
        return false;
    }
}

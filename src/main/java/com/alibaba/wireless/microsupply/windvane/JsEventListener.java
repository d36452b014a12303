/*
 * Handles web-layer events raised from page scripts, acting only on id 3005 when the first
 * argument is a JSON string. The "event" field selects the action. SaveRedBagsData passes start
 * time, end time and target URL to RedPacketsRainHelper. partnerAgreeEvent with isAgree true marks
 * the partner confirmation and posts a ParntnerMainEvent on the default EventBus.
 */
package com.alibaba.wireless.microsupply.windvane;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business_v2.partner.main.ParntnerMainActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.main.ParntnerMainEvent;
import com.alibaba.wireless.microsupply.helper.activities.RedPacketsRainHelper;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

/**
 * js触发事件的监听器.
 */
public class JsEventListener implements WVEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... obj) {
        // Stays null for ids this listener does not handle.
        WVEventResult ret = null;
        // 3005: event fired from js
        if (id == 3005 && obj[0] instanceof String) {
            try {
                String params = (String) obj[0];
                JSONObject jsonObject = JSON.parseObject(params);
                String action = jsonObject.getString("event");
                if ("SaveRedBagsData".equals(action)) {
                    // param is read as text and parsed again, so its content must itself be a JSON
                    // object.
                    String param = jsonObject.getString("param");
                    if(!TextUtils.isEmpty(param)) {
                        JSONObject paramJson = JSON.parseObject(param);
                        saveRedBagsData(paramJson, wvEventContext);
                    }
                }else if("partnerAgreeEvent".equals(action)){
                    // Failures inside this branch are swallowed, so a missing isAgree still ends
                    // with a true result.
                    try {
                        JSONObject paramJson = jsonObject.getJSONObject("param");
                        boolean isAgree = Boolean.parseBoolean(paramJson.get("isAgree").toString());
                        if(isAgree) {
                            ParntnerMainActivity.setConfirm();
                            EventBus.getDefault().post(new ParntnerMainEvent());
                        }
                    }catch (Throwable e){}
                }
            } catch (Throwable e) {
                // A parse failure, or any exception from saveRedBagsData, reports the event as not
                // handled.
                return new WVEventResult(false);
            }
            ret = new WVEventResult(true);
        }
        return ret;
    }

    private void saveRedBagsData(JSONObject paramJSON, WVEventContext wvEventContext) {
        if(Global.isDebug()) {Log.i("RedPacketsRain", "JsEventListener_saveRedBagsData()");}
        // A missing or malformed field throws here and reaches onEvent's outer catch.
        long startTime = paramJSON.getLong("startTime");
        long endTime = paramJSON.getLong("endTime");
        String targetUrl = paramJSON.getString("targetUrl");

        RedPacketsRainHelper.getInstance().saveRedBagsData(AppUtil.getApplication(), startTime, endTime, targetUrl);
    }
}

/*
 * Listens for WindVane events and reacts to a partner agreement message from a page. When the JSON
 * payload names partnerAgreeEvent with a true isAgree, it marks the partner confirmation and
 * notifies subscribers through the default EventBus.
 */
package com.alibaba.wireless.microsupply.plugin;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.partner.main.ParntnerMainActivity;
import com.alibaba.wireless.microsupply.partner.main.ParntnerMainEvent;

import de.greenrobot.event.EventBus;

public class JsEventListener implements WVEventListener {
    @Override
    public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... params) {
        // Only event id 3005 with a string payload is handled; any other event gets null instead
        // of a result.
        if(eventId == 3005
                && params[0] instanceof String){
            JSONObject result = null;
            try {
                result = JSON.parseObject((String)params[0]);
                if("partnerAgreeEvent".equals(result.getString("event"))){
                    try {
                        Object param = result.getJSONObject("param").get("isAgree");
                        // parseBoolean on the string form accepts a boolean or the text true in
                        // any case. A missing param or isAgree throws, is swallowed, and falls
                        // through to a false result.
                        if(Boolean.parseBoolean(param.toString())){
                            ParntnerMainActivity.setConfirm();
                            EventBus.getDefault().post(new ParntnerMainEvent());
                            return new WVEventResult(true);
                        }
                    } catch (Throwable e){

                    }
                }
            } catch (Throwable e){
                return new WVEventResult(false);
            }
            return new WVEventResult(false);
        }
        return null;
    }
}

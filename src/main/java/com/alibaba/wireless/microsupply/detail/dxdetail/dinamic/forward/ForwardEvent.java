/*
 * Handles a forward tap from a Dinamic template. It reads the offer id, the text, the images and
 * the feed info from the first argument's JSON object. It then posts them as a DXForwardEvent on
 * the default EventBus for a subscriber to act on, unless the object marks the offer as the user's
 * own.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.forward;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXForwardEvent;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForwardEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        if (!(o instanceof ArrayList)){
            return;
        }
        ArrayList list = (ArrayList) o;
        if (list.size() == 0){
            return;
        }
        JSONObject object = (JSONObject) list.get(0);
        // A missing "self" reads as false, so only an explicit true blocks the forward, with a
        // toast in place of the event.
        if (object.getBooleanValue("self")){
            ToastUtil.showToast("不能转发自己的商品");
            return;
        }
        String forwardText = object.getString("forwardText");
        String offerId = object.getString("offerId");

        JSONArray photos = object.getJSONArray("imgList");
        // The image array is serialized and parsed back to turn its elements into a typed
        // List<String> for the event.
        List<String> imgList = JSONArray.parseArray(photos.toJSONString(), String.class);
        long feedId = object.getLong("feedId");
        int feedType = object.getInteger("feedType");
        DXForwardEvent dxForwardEvent = new DXForwardEvent(offerId, 0, forwardText,feedId, feedType, imgList);
        EventBus.getDefault().post(dxForwardEvent);
    }
}

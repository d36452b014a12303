/*
 * Handles a Dinamic event by taking a URL from the event argument and opening it as a webview pop
 * layer through AliPopLayerUtil. The argument can be a String or a List, and only the first
 * element of a List is used. Any other type, or an empty list, leaves the URL as the empty string,
 * which is still sent. Any exception is caught and dropped.
 */
package com.alibaba.wireless.microsupply.detail.bridge;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.List;

public class OpenPoplayerHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2, ArrayList arrayList) {
        try {
            String url = "";
            if (o instanceof String) {
                url = o.toString();
            } else if (o instanceof List) {
                List list = (List) o;
                if (list.size() > 0) {
                    // A null first element throws here, and the catch below drops it.
                    url = list.get(0).toString();
                }
            }
            showPoplayer(url);

        } catch (Exception e) {

        }
    }

    private void showPoplayer(String url) {
        // Builds the payload with type webview and the given URL, turns it into a pop layer
        // scheme, and sends it with the application context.
        JSONObject ja = new JSONObject();
        ja.put("type", "webview");
        ja.put("url", url);
        String scheme = AliPopLayerUtil.toPopLayerScheme(ja.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), scheme, "");
    }
}

/*
 * Routes a bottom-bar tap from a Dinamic template to an operation handler. The first element of
 * the event's argument list is a JSON object, and its "type" picks an IBottomOperationHandler from
 * BottomOperationFactory. That handler then receives the tapped view, the "data" object and the
 * "isGrey" flag.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.bottombar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.dxdetail.bottombar.BottomOperationFactory;
import com.alibaba.wireless.microsupply.detail.dxdetail.bottombar.IBottomOperationHandler;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class BottomOperationEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);

        if (!(o instanceof List)){
            return;
        }
        List list = (List) o;
        if (list.size() == 0){
            return;
        }
        JSONObject jsonObject = (JSONObject) list.get(0);

        String type = jsonObject.getString("type");
        IBottomOperationHandler handler = BottomOperationFactory.createHandler(type);
        // A type the factory does not map yields null, and the tap is ignored; a missing "isGrey"
        // is passed as false.
        if (handler != null){
            handler.handlerOperation(view,jsonObject.getJSONObject("data"),jsonObject.getBooleanValue("isGrey"));
        }
    }
}

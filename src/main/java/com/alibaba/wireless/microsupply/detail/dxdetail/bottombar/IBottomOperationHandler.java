/*
 * Contract for one bottom-bar operation, which receives the clicked view, its JSON arguments and a
 * business-event flag.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface IBottomOperationHandler {

    public void handlerOperation(View view, JSONObject args, boolean isBizEvent);
}

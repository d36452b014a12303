/*
 * Opens the popUrl from args as a Cybertron pop-up page using the view's context, ignoring
 * business events. A missing popUrl is passed on as null, because fastjson's getString returns
 * null for absent keys.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.bundle.pop.PopUpCybertronActivity;

public class UpgradeOperationHandler implements IBottomOperationHandler {
    @Override
    public void handlerOperation(View view, JSONObject args, boolean isBizEvent) {
        if (isBizEvent) {
            return;
        }
        String url = args.getString("popUrl");
        PopUpCybertronActivity.startPopUpPage(view.getContext(), url);
    }
}

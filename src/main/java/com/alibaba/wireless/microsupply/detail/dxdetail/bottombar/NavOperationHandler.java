/*
 * Opens the androidNavUrl from args through Navn, ignoring business events.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;

public class NavOperationHandler implements IBottomOperationHandler {

    @Override
    public void handlerOperation(View view, JSONObject args, boolean isBizEvent) {
        if (isBizEvent) {
            return;
        }
        String url = args.getString("androidNavUrl");
        // A missing or empty URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Navn.from().to(Uri.parse(url));
    }
}

// Stand-in for the Wing hybrid container SDK (not served): opens a url in the app's web page screen (the web action, with the url as "URL").
package com.alibaba.android.wing.util.apibridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.wing.util.WingConstants;

public class WingURLUtilAPI {

    public void processUI(Context context, String url) {
        Intent intent = new Intent(WingConstants.ACTION_WEBVIEW);
        intent.setPackage(context.getPackageName());
        intent.putExtra("URL", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.alibaba.wireless.windvane.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * What a handler sees of the page that called it.
 */
public interface AliWvContext {

    Context getBaseContext();

    /** the page's Activity, or null when the web view does not stand in one */
    Activity getActivity();

    AliWebView getBaseWebview();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

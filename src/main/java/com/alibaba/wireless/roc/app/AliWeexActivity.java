/*
 * Chooses which fragment the base activity shows by reading query parameters from the "URL" extra.
 * A URL with neither the template nor the page-id parameter named by WXFilter gets a native grid
 * fragment. A URL with either of those parameters and __weex__ equal to "true" gets a Weex
 * fragment. Any other URL yields null, so the base activity adds nothing.
 */
package com.alibaba.wireless.roc.app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.weex.adpter.WXFilter;

public class AliWeexActivity extends AliWeexBaseActivity implements AliWeexBaseFragment.AliWeexCallback {


    public static String WH_NATIVE = "__native__";
    public static String WH_WX = "__weex__";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected BaseRocFragment createFragment(Bundle bundle) {

        BaseRocFragment fragment = null;
        String url = bundle.getString("URL");
        Uri uri = Uri.parse(url);
        String nativeName = null;
        String isWeex = null;
        String WX_TPN = null;
        String WX_PID = null;
        // An opaque URI has no query to read, so all four values stay null and the native branch
        // is chosen.
        if(uri.isHierarchical()) {
            nativeName = uri.getQueryParameter(WH_NATIVE);
            isWeex = uri.getQueryParameter(WH_WX);
            WX_TPN = uri.getQueryParameter(WXFilter.WX_TPL);
            WX_PID = uri.getQueryParameter(WXFilter.WX_PID);
        }
        //路由到内部Native页面，WX_TPN和pid这两个都需要是空才可以
        if (TextUtils.isEmpty(WX_TPN) && TextUtils.isEmpty(WX_PID)) {
            fragment = NativeGridFragment.newInstance(bundle);
        } else if(!TextUtils.isEmpty(isWeex) && "true".equals(isWeex) && (!TextUtils.isEmpty(WX_TPN) || !TextUtils.isEmpty(WX_PID))) {
            fragment = WeexRocFragment.newInstance(bundle);
        }
        return fragment;
    }

    @Override
    public void onUrlConfigNoData() {

    }

    @Override
    public void onMergeJsbridgeFailed() {

    }
}

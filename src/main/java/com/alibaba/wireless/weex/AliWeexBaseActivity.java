package com.alibaba.wireless.weex;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * A screen that renders a weex page in its own engine (mWaEngine); subclasses render a bundle and place the view
 * the engine creates.
 */
public class AliWeexBaseActivity extends AlibabaBaseLibActivity implements IWXRenderListener {

    protected WXSDKInstance mWaEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaEngine = new WXSDKInstance(this);
        mWaEngine.registerRenderListener(this);
    }

    @Override
    protected void onDestroy() {
        mWaEngine.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}

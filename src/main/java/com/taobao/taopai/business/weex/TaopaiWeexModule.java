/*
 * Exposes three methods to Weex JavaScript: back and finished pass through to the jsCallback of
 * the hosting ShareBaseActivity, and openUrl opens a page through NavSupport.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class TaopaiWeexModule extends WXModule {
    public static final String K_PAGE_TYPE = "pageType";

    public static final String V_GOHI_LINK_ITEM = "GHLinkItem";
    public static final String V_QNA_TYPE = "qnaType";


    @JSMethod(uiThread = false)
    public void back(String s) {

        // The instance context is cast directly, so this module must run inside a
        // ShareBaseActivity. With uiThread=false the relay runs on the JS thread, not on the main
        // thread.
        ShareBaseActivity shareBaseActivity = (ShareBaseActivity)mWXSDKInstance.getContext();

        if(shareBaseActivity.jsCallback != null) {
            shareBaseActivity.jsCallback.jsBack();
        }
    }

    @JSMethod(uiThread = false)
    public void finished(Map<String, String> params) {
        // A missing or empty map is dropped and never reaches jsFinished.
        if(params == null || params.size() == 0) {
            return;
        }

        ShareBaseActivity shareBaseActivity = (ShareBaseActivity)mWXSDKInstance.getContext();

        if(shareBaseActivity.jsCallback != null) {
            shareBaseActivity.jsCallback.jsFinished(params);
        }
    }

    /**
     * Runs on the UI thread because it starts navigation. An empty or null URL is ignored, and so
     * is a missing context.
     */
    @JSMethod(uiThread = true)
    public void openUrl(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (context!=null){
            NavSupport.openPage(context,url);
        }
    }

}

/*
 * Hosts a MyExtendedWebView that fills this frame and forwards reload, scroll-offset and
 * page-height queries to it. Callers can read the values the inner view records while scrolling
 * without holding that view, and getRealWebView hands the inner view out for anything else.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.wireless.windvane.web.AliWebView;

public class DetailExtendedWebView extends FrameLayout {

    private MyExtendedWebView mWebview;

    public DetailExtendedWebView(Context context) {
        super(context);
        initView(context,null);
    }

    public DetailExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        // The attribute set is not passed on, so the inner view is always built from the context
        // alone.
        mWebview = new MyExtendedWebView(context);

        addView(mWebview,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void reload(){
        mWebview.reload();
    }

    public AliWebView getRealWebView(){
        return mWebview;
    }

    public void setWebChromeClient(WebChromeClient client){
    }

    public int getWebViewScrollY(){
        return mWebview.getWebPageScrollY();
    }

    public int getContentHeight(){
        return mWebview.getWebPageHeight();
    }
}

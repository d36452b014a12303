/*
 * FrameLayout that hosts one MyExtendedWebView filling its whole area. It forwards reload,
 * scroll-position and content-height queries to that view. If creating the web view throws, the
 * Throwable is swallowed and mWebview stays null.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.wireless.windvane.web.AliWebView;

public class DetailExtendedWebView extends FrameLayout{

    private MyExtendedWebView mWebview;//偷天换日,其实没用系统的,而是改用了uc的
    
    public DetailExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context,attrs);
    }
    
    private void initView(Context context, AttributeSet attrs){
        try {
            mWebview = new MyExtendedWebView(context);
            // The inner view is added as the only child, with MATCH_PARENT in both directions.
            addView(mWebview,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Throwable t) {
        }
    }

    public DetailExtendedWebView(Context context) {
        super(context);
        
        initView(context,null);
    }
    
    public void reload(){
        mWebview.reload();
    }
    
    /**
     * Gives callers direct access to the inner view as an AliWebView for loading pages or setting
     * clients.
     */
    public AliWebView getRealWebView(){
        return mWebview;
    }

    public void setWebChromeClient(WebChromeClient defaultWebChromeClient) {
    }
    
    /**
     * Both values come from what MyExtendedWebView last recorded while handling over-scroll, not
     * from this frame's own scrollY.
     */
    public int getWebViewScrollY(){
        return mWebview.getWebPageScrollY();
    }
    public int getContentHeight(){
        int h = mWebview.getWebPageHeight();
        
        return h;
    }
}

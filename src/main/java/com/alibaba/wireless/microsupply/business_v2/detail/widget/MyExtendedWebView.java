/*
 * Records the vertical scroll position and scroll range each time the web view core makes an
 * over-scroll call, and exposes them as the page scroll offset and page height.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.windvane.web.AliWebView;

public class MyExtendedWebView extends AliWebView {

    private int mWebPageHeight;
    private int mSrcollHeight;

    public MyExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExtendedWebView(Context context) {
        super(context);
    }

    public MyExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getWebPageHeight() {
        // Until the first over-scroll call, or whenever the reported range was 0, this falls back
        // to the view's content height.
        return mWebPageHeight == 0?super.getContentHeight():this.mWebPageHeight;
    }

    public int getWebPageScrollY() {
        // Stays 0 until the first over-scroll call.
        return this.mSrcollHeight;
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if(Global.isDebug()){
            Log.i("coreOverScrollBy", "scrollY:" + scrollY + " scrollRangeY:" + scrollRangeY + " maxOverScrollY:" + maxOverScrollY);
        }
        // Values are stored before delegating, so they reflect every call whether or not the base
        // then scrolls.
        this.mWebPageHeight = scrollRangeY;
        this.mSrcollHeight = scrollY;
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

}

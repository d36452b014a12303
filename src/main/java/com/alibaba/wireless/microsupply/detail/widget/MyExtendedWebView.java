/*
 * AliWebView that records the vertical scroll range and scroll position each time coreOverScrollBy
 * runs, so that DetailExtendedWebView can report them. Until the first such call, getWebPageHeight
 * falls back to getContentHeight and getWebPageScrollY returns 0.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.windvane.web.AliWebView;

public class MyExtendedWebView extends AliWebView {

    public MyExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExtendedWebView(Context context) {
        super(context);
    }

    public MyExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private int mWebPageHeight;
    private int mSrcollHeight;
    public int getWebPageHeight(){
        // Zero means "not yet recorded", so a recorded range of exactly 0 also falls back to
        // getContentHeight.
        return mWebPageHeight==0?super.getContentHeight():mWebPageHeight;
    }
    public int getWebPageScrollY(){
        return mSrcollHeight;
    }
    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Logging runs only when Global.isDebug is true.
        if(Global.isDebug()){
            Log.i("coreOverScrollBy", "scrollY:"+scrollY+" scrollRangeY:"+scrollRangeY+" maxOverScrollY:"+maxOverScrollY);
        }
        // The scroll range and current scrollY passed in are stored before delegating. The
        // superclass call receives the same arguments, so scrolling behaves the same.
        mWebPageHeight = scrollRangeY;
        mSrcollHeight = scrollY;
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}

package com.alibaba.wireless.microsupply.windvane;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.helper.activities.RedPacketsRainEvent;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Shows a web page in a see-through activity, with its opening and closing animations turned off.
 * The URL intent extra is required. The alpha extra sets how opaque the window and web view
 * backgrounds are. The isRedPacketsRain flag decides whether RedPacketsRainEvent messages,
 * delivered on the main thread through the event bus, resume the web view. The web view is torn
 * down on back press or destroy, and paused and resumed along with the activity.
 */
public class WebFloatActivity extends AlibabaBaseLibActivity {
    private AliWebView mWebView;
    /**
     * Background alpha runs from 0, fully transparent, to 255. The default 0 lets the screen below
     * show through.
     */
    private int mAlpha = 0;
    private String mUrl = "https://h5.test.example/app/activity/pages/game/index.html";
    private boolean isRedPacketsRain;//是否红包雨
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition is skipped; finish does the same
        // for closing.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        // Without a URL extra the activity closes at once, before any web view is built or the
        // event bus registration is made.
        if (getIntent() == null || !getIntent().hasExtra("URL")) {
            finish();
            return;
        }
        mUrl = getIntent().getStringExtra("URL");
        mAlpha = getIntent().getIntExtra("alpha",mAlpha);
        isRedPacketsRain = getIntent().getBooleanExtra("isRedPacketsRain",false);
        getWindow().getDecorView().getBackground().setAlpha(mAlpha);
        mWebView = new AliWebView(mActivity);
        // A transparent colour plus the alpha keeps the page background see-through over the
        // window.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(mAlpha);
        setContentView(mWebView);
        mWebView.loadUrl(mUrl);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
    /**
     * mWebView is set to null after it is destroyed, so a second call (back press followed by
     * onDestroy) and the later pause, resume and event handlers all skip it.
     */
    private void release() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache();
            mWebView.destroy();
            mWebView = null;
        }
    }
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedPacketsRainEvent event) {
        if(!isRedPacketsRain)return;
        // Only events naming this exact class resume the web view, and only while it still exists.
        if (event.clazzName.equals(WebFloatActivity.class.getName()) && mWebView != null){
            mWebView.onResume();
        }
    }
}

/*
 * Loads a web page into a transparent web view and overlays a close button that the page can
 * configure. The page URL and the button's first settings both come from the intent's serializable
 * "shareModel": its QR display info supplies the URL, and that URL's "closeBtnConfig" query
 * parameter holds JSON for the button. While the activity is registered on the default EventBus,
 * later ShareBtnEvent posts go through the same adjustBtn logic. initBtnConfig has to run before
 * loadUrl, because it is what fills mQrH5Url.
 */
package com.alibaba.wireless.share;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.event.ShareBtnEvent;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.model.ShareQRDisplayInfo;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebSettings;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ShareWindvaneActivity extends AlibabaBaseLibActivity {
    public static final String TAG = "ShareWindvaneActivity";

    // 按钮位置的参考尺寸
    public final static int NORMAL_WIDTH = 750;
    public final static int NORMAL_HEIGHT = 1134;

    private AliWebView mWebView;
    private ImageView mExitIv;
    /**
     * Stays null or empty if initBtnConfig stops early. Otherwise it is the address handed to the
     * web view in onCreate.
     */
    private String mQrH5Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_wv_layout);

        // Registration here pairs with unregister in onDestroy. Between the two, any posted
        // ShareBtnEvent reaches onEvent.
        EventBus.getDefault().register(this);

        mWebView = (AliWebView) findViewById(R.id.share_wv);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mExitIv = (ImageView) findViewById(R.id.share_wv_exit);
        mExitIv.setOnClickListener(new BtnCloseClickListener());
        // Must precede the load below, since it sets mQrH5Url.
        initBtnConfig();

        Log.d(TAG,"load url: "+mQrH5Url);
        clearCacheBeforeLoad();
        // dealUrlBeforeLoad is a protected hook; the base version returns the URL unchanged.
        mWebView.loadUrl(dealUrlBeforeLoad(mQrH5Url));
    }
    /**
     * Clears cached content and back history, then turns off caching, so the page is fetched fresh
     * rather than served from an old copy.
     */
    private void clearCacheBeforeLoad(){
        //清理所有缓存
        mWebView.clearCache(true);
        mWebView.clearHistory();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

    }
    /**
     * Walks intent extra, QR info, URL and query parameter, returning silently at the first
     * missing link. In that case the button keeps its layout defaults.
     */
    private void initBtnConfig(){
        ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
        if(shareModel == null){
            return;
        }
        ShareQRDisplayInfo qrDisplayInfo = shareModel.getQrDisplayInfo();
        if(qrDisplayInfo == null){
            return;
        }
        mQrH5Url = qrDisplayInfo.getQrH5Url();
        if(TextUtils.isEmpty(mQrH5Url)){
            return;
        }

        Uri uri = Uri.parse(mQrH5Url);
        if(uri == null){
            return;
        }
        // The query parameter carries JSON text describing the button; adjustBtn ignores a null
        // result.
        ShareBtnEvent shareBtnEvent = JSON.parseObject(uri.getQueryParameter("closeBtnConfig"),ShareBtnEvent.class);
        adjustBtn(shareBtnEvent);
    }

    /**
     * Lets code elsewhere reshape the close button after the page has loaded, using the same rules
     * as the initial config.
     */
    @Subscribe
    public void onEvent(ShareBtnEvent btnEvent){
        adjustBtn(btnEvent);
    }

    /**
     * A hidden config sets GONE and returns before touching image or margins. A shown one replaces
     * the image only when img is non-empty, then rescales the margins from a 750x1134 reference.
     */
    private void adjustBtn(ShareBtnEvent btnEvent){
        if(btnEvent == null){
            return;
        }
        if(!btnEvent.isShow()){
            mExitIv.setVisibility(View.GONE);
            return;
        }

        mExitIv.setVisibility(View.VISIBLE);
        String img = btnEvent.getImg();
        if(!TextUtils.isEmpty(img)){
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mExitIv,img);
        }

        // The cast assumes the button's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mExitIv.getLayoutParams();
        // Multiplying before dividing keeps precision under integer math. For example, top 100 on
        // a 1334-pixel-high screen gives 133400 / 1134 = 117. Right 30 on a 1080-pixel-wide screen
        // gives 32400 / 750 = 43.
        params.topMargin = btnEvent.getTop() * DisplayUtil.getScreenHeight() / NORMAL_HEIGHT;
        params.rightMargin = btnEvent.getRight() * DisplayUtil.getScreenWidth() / NORMAL_WIDTH;
        mExitIv.setLayoutParams(params);
    }

    protected String dealUrlBeforeLoad(String url){
        return url;
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.initWebContext();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after destroy; adjustBtn only touches mExitIv, so it does not
        // depend on it.
        mWebView.destroy();
        mWebView = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the web view is flagged once the activity is already
        // finishing.
        mWebView.setIsFinishing();
    }

    /**
     * The close button's only action is finish(), which also flags the web view.
     */
    class BtnCloseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }

}

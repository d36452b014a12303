/*
 * WebView on the WVUCWebView base that, on construction, sets up storage and cache, file-access
 * and password settings, both clients, a JS bridge named "ali1688", long-press filtering and a
 * download handler. On a non-Android core each instance joins a static list, and one shared UC
 * network delegate passes every response to all listed views. Each view closes its Activity when a
 * response for its own current URL is a redirect, or a 404 inside AliWindvaneActivity. coreDestroy
 * removes the view from the list. loadUrl forces https and rewrites one host before loading, while
 * the Back key can be turned into a page event.
 */
package com.alibaba.wireless.windvane.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsHandler;
import com.alibaba.wireless.windvane.AliWvUcJsHandler;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvControl;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliWebView extends WVUCWebView{

    private final static String TAG = "windvane";

    private static final String APP_CACHE_DIRNAME = "/webcache";
    private Context mContext;
    private JsHandlerInterface jsBridage;
    private AliWvContext mWebContext;
    private static final String CORE_URL = "http://cdn.example/core/package.zip";
    /**
     * When non-null, releasing the Back key fires this event to the page instead of navigating;
     * coreDestroy resets it.
     */
    private String callBackEvent=null;
    private boolean closeAfterNewPage = false;
    /**
     * The URL actually passed to super.loadUrl after the rewrites; postUrl does not update it.
     */
    private String mLastUrl;
    /**
     * Static and copy-on-write so the shared delegate can iterate while views add or remove
     * themselves. Views stay referenced here until coreDestroy.
     */
    private static final List<AliWebView> sUcViews = new CopyOnWriteArrayList<AliWebView>();
    /**
     * One delegate for the whole process; since UCCore.setNetworkDelegate is global, every view
     * installs this same object rather than replacing another view's.
     */
    private static final INetworkDelegate sNetworkDelegate = new INetworkDelegate() {
        @Override
        public IRequestData onSendRequest(IRequestData iRequestData) {
            return iRequestData;
        }

        @Override
        public IResponseData onReceiveResponse(IResponseData iResponseData) {
            // Every response reaches every registered view; each view decides on its own whether
            // the response concerns its page.
            for (AliWebView view : sUcViews) {
                view.onUcResponse(iResponseData);
            }
            return iResponseData;
        }
    };
    
    public AliWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    
    public AliWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }



    public AliWebView(Context context){
        super(context);
        Log.i(TAG, "AliWebView initView AliWebView2");
        mContext = context;
        init();
    }

    private void setCacheStrategy(){



        final WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true); // 开启 database storage API 功能

        // Database and application caches share one directory under the app's files dir, for
        // example ".../files/webcache".
        String cachePath = getContext().getFilesDir().getAbsolutePath()
                + APP_CACHE_DIRNAME;
        Log.i(TAG, "AliWebView cachePath=" + cachePath);
        settings.setDatabasePath(cachePath); // 设置数据库缓存路径
        settings.setAppCachePath(cachePath); // 设置 Application Caches
        // 缓存目录
        settings.setAppCacheEnabled(true); // 开启 Application Caches
        // 功能
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        Log.i(TAG, "AliWebView databasepath"
                + settings.getDatabasePath());
    }

    @SuppressLint("NewApi")
    private void init(){
        Log.i(TAG, "AliWebView init begin: " + System.currentTimeMillis());
    	

    	// Created first so the clients and bridge built below belong to a view that already has
    	// its control context; initWebContext later publishes it.
    	mWebContext = new AliWvControl(this);
    	
        final WebSettings settings = getSettings();
        
        //设置相关属性
        setCacheStrategy();

        // Both clients receive the constructor's context, which the chrome client finishes when
        // the page logs its close marker.
        setWebViewClient(new AliWebViewClient(mContext));
        setWebChromeClient(new AliWebChromeClient(mContext));

        if (android.os.Build.VERSION.SDK_INT <= 17) {
            settings.setSavePassword(false);
        }
            
        if (android.os.Build.VERSION.SDK_INT >= 16) {
        	settings.setAllowUniversalAccessFromFileURLs(false);
        	settings.setAllowFileAccessFromFileURLs(false);
		}
        Log.i(TAG, "AliWebView getCoreType coreType: " + getCoreType());
        // Core type 1 or 3, or any SDK below 17, gets the UC bridge; every other case gets the
        // Chrome bridge.
        if(getCoreType() == 1 || getCoreType() == 3 || Build.VERSION.SDK_INT < 17){
        	Log.i(TAG, "AliWebView getCoreType coreType: uc");
        	jsBridage = new AliWvUcJsHandler(this);
        }else {
        	Log.i(TAG, "AliWebView getCoreType coreType: chrome");
            jsBridage = new AliWvJsHandler(this);
        }
        // Both bridge types are exposed under the same JS name, so page scripts call "ali1688"
        // whichever core is active.
        addJavascriptInterface(jsBridage, "ali1688");

        if (android.os.Build.VERSION.SDK_INT >= 11){
            // Removes bridge objects that older system WebViews inject by default;
            // removeJavascriptInterface exists only from API 11.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        getCoreView().setVerticalScrollBarEnabled(false);
        getCoreView().setHorizontalScrollBarEnabled(false);
        getCoreView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Registers this view for network callbacks when the core is not the Android one.
        setUCSetting();
        
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);// 解决图片不显示
        settings.setLoadsImagesAutomatically(true);
        
        getCoreView().setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				HitTestResult result = getHitTestResult();
				
				// A null hit result is consumed, so no menu appears.
				if (result == null ) {
					return true;
				}
				// 只有这些类型交给默认处理，其余长按被消费
				switch (result.getType()) {
				case WebView.HitTestResult.EDIT_TEXT_TYPE:
				case WebView.HitTestResult.EMAIL_TYPE:
				case WebView.HitTestResult.GEO_TYPE:
				case WebView.HitTestResult.PHONE_TYPE:
				case WebView.HitTestResult.UNKNOWN_TYPE:
					return false;

				}
				
				// All remaining types, such as images and links, are consumed, which suppresses
				// the default long-press menu.
				return true;
			}
			

		});

        setDownloadListener(new DownloadListener() {  
            @Override  
            public void onDownloadStart(String url, String userAgent,  
                    String contentDisposition, String mimetype,  
                    long contentLength) {
                try {
                    Toast.makeText(mContext, "正在下载文件", Toast.LENGTH_SHORT).show();
                    DownloadManager downloadmanager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request downloadReq = new DownloadManager.Request(uri);
                    downloadReq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadReq.setVisibleInDownloadsUi(true);
                    downloadmanager.enqueue(downloadReq);
                    // After a successful enqueue the Activity is finished, so the download page
                    // closes and the system notification tracks progress.
                    if(mContext instanceof Activity)
                        ((Activity)mContext).finish();
                } catch (IllegalArgumentException e) {
                    // DownloadManager.Request rejects non-http(s) URIs with this exception; the
                    // Activity then stays open.
                    ToastUtil.showToast("您的手机不支持");
                }
            }  
        });



        Log.i(TAG, "AliWebView init end: " + System.currentTimeMillis());
    }
    private void setUCSetting(){
        // Views on the Android core never register, so onUcResponse is never called for them.
        if(getCoreType()!=CORE_TYPE_ANDROID){

            sUcViews.add(this);
            UCCore.setNetworkDelegate(sNetworkDelegate);
            if(getUCExtension()!=null&&
                    getUCExtension().getUCSettings()!=null){
                getUCExtension().getUCSettings().setEnableFastScroller(false);
            }
        }
    }
    private void onUcResponse(IResponseData iResponseData) {
        String webViewUrl = getCurrentUrl();
        String responseUrl = iResponseData.getUrl();
        String formatOriginalUrl = formatUrl(webViewUrl);
        String formatResponseUrl = formatUrl(responseUrl);
        if (iResponseData != null && formatOriginalUrl.equalsIgnoreCase(formatResponseUrl) && (iResponseData.getStatus() == 302 || iResponseData.getStatus() == 301)) {
            Activity activity = (Activity) getWebViewContext();
            activity.finish();
        }
        if (iResponseData != null && formatOriginalUrl.equalsIgnoreCase(formatResponseUrl) && iResponseData.getStatus() == 404) {
            Activity activity = (Activity) getWebViewContext();
            if(activity!=null&&activity.getClass().toString().contains("AliWindvaneActivity"))
                activity.finish();
        }
    }
    public void clearLongClickListener(){
        getCoreView().setOnLongClickListener(null);
    }
    /**
     * Overwrites the AliWvAppMgr singleton's context and bridge with this view's, so whichever
     * view called this last receives native calls.
     */
    public void initWebContext(){
    	AliWvAppMgr.getInstance().setAliWvContext(mWebContext);
    	AliWvAppMgr.getInstance().setJsHandler(jsBridage);
    }
    
    public Context getWebViewContext(){
    	return mContext;
    }
    
    public AliWvContext getAliWebContext(){
    	return mWebContext;
    }
    
    public JsHandlerInterface getJsBridage(){
    	return jsBridage;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is intercepted when an event is set; the press still reaches
        // super. The page gets the event with data {status: true}.
        if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && callBackEvent!=null){
        	Map<String, Object> data = new HashMap<String, Object>();
			data.put("status", Boolean.TRUE);
			AliWvJSNativeResult aliwvbridgeresult = new AliWvJSNativeResult();
	    	aliwvbridgeresult.data = data;
            fireEvent(callBackEvent, aliwvbridgeresult.toString());
        }else{
            return super.dispatchKeyEvent(event);
        }
        // Consuming the release stops the default Back handling, so the page decides what Back
        // does.
        return true;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
    	// Only the scheme is rewritten here; changeHost is not applied.
    	url = UriUtils.changeUrlSchemeToHttps(url);
    	super.postUrl(url, postData);
    }

    @Override
    public void loadUrl(String url) {
    	mLastUrl = UriUtils.changeUrlSchemeToHttps(url);

        // changeHost returns null unless the host matches, in which case the https-rewritten URL
        // is kept.
        String tempUrl=changeHost(mLastUrl);
        if(!TextUtils.isEmpty(tempUrl)){
            mLastUrl = tempUrl;
        }
        Log.i("devlog","start loadUrl"+ System.currentTimeMillis());
		super.loadUrl(mLastUrl);
        Log.i("devlog","loadUrl"+ System.currentTimeMillis());
	} 
    private String changeHost(String url){
        try {
            URI uri=new URI(url);
            if("view.m.shop.example".equals(uri.getHost())){
                String host=uri.getHost();
                return url.replaceFirst(host,"view.shop.example");
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return  null;
    }
  
    public String getLastUrl() {
 
    	
    	// Null until the first loadUrl call.
    	return mLastUrl;
    	
	}

    private void initPackAgeApp(){
        Context context = AppUtil.getApplication();
        // The package-app config is registered before the manager is initialised with the
        // application context; the config update is then requested as a custom update.
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(context, true);
        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeCustom);
    }

    @Override
    public void coreDestroy() {
        super.coreDestroy();
        // Unregistering stops the shared delegate from calling into a destroyed view, and clearing
        // the event returns Back to normal handling.
        sUcViews.remove(this);
        callBackEvent = null;
        
        Log.i(TAG, "AliWebView coreDestroy");
    }

    /**
     * 当前页面是否为历史记录中的第一页
     */
    public boolean startOfHistory() {

        // Compares the current URL with the oldest history entry by exact string match; no entry
        // at index 0 means false.
        WebBackForwardList currentList = copyBackForwardList();
        WebHistoryItem item = currentList.getItemAtIndex(0);

        if (item != null) {
            String firstUrl = item.getUrl();
            String currentUrl = getUrl();

            if (currentUrl.equals(firstUrl)) {
                return true;
            }
        }

        return false;
    }

    public boolean backHistory() {
        // The return value tells the caller whether any navigation happened, so it can close the
        // page otherwise.
        if (super.canGoBack()) {
            super.goBack();
            return true;
        } else {
            return false;
        }
    }
   public void setCallBackEvent(String callBackEvent){
        this.callBackEvent=callBackEvent;
   }


    public boolean isCloseAfterNewPage() {
        return closeAfterNewPage;
    }

    public void setCloseAfterNewPage(boolean closeAfterNewPage) {
        this.closeAfterNewPage = closeAfterNewPage;
    }

    private String formatUrl(String url) {
        // Null and empty both map to "", which matches only another empty or null URL.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith("/")) {
            // Only one trailing slash is stripped: "a//" becomes "a/".
            return url.substring(0, url.length() - 1);
        }
        return url;
    }
}

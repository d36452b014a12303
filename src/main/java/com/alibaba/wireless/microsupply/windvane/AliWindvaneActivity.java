/*
 * An activity that shows one web page inside an embedded web view controller, optionally with a
 * native title bar. onCreate rewrites the URL extra and turns the PARAMS extra into a POST body.
 * It then reads the title settings from the URL, builds the title bar, registers a local close
 * receiver, loads the page and records it in WindvaneLoadRecoder. WindVaneHandler is handed to
 * AliWvAppMgr in onCreate and again in onResume, so the web layer can push page titles and hide
 * the loading view. Long-pressing an image offers a save-to-album popup, and the title close
 * button broadcasts finish requests that each instance matches against its own toString. onDestroy
 * undoes the registration, the record and the receiver.
 */
package com.alibaba.wireless.microsupply.windvane;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.common.permissions.DefPermissionsSubject;
import com.alibaba.wireless.microsupply.common.permissions.IPermissionsObserver;
import com.alibaba.wireless.microsupply.common.permissions.IPermissionsSubject;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvUCWebViewCtroller;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.layout.CommonNativeHeaderView;
import com.alibaba.wireless.windvane.ui.OnActivityResultListener;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class AliWindvaneActivity extends AlibabaBaseLibActivity implements View.OnClickListener, IPermissionsSubject {
    /**
     * Every page load, hit test, context refresh and teardown goes through this controller. It is
     * created in onCreate and destroyed in onDestroy.
     */
    private AliWvUCWebViewCtroller mWebController;
    private LinearLayout mViewContainer;
    /**
     * Found in initTitleView. showTitle uses it directly, so showTitle must only run after
     * initTitleView.
     */
    private CommonNativeHeaderView titleView;
    /**
     * Fetched again from the web view on every onActivityResult before the result is forwarded.
     */
    private AliWvContext mAliWvContext;
    /**
     * 网页title
     */
    private String mHtmlTitle;

    /**
     * url上配置的系统title
     */
    private String mUrlTitle;
    /**
     * Set only by parseUrl. It stays false for an empty URL, so the title bar is hidden in that
     * case.
     */
    private boolean mTitleBarVisible;
    /**
     * Replaced on each qualifying long-press. The popup click listener hides whichever controller
     * is current.
     */
    private PopupWindowController mPopupController;
    private WindVaneHandler mHandler;
    /**
     * Holds the URL after convertUrl. It is the key for the load recorder, the close-button
     * config, the intent data and the page name.
     */
    private String url=null;
    private OnActivityResultListener resultListener;
    /**
     * wv图片长按事件
     */
    protected Handler mLongClickHandler = null;
    /**
     * The popup shows these entries. A click saves the image only when the clicked view's tag
     * equals entry 0.
     */
    private final String[] mPopupMenuTags = new String[]{"保存到相册"};
    /**
     * Extra of the last image hit. It is read later, when the save runs after the storage
     * permission is granted.
     */
    private String mImageUrl;
    /**
     * When false, the long-press listener handles nothing and returns false, so default long-press
     * handling proceeds.
     */
    private boolean longPressSaveImage = true;
    /**
     * Every instance listens for the same action. Only the one whose toString equals the
     * "activityname" extra finishes, so a single broadcast closes a single page.
     */
    private BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("FINIFSH_WEB_ACTIVITY".equals(action)) {
                String activity = intent.getStringExtra("activityname");
                if (AliWindvaneActivity.this.toString().equals(activity)) {
                    finish();
                }
            }
        }
    };
    /**
     * Holds the permission observers. attach, detach and notifyActivityResult all delegate to it.
     */
    private DefPermissionsSubject defPermissionsSubject = new DefPermissionsSubject();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Enter animation; finish applies the matching exit animation.
        this.overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        setContentView(R.layout.windvane_activity_layout);
        // Requested before the web controller below is created.
        InitScheduler.getInstance().initJobIfNeeded("wing");
        mViewContainer = (LinearLayout) this.findViewById(R.id.v6_windvane_mainview_container);
        // The app-wide manager gets this handler so the web layer can post title (17) and
        // hide-loading (18) messages to this instance.
        mHandler = new WindVaneHandler(this);
        AliWvAppMgr.getInstance().setHandler(mHandler);
        mWebController = new AliWvUCWebViewCtroller(this);//核心业务代码
        mWebController.getWebview().setIsPop(false);
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        mViewContainer.addView(mWebController, -1, -1);
        Intent intent = getIntent();
        // If the intent is null, the call throws, the exception is caught here, and url stays
        // null.
        try {
            url = intent.getStringExtra("URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Conversion happens first, so the title flags, the intent data, the load and the recorder
        // all use the rewritten URL.
        url = convertUrl(url);
        // Null when there are no extras, no PARAMS value, or the value is empty.
        byte[] postData = parseIntent(intent);

        parseUrl(url);
        // Puts the final URL into the intent, so later readers of getIntent().getData() see it.
        if (intent != null && !TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        initTitleView();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        IntentFilter intentFilter = new IntentFilter("FINIFSH_WEB_ACTIVITY");
        // Registered with the application-level LocalBroadcastManager and unregistered in
        // onDestroy.
        localBroadcastManager.registerReceiver(mKillSelfReceiver, intentFilter);
        mWebController.loadUrl(url, postData);
        // The recorder entry lets the close button find related pages. onDestroy removes it.
        WindvaneLoadRecoder.getInstance().addWebPage(url,this);
        try {
            // Any failure is swallowed, so the page still works without long-press saving.
            addOnLongClickListener();
        }catch (Throwable e){}
    }


    /**
     * 增加长按监听事件
     */
    private void addOnLongClickListener() {
        // This handler runs on the main looper and is passed to ImageTool as the save-result
        // callback. It returns false for any other message, which lets Handler fall back to its
        // own handleMessage.
        mLongClickHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    // image saved
                    case 404:
                        try {
                            Toast.makeText(AliWindvaneActivity.this, "图片保存到相册成功", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            TaoLog.e("WVUCWebView", "NOTIFY_SAVE_IMAGE_SUCCESS fail " + e.getMessage());
                        }
                        break;
                    // image save failed
                    case 405:
                        try {
                            Toast.makeText(AliWindvaneActivity.this, "图片保存到相册失败", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            TaoLog.e("WVUCWebView", "NOTIFY_SAVE_IMAGE_FAIL fail " + e.getMessage());
                        }
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }
        });
        // Any popup click hides the popup. Only the first menu entry also triggers a save.
        OnClickListener popupClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupMenuTags != null && mPopupMenuTags.length > 0) {
                    if (mPopupMenuTags[0].equals(v.getTag())) {
                        try {
                            // Asks for WRITE_EXTERNAL_STORAGE first. On grant, the image at
                            // mImageUrl is saved to DCIM and the result comes back through
                            // mLongClickHandler. On denial, 405 is sent, so the user still sees
                            // the failure toast.
                            PermissionProposer.buildPermissionTask(mWebController.getWebview().getContext()
                                    , new String[]{
                                            "android.permission.WRITE_EXTERNAL_STORAGE"
                                    })
                                    .setTaskOnPermissionGranted(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageTool.saveImageToDCIM(mWebController.getWebview().getContext().getApplicationContext(), mImageUrl, mLongClickHandler);

                                        }
                                    })
                                    .setTaskOnPermissionDenied(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLongClickHandler.sendEmptyMessage(405);
                                        }
                                    }).execute();

                        } catch (Exception e) {
                        }
                    }
                }
                if (mPopupController != null) {
                    mPopupController.hide();
                }
            }
        };
        // Attached to the core view, because that view receives the raw long-press.
        mWebController.getWebview().getCoreView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                WebView.HitTestResult result;
                try {
                    result = mWebController.getWebview().getHitTestResult();
                } catch (Exception e) {
                    TaoLog.e("WVUCWebView", "getHitTestResult error:" + e.getMessage());
                    // Returning false here leaves the long-press to the default handling.
                    return handled;
                }
                if (result != null && longPressSaveImage) {
                    if (TaoLog.getLogStatus()) {
                        TaoLog.d("WVUCWebView", "Long click on WebView, " + result.getExtra());
                    }
                    // hit on an image or an image link
                    if (result.getType() == 8
                            || result.getType() == 5) {
                        // Stored so the permission callback can save it later. Returning true
                        // below consumes the long-press.
                        mImageUrl = result.getExtra();
                        mPopupController = new PopupWindowController(mWebController.getWebview().getContext(), mWebController.getWebview(), mPopupMenuTags, popupClickListener);
                        mPopupController.show();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    private String convertUrl(String url) {
        if (UrlConfig.getInstance().isProduct(url)) {
            url = UrlConfig.getInstance().convertUrlToWingWeb(url);
        }else{

            if(!TextUtils.isEmpty(url)){
                Uri uri=Uri.parse(url);
                String oldHost=uri.getHost();
                if("h5.m.wholesale.example".equals(oldHost)){
                    url=url.replace(oldHost+"/",UrlConfig.WING_WEB_ONLINE_HOST);
                }
            }
        }
        return url;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    /**
     * Reads the PARAMS extra, flattens it through parseParamsFromJson, and encodes it with the
     * platform default charset. Any exception leaves the result null, which means no POST body.
     */
    private byte[] parseIntent(Intent intent) {
        byte[] postData = null;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String result = bundle.getString("PARAMS");
                result = parseParamsFromJson(result);
                if (!TextUtils.isEmpty(result)) {
                    postData = result.getBytes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims the shared handler again and refreshes the web context when this page returns to
        // the front.
        AliWvAppMgr.getInstance().setHandler(mHandler);
        mWebController.initWebContext();
    }

    /**
     * Flattens a JSON object into key=value pairs joined by "&", in the object's key iteration
     * order, with values not URL-encoded. For example, {"a":1,"b":"x"} gives a=1&b=x. Input that
     * fails to parse, and an empty object, both fall back to the raw string.
     */
    private String parseParamsFromJson(String result) {
        String paramString = result;
        try {
            paramString = "";
            JSONObject json = JSON.parseObject(result);
            if (json != null) {
                int index = 0;
                for (String key : json.keySet()) {
                    if (index == 0) {
                        paramString += key + "=" + json.getString(key);
                    } else {
                        paramString += "&" + key + "=" + json.getString(key);
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            paramString = result;
        }

        if (TextUtils.isEmpty(paramString)) {
            paramString = result;
        }
        return paramString;
    }


    /**
     * The styling is applied only when the URL asked for a native title. The close button appears
     * only when WindvaneTitleCloseConfig returns non-null for this URL.
     */
    private void initTitleView() {
        titleView = (CommonNativeHeaderView) findViewById(R.id.v6_windvane_main_actionbar);
        if (titleView != null) {
            if (!mTitleBarVisible) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
                titleView.setBarUIElementColorStyle(2);
                titleView.setTitleType(1);
                titleView.setTitleColor(getResources().getColor(R.color.titlebar_title));
                titleView.setBarBackgroundImage(R.drawable.bg_titlebar);
                titleView.setReturnBtnBackGround(R.drawable.icon_back_999);
                titleView.setMoreBtnBackGround(R.drawable.icon_more_999);
                if(WindvaneTitleCloseConfig.isShowClose(url)!=null){
                    titleView.getClusterClose().setVisibility(View.VISIBLE);
                    titleView.getClusterClose().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the pages recorded under this URL and removes this instance's
                            // key. It then asks each remaining page to finish, followed by this
                            // one. If nothing is recorded, the click does nothing.
                            List<String> shouldcloseactvitiy=WindvaneLoadRecoder.getInstance().getSubWebPage(AliWindvaneActivity.this.url);
                            if(shouldcloseactvitiy!=null){
                                shouldcloseactvitiy.remove(AliWindvaneActivity.this.toString());
                                for(int i=0;i<shouldcloseactvitiy.size();i++){
                                    finishActivity(shouldcloseactvitiy.get(i));
                                }
                                finishActivity(AliWindvaneActivity.this.toString());
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Each listening instance compares the "activityname" key with its own toString, so only the
     * addressed activity finishes.
     */
    private void finishActivity(String activitykey){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        Intent intent = new Intent();
        intent.setAction("FINIFSH_WEB_ACTIVITY");
        intent.setPackage(AppUtil.getVersionName());
        intent.putExtra("activityname",activitykey);
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * Called by WindVaneHandler after setHtmlTitle. It refreshes visibility and text without
     * restyling the bar.
     */
    public void showTitle() {
        if (!mTitleBarVisible) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
        }
    }

    void hideLoading() {
        mWebController.hideLoadingView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A __showtitle__ value wins whenever it is present, even if it is empty. For example,
     * "?__showtitle__=" yields an empty title even if the page sent one.
     */
    protected String getCommonTitle() {
        String title = mUrlTitle != null ? mUrlTitle : mHtmlTitle;
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setResultListener(OnActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The context is fetched again on each call, and the result is passed on only when the web
        // view has one.
        mAliWvContext = mWebController.getWebview().getAliWebContext();
        if (mAliWvContext != null) {
            mAliWvContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps a weak reference, so pending messages do not keep a destroyed activity alive. Message
     * 17 applies only when arg1 equals the activity's hashCode, so a title meant for another page
     * is ignored. Message 18 has no such check.
     */
    public static class WindVaneHandler extends Handler {
        private final WeakReference<AliWindvaneActivity> mActivity;

        public WindVaneHandler(AliWindvaneActivity activity) {
            mActivity = new WeakReference<AliWindvaneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AliWindvaneActivity activity = null;
            switch (msg.what) {
                // show title
                case 17:
                    if (mActivity != null) {
                        activity = mActivity.get();
                        int context = msg.arg1;
                        if (activity != null && context == activity.hashCode()) {
                            activity.setHtmlTitle((String) msg.obj);
                            activity.showTitle();
                        }
                    }
                    break;
                // hide loading
                case 18:
                    if (mActivity != null) {
                        activity = mActivity.get();
                        if (activity != null) {
                            activity.hideLoading();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The raw query value is assigned before decoding. If UTF-8 decoding throws, the undecoded
     * value stays as the URL title.
     */
    private void parseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            try {
                mUrlTitle = uri.getQueryParameter("__showtitle__");
                if (!TextUtils.isEmpty(mUrlTitle)) {
                    mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("parseUrl", url);
            }
            mTitleBarVisible = UriUtils.checkShowNativeTitle(url);
        }
    }

    /**
     * The name comes from the camel-cased URL and also reports the H5 page status. It falls back
     * to the base name when the URL is empty.
     */
    @Override
    public String getSimpleActivityName() {
        String mPageName = "";
        if (!TextUtils.isEmpty(url)) {
            mPageName = CamelCaseUtil.urlToCamelCase(url);
            UTLog.updateH5PageStatus(this, url);
        } else {
            mPageName = super.getSimpleActivityName();
        }
        return mPageName;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key-downs are consumed before they reach the web view. Key-ups are still
        // dispatched.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebController != null) {
            mWebController.destroy();
        }
        // Drops this page from the recorder so close buttons no longer target it.
        WindvaneLoadRecoder.getInstance().reomveWebPage(this);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        localBroadcastManager.unregisterReceiver(mKillSelfReceiver);
    }

    /**
     * Only stores the title. showTitle must run afterwards to display it.
     */
    public void setHtmlTitle(String title) {
        mHtmlTitle = title;
    }

    @Override
    public void attach(IPermissionsObserver observer) {
        defPermissionsSubject.attach(observer);
    }

    @Override
    public void detach(IPermissionsObserver observer) {
        defPermissionsSubject.detach(observer);
    }

    @Override
    public void notifyActivityResult(int requestCode, String[] permissions, int[] grantResults) {
        defPermissionsSubject.notifyActivityResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the observers attached through attach.
        notifyActivityResult(requestCode, permissions, grantResults);
    }
}

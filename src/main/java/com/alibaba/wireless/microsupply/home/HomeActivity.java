/*
 * Hosts the home screen, where a bottom bar view and a fragment manager show the tabs, and routes
 * each launch or new intent to a destination. onCreate and onNewIntent both call toTargetHomeTab.
 * It first opens a scanned deep link, or asks the server for an offer to reopen when there is
 * none. It then follows a push-message link and finally applies any tag_skip jump, reading each
 * from the current intent. savedBundle lets a recreated activity keep its tab without reopening a
 * push link. The activity also checks for updates in the background, records the launch source and
 * needs two back presses to exit.
 */
package com.alibaba.wireless.microsupply.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.home.helper.RedDotHelper;
import com.alibaba.wireless.microsupply.home.helper.SceneRestoreHelper;
import com.alibaba.wireless.microsupply.home.view.HomeBarView;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;

@PopLayer.PopupAllowedFromFragment
public class HomeActivity extends AlibabaBaseLibActivity {

    /**
     * Prefix of a wrapper link whose url query parameter carries the real target; getDeepLinkUrl
     * unpacks it.
     */
    private static final String SCHEME_WIRELESS_CYB_NORMAL = "microsupply1688://ma.m.1688.com/plugin?url";

    /**
     * True for three seconds after a first back press; a second press within that window exits the
     * app.
     */
    private boolean mIsDoubleClickBack;
    private HomeFragManager mViewManager;
    private HomeBarView mV5HomeBarView;
    private RedDotHelper redDotHelper;
    /**
     * The restore bundle from onCreate, or null after onNewIntent; renderHome reads the saved tab
     * from it, and messageJump skips its navigation while it is non-null.
     */
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        // Runs before super.onCreate because that is where the support library restores saved
        // fragments from the bundle.
        FragmentHelper.forBundleFragmentReBuild(savedInstanceState);
        super.onCreate(savedInstanceState);
        closeParentClick();
        setContentView(R.layout.activity_home);
        // Must be stored before renderHome and toTargetHomeTab run, because both read it.
        savedBundle = savedInstanceState;
        renderHome();
        toTargetHomeTab();
        checkUpdate();
        fromWhereClick(getIntent());
    }

    private void renderHome() {
        redDotHelper = new RedDotHelper();
        mV5HomeBarView = (HomeBarView) findViewById(R.id.v5_home_bar);
        mViewManager = new HomeFragManager(getSupportFragmentManager());
        // Falls back to the first tab when there is no saved state; onSaveInstanceState writes the
        // value under the same key.
        int tabPosition = savedBundle != null ? savedBundle.getInt("mCurrentTab") : 0;
        mV5HomeBarView.handleTabClickEvent(tabPosition);
        // Each tab switch sends the shown fragment's simple class name as a local broadcast, so
        // PopLayer can follow the visible fragment.
        mViewManager.setOnTabChangeListener(new HomeFragManager.OnTabChangeListener() {
            @Override
            public void onChange(int index, Fragment fragment) {
                if (fragment != null) {
                    sendPopLayerBroadcast(HomeActivity.this, fragment.getClass().getSimpleName());
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only when the activity is created.
        SceneRestoreHelper.toODByClipBoard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTLog.pageLeave(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current bar index under the key that renderHome reads back.
        if (mV5HomeBarView != null) {
            outState.putInt("mCurrentTab", mV5HomeBarView.getCurrentBar());
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDestroy() {
        // All teardown runs in one try block that catches Throwable, so a failure in any step
        // silently skips the steps after it.
        try {
            super.onDestroy();
            if (mV5HomeBarView != null) {
                mV5HomeBarView.onDestroy();
            }
            if (redDotHelper != null) {
                redDotHelper.onDestory();
            }
            IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(
                    IWW.class);
            if (iww != null) {
                iww.destory();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so this closing animation replaces the default one.
        overridePendingTransition(R.anim.no_anim, R.anim.scale_to_small);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent matters because toTargetHomeTab, messageJump and getDeepLinkUrl all
        // read getIntent().
        setIntent(intent);
        // A new intent is not a restore, so clearing the bundle lets messageJump open a push link
        // again.
        savedBundle = null;
        toTargetHomeTab();
        // The dialog appears only when the ma extra is exactly the string true, and it shows the
        // message extra as its text.
        if (!TextUtils.isEmpty(intent.getStringExtra("ma")) && intent.getStringExtra("ma").equals("true")) {
            showMaDialog(intent.getStringExtra("message"));
        }
        fromWhereClick(intent);
    }

    public void checkUpdate() {
        // Runs off the main thread; the update init job is started if needed before the service is
        // fetched and run.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                InitScheduler.getInstance().initJobIfNeeded("update");
                UpdateService updateService = ServiceManager.get(UpdateService.class);
                updateService.initExecute(HomeActivity.this, false, false, false);
                updateService.initSilent();
            }
        });
    }

    public void toTargetHomeTab() {
        // Order matters: messageJump removes tag_skip when a push link is present, so the check
        // below then returns early.
        toQr();
        messageJump();
        try {
            if (TextUtils.isEmpty(getIntent().getStringExtra("tag_skip"))) {
                return;
            }
            switch (getIntent().getStringExtra("tag_skip")) {
                case HomeActivitySkip.TAG_SKIP_HOME:
                    mV5HomeBarView.handleUrlJump("http://wg.1688.com");
                    break;
                case HomeActivitySkip.TAG_SKIP_HOME_FOLLOW:
                    // These three cases open the same page and differ only in the select_tab index
                    // (0, 1 or 2), which is stored on the activity's intent before the jump.
                    getIntent().putExtra("select_tab", 0);
                    mV5HomeBarView.handleUrlJump("http://wghome.m.1688.com/page/index.htm");
                    break;
                case HomeActivitySkip.TAG_SKIP_HOME_FORWARD:
                    getIntent().putExtra("select_tab", 1);
                    mV5HomeBarView.handleUrlJump("http://wghome.m.1688.com/page/index.htm");
                    break;
                case HomeActivitySkip.TAG_SKIP_HOME_SUPPLIER:
                    getIntent().putExtra("select_tab", 2);
                    mV5HomeBarView.handleUrlJump("http://wghome.m.1688.com/page/index.htm");
                    break;
                case HomeActivitySkip.TAG_SKIP_WW:
                    mV5HomeBarView.handleUrlJump("https://superbuyer.m.1688.com/index");
                    break;
                case HomeActivitySkip.TAG_SKIP_MANIFEST:
                    mV5HomeBarView.handleUrlJump("http://wgproxylist.m.1688.com/page/index.htm");
                    break;
                case HomeActivitySkip.TAG_SKIP_MY_ALI:
                    mV5HomeBarView.handleUrlJump("http://me.m.1688.com/wg/index.htm");
                    break;
                // Unrecognised tags go to the same page as TAG_SKIP_HOME.
                default:
                    mV5HomeBarView.handleUrlJump("http://wg.1688.com");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过接口恢复场景，打开返回的商品详情
    private void toODByMtop() {
        // The request needs the user's session, and the reply's data.result holds the offer id to
        // reopen.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wl.microsupply.growth.restoreoffer";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(api, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    // A failed, empty or malformed reply returns early, so the user stays on the
                    // home screen.
                    if (netResult == null || netResult.getData() == null || !netResult.isSuccess()) {
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) netResult.getData();
                    if (jsonObject == null || jsonObject.getJSONObject("data") == null || TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("result"))) {
                        return;
                    }
                    String offerId = jsonObject.getJSONObject("data").getString("result");
                    // Only a positive numeric id opens the detail page; a non-numeric result
                    // throws NumberFormatException, which the catch below swallows.
                    if (Long.parseLong(offerId) > 0) {
                        Nav.from(null).to(Uri.parse("http://detail.m.1688.com/page/index.html?offerId=" + offerId));
                        DataTrack.getInstance().customEvent("scene_restore_success");
                    }
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void toQr() {
        // An empty deep link means nothing was scanned, so the server-side restore is tried
        // instead.
        String deepLinkUrl = getDeepLinkUrl();
        if (TextUtils.isEmpty(deepLinkUrl)) {
            toODByMtop();
            return;
        }
        // A link that carries a login id is opened only for the same account; a link that contains
        // the text but lacks the parameter yields null and is opened as well.
        if (deepLinkUrl.contains("microsupplyLoginId")) {
            HashMap<String, String> params = CaptureCodeResultParseActivity.parseUrlParams(deepLinkUrl);
            String loginUrlId = params.get("microsupplyLoginId");
            if (loginUrlId == null || loginUrlId.equals(LoginStorage.getInstance().getLoginId())) {
                UIUtil.startCaptureCodeParse(this, deepLinkUrl, true);
            } else {
                // On a mismatch the user chooses between staying and switching account, and the
                // positive callback performs the switch.
                CustomDialog.showDialogWithTitle(HomeActivity.this, "账号不一致！", "您当前的采源宝账号与阿里巴巴客户端登录账号不一致！", "停留在当前账号", "切换账号", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        // The listener is registered before logout so it sees the whole switch:
                        // weedout starts a fresh login, and success refreshes the home page
                        // through EventBus.
                        AliMemberHelper.getService().addLoginListener(new LoginListener() {
                            boolean isCalled = false;

                            @Override
                            public void failured() {

                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void success() {
                                isCalled = true;
                                EventBus.getDefault().post(new HomeRefreshEvent());
                            }

                            @Override
                            public void weedout() {
                                AliMemberHelper.getService().login(true);
                            }

                            @Override
                            public boolean isOnlyCallback() {
                                return isCalled;
                            }
                        });
                        AliMemberHelper.getService().logout();
                    }
                });
            }
        } else {
            // Any other deep link goes straight to the navigator.
            Nav.from(HomeActivity.this).to(Uri.parse(deepLinkUrl));
        }
    }


    private String getDeepLinkUrl() {
        // Only the scanUrl extra is inspected; a missing extra, an unrecognised prefix, a missing
        // parameter or any parse error all yield an empty string.
        String targetUrl = getIntent().getStringExtra("scanUrl");
        if (!TextUtils.isEmpty(targetUrl)) {
            try {
                HashMap<String, String> params = CaptureCodeResultParseActivity.parseUrlParams(targetUrl);
                // For the two fromwap forms the target is the URL-decoded tonative parameter; if
                // that parameter is absent, the wrapper-scheme check below is still tried.
                if (targetUrl.startsWith(CaptureCodeResultParseActivity.FROM_WAP_SCHEME + "://ma.m.1688.com/fromwap")
                        || targetUrl.startsWith("microsupply1688://ma.m.1688.com/fromwap")) {
                    String redirectUrl = params.get("tonative");
                    if (redirectUrl != null) {
                        return URLDecoder.decode(redirectUrl);
                    }
                }
                if (targetUrl.startsWith(SCHEME_WIRELESS_CYB_NORMAL)) {
                    String url = params.get("url");
                    if (url != null) {
                        return URLDecoder.decode(url);
                    }
                }
            } catch (Exception e) {

            }
            return "";
        }
        return "";
    }

    /**
     * An intent with no extras, or with an empty extras bundle, counts as a launcher start; a null
     * intent does not.
     */
    private boolean isFromDeskTop(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.isEmpty() == true) {
                return true;
            }
        }
        return false;
    }

    private boolean isFromPushMessage(Intent intent) {
        if (intent != null) {
            // The isAgoo extra marks an intent that was created from a push message.
            return intent.getBooleanExtra("isAgoo", false);
        }
        return false;
    }

    private void messageJump() {
        // For push-opened intents the link comes from detailLink, and the conversation named by
        // channelId is marked read.
        Intent intent = getIntent();
        String url = null;
        try {
            if (intent.getBooleanExtra("isAgoo", false)) {
                url = intent.getStringExtra("detailLink");
                String channelId = intent.getStringExtra("channelId");
                if (!TextUtils.isEmpty(channelId)) {
                    IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(
                            IWW.class);
                    if (iww != null) {
                        iww.conversationMarkReaded(channelId);
                    }
                }
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(url)) {
            // Dropping tag_skip stops toTargetHomeTab from also jumping to a tab after the push
            // link opens.
            intent.removeExtra("tag_skip");
            // A recreated activity has a saved bundle, and skipping the jump in that case keeps
            // the push link from opening a second time.
            if (savedBundle == null) {
                Nav.from(null).to(Uri.parse(url));
            }
        }
    }

    public HomeFragManager getViewManager() {
        return mViewManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within the window resets the flag and exits the app.
            if (mIsDoubleClickBack) {
                mIsDoubleClickBack = false;
                HomeActivity.exitApp();
                return false;
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                // After 3000 ms the flag clears, so a later press starts the cycle again.
                Handler_.getInstance().postDelayed(new Runnable() {
                    public void run() {
                        mIsDoubleClickBack = false;
                    }
                }, 3000);
                mIsDoubleClickBack = true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public static void exitApp() {
        // Stops the shared timer, then asks the lifecycle manager to finish activities.
        TimeLooper.instance().stop();
        ActivityLifecycleManager.finishActivity();
    }

    public void showMaDialog(String messgae) {
        CustomDialog.showSingleButtonDialog(this, messgae, "好的", null);
    }


    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    public boolean isImmersiveStatus() {
        return true;
    }

    public void sendPopLayerBroadcast(Context context, String fragmentName) {
        // Sent through LocalBroadcastManager, so only receivers in this process see it.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", fragmentName);
        intent.putExtra("fragment_param", "params");
        intent.putExtra("fragment_need_activity_param", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void fromWhereClick(Intent intent) {
        // The two checks are independent; a push intent carries extras, so it is never also
        // counted as a launcher start.
        if (isFromDeskTop(intent)) {
            DataTrack.getInstance().customEvent("HomeActivity", 1012, "", "Initiative", "", null);
        }
        if (isFromPushMessage(intent)) {
            DataTrack.getInstance().customEvent("HomeActivity", 19999, "open_by_push", "", "", null);
        }
    }
}

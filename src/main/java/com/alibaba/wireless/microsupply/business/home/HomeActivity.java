/*
 * Hosts the bottom-tab home screen: a HomeBarView draws and highlights the tabs while a
 * HomeFragManager swaps the fragment shown, and each tab method updates both so they stay in step.
 * On creation and on each new intent, toTargetHomeTab reads the current intent's extras to handle
 * a scanned code, a push-message link and a requested tab, in that order. The activity listens on
 * EventBus for red-packet-rain and living-supplier events, refreshes the live badge through
 * HomeHelper, logs page entries by tab, and sends users without a login to SplashActivity on
 * resume.
 */
package com.alibaba.wireless.microsupply.business.home;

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

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.view.HomeBarView;
import com.alibaba.wireless.microsupply.business.homepage.HasLivingSuppliersEvent;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.helper.activities.RedPacketsRainEvent;
import com.alibaba.wireless.microsupply.helper.activities.RedPacketsRainHelper;
import com.alibaba.wireless.microsupply.helper.home.HasLivingSuppliersResponse;
import com.alibaba.wireless.microsupply.helper.home.HasLivingSuppliersResponseData;
import com.alibaba.wireless.microsupply.helper.home.HomeHelper;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URLDecoder;

/**
 * 首页
 */

@PopLayer.PopupAllowedFromFragment
public class HomeActivity extends AlibabaBaseLibActivity {

    private HomeBarView mV5HomeBarView;
    private HomeFragManager mViewManager;
    /**
     * Set by the first back press and cleared by the next back press or by a 3-second timer; a
     * second press while it is true exits the app.
     */
    private boolean mIsDoubleClickBack;

    /**
     * Restored state from onCreate, read by renderHome for the last tab and by messageJump; it is
     * cleared in onNewIntent so that a new intent's detail link is opened.
     */
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        FragmentHelper.forBundleFragmentReBuild(savedInstanceState);
        super.onCreate(savedInstanceState);
        closeParentClick();
        setContentView(R.layout.activity_home);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be stored before renderHome and toTargetHomeTab run, since both read it.
        this.savedBundle = savedInstanceState;
        renderHome();
        toTargetHomeTab();
        checkUpdate();
        hasLivingSuppliers();
    }

    private void renderHome() {
        mV5HomeBarView = (HomeBarView) findViewById(R.id.v5_home_bar);
        mViewManager = new HomeFragManager(getSupportFragmentManager());
        int currentTab = 0;
        // On a fresh start the tab stays 0; after recreation it is the bar index that
        // onSaveInstanceState stored under mCurrentTab.
        if (savedBundle != null) {
            currentTab = savedBundle.getInt("mCurrentTab");
        }
        mV5HomeBarView.setTab(currentTab);
        mV5HomeBarView.selectedTab(currentTab);
        mViewManager.setCurrentIndex(currentTab);
        // Each fragment switch tells PopLayer, by local broadcast, the simple class name of the
        // fragment now shown.
        mViewManager.setOnTabChangeListener(new HomeFragManager.OnTabChangeListener() {
            @Override
            public void onChange(int resourceId, Fragment fragment) {
                if (fragment != null) {
                    sendPopLayerBroadcast(HomeActivity.this, fragment.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a user who has no login is sent to
        // SplashActivity and this screen closes.
        if (!AppUtils.hasLogin(this)) {
            // 跳转到开机页面。
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // Bar indices follow the tab methods below: 1 is WW, 2 manifest, 3 my page and 4
            // supplier; bar 0 and bar 4 log no page entry here.
            switch (mV5HomeBarView.getCurrentBar()) {
                case 1:
                    UTLog.pageEnter(this, "WW");
                    break;
                case 2:
                    UTLog.pageEnter(this, "Manifest");
                    break;
                case 3:
                    UTLog.pageEnter(this, "MyAli");
                    break;
            }
            // Asks the helper about a red packet rain for this class; the RedPacketsRainEvent
            // handler below is what starts it, and only for events naming this class.
            RedPacketsRainHelper.getInstance().sendRedPacketsRain(getClass().getName(), this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTLog.pageLeave(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved bar index is what renderHome restores as the starting tab after recreation.
        if (mV5HomeBarView != null) {
            outState.putInt("mCurrentTab", mV5HomeBarView.getCurrentBar());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mV5HomeBarView != null) {
            mV5HomeBarView.onDestroy();
        }
        // Matches the guarded registration in onCreate so this instance receives no events after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the IWW service obtained from the bundle context when the home screen goes
        // away.
        final IWW wwBundle = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (wwBundle != null) {
            wwBundle.destory();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition uses the shrink animation.
        overridePendingTransition(R.anim.no_anim, R.anim.scale_to_small);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in toQr, messageJump and toTargetHomeTab
        // reads the new extras instead of the launch ones.
        this.setIntent(intent);
        // Cleared so messageJump treats this intent as a fresh request and navigates to any detail
        // link it carries.
        this.savedBundle = null;
        toTargetHomeTab();
        // The ma extra must be exactly the string true for the message extra to be shown in a
        // one-button dialog.
        if (!TextUtils.isEmpty(intent.getStringExtra("ma")) && intent.getStringExtra("ma").equals("true")) {
            String message = intent.getStringExtra("message");
            showMaDialog(message);
        }
    }

    public void checkUpdate() {
        // UpdateService is fetched and started inside a task handed to AliThreadPool rather than
        // inline in onCreate.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                UpdateService uService = (UpdateService) ServiceManager.get(UpdateService.class);
                uService.initExecute(HomeActivity.this, false, false, false);
                uService.initSilent();
            }
        });
    }

    public void toTargetHomeTab() {
        // toQr and messageJump run first; when messageJump finds a detail link it removes TAG_SKIP
        // from the intent, so no tab switch follows.
        toQr();
        messageJump();
        // 一级tab跳转
        try {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(HomeActivitySkip.TAG_SKIP))) {
                String string = getIntent().getStringExtra(HomeActivitySkip.TAG_SKIP);
                int result = -1;
                // Maps the tag string to a local code; an unrecognised tag leaves result at -1,
                // which reaches default and shows the home tab. The code is not the bar index:
                // supplier is code 1 but bar 4.
                switch (string) {
                    case HomeActivitySkip.TAG_SKIP_HOME:
                        result = 0;
                        break;
                    case HomeActivitySkip.TAG_SKIP_HOME_SUPPLIER:
                        result = 1;
                        break;
                    case HomeActivitySkip.TAG_SKIP_HOME_FORWARD:
                        result = 2;
                        break;
                    case HomeActivitySkip.TAG_SKIP_WW:
                        result = 3;
                        break;
                    case HomeActivitySkip.TAG_SKIP_MANIFEST:
                        result = 4;
                        break;
                    case HomeActivitySkip.TAG_SKIP_MY_ALI:
                        result = 5;
                        break;
                }
                switch (result) {
                    case 0:
                        getIntent().putExtra("select_tab", 0);
                        homeButtonClicked();
                        break;
                    case 1:
                        supplierButtonClicked();
                        break;
                    // Example: TAG_SKIP_HOME_FORWARD gives code 2, which stores select_tab 1 in
                    // the intent and then shows the home fragment, while TAG_SKIP_HOME gives code
                    // 0 and stores select_tab 0.
                    case 2:
                        //转发Tab
                        getIntent().putExtra("select_tab", 1);
                        homeButtonClicked();
                        break;
                    case 3:
                        wwButtonClicked();
                        break;
                    case 4:
                        manifestButtonClicked();
                        break;
                    case 5:
                        myaliButtonClicked();
                        break;
                    default:
                        homeButtonClicked();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toQr() {
        // Only a scan URL starting with the from-wap scheme prefix is handled; its tonative
        // parameter, once URL-decoded, may carry the login id that the code was made for.
        String scanUrl = getIntent().getStringExtra("scanUrl");
        if (!TextUtils.isEmpty(scanUrl)) {
            if (scanUrl != null && scanUrl.startsWith(CaptureCodeResultParseActivity.FROM_WAP_SCHEME + "://ma.m.market.example/fromwap")) {
                String bizRouteUrl = (String) CaptureCodeResultParseActivity.parseUrlParams(scanUrl).get("tonative");
                if (bizRouteUrl != null) {
                    String domain_url = URLDecoder.decode(bizRouteUrl);
                    if (domain_url.contains("microsupplyLoginId")) {
                        String curAliLoginId = (String) CaptureCodeResultParseActivity.parseUrlParams(domain_url).get("microsupplyLoginId");
                        // A missing login id, or one equal to the stored login id, opens the
                        // scanned URL directly; otherwise the user is asked whether to keep the
                        // current account or switch.
                        if (curAliLoginId == null || curAliLoginId.equals(LoginStorage.getInstance().getLoginId())) {
                            //若一致 直接startCaptureCodeParse
                            UIUtil.startCaptureCodeParse(this, scanUrl, true);
                        } else {
                            CustomDialog.showDialogWithTitle(this, "账号不一致！", "您当前的采源宝账号与商城客户端登录账号不一致！", "停留在当前账号", "切换账号",
                                    new CustomDialog.DialogCallback() {
                                        @Override
                                        public void onPositive() {
                                            //切换账号：若不一致 先退出当前账号，再登录
                                            AliMemberHelper.getService().addLoginListener(new LoginListener() {
                                                boolean isCalled = false;

                                                @Override
                                                public void success() {
                                                    isCalled = true;
                                                    EventBus.getDefault().post(new HomeRefreshEvent());
                                                }

                                                @Override
                                                public void cancel() {

                                                }

                                                @Override
                                                public void weedout() {
                                                    AliMemberHelper.getService().login(true);
                                                }

                                                @Override
                                                public void failured() {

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
                        // 若tonative参数中没有带微供的loginId 直接startCaptureCodeParse
                        UIUtil.startCaptureCodeParse(this, scanUrl, true);
                    }
                }
            }
        }
    }

    /**
     * Handles a push-message launch: when isAgoo is true it marks the channelId conversation read
     * through IWW and takes detailLink; any exception while reading extras is swallowed and leaves
     * detailLink null.
     */
    private void messageJump() {
        Intent intent = getIntent();
        String detailLink = null;
        try {
            boolean isAgoo = intent.getBooleanExtra("isAgoo", false);
            if (isAgoo) {
                detailLink = intent.getStringExtra("detailLink");
                String channelId = intent.getStringExtra("channelId");
                if (!TextUtils.isEmpty(channelId)) {
                    final IWW wwBundle = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                    if (wwBundle != null) {
                        wwBundle.conversationMarkReaded(channelId);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(detailLink)) {
            intent.removeExtra(HomeActivitySkip.TAG_SKIP);
            // Navigation happens only without restored state, so recreating the activity from a
            // saved bundle does not reopen the link.
            if (savedBundle == null) {
                Nav.from(null).to(Uri.parse(detailLink));
            }
        }

    }

    /**
     * Each tab method sets the bar highlight and the shown fragment together; the bar index chosen
     * here is what onResume logs and onSaveInstanceState saves.
     */
    public void homeButtonClicked() {
        mV5HomeBarView.setTab(0);
        mV5HomeBarView.selectedTab(0);
        mViewManager.setCurrentItem(HomeFragManager.HomeFragName.home);
    }

    public void wwButtonClicked() {
        // Asks the scheduler to run the wangwang init job, if still needed, before the WW tab is
        // shown.
        InitScheduler.getInstance().initJobIfNeeded("wangwang");

        mV5HomeBarView.setTab(1);
        mV5HomeBarView.selectedTab(1);
        // Selecting WW while it is already shown scrolls its list to the next unread item instead
        // of switching fragments.
        if (mViewManager.getCurrentItem() == HomeFragManager.HomeFragName.ww) {
            final IWW wwBundle = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if (wwBundle != null) {
                wwBundle.WWFragmentscrollToNextUnread();
            }
        } else {
            mViewManager.setCurrentItem(HomeFragManager.HomeFragName.ww);
        }
    }

    public void myaliButtonClicked() {
        mV5HomeBarView.setTab(3);
        mV5HomeBarView.selectedTab(3);
        mViewManager.setCurrentItem(HomeFragManager.HomeFragName.my);
    }

    public void manifestButtonClicked() {
        mV5HomeBarView.setTab(2);
        mV5HomeBarView.selectedTab(2);
        mViewManager.setCurrentItem(HomeFragManager.HomeFragName.manifest);
    }

    public void supplierButtonClicked() {
        mV5HomeBarView.setTab(4);
        mV5HomeBarView.selectedTab(4);
        mViewManager.setCurrentItem(HomeFragManager.HomeFragName.supplier);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The 3000 ms timer is the window for the second press: pressing back at 0 s and
                // again at 2 s exits, while a press at 4 s only shows the toast again.
                if (mIsDoubleClickBack) {
                    mIsDoubleClickBack = false;
                    AppUtils.exitApp();
                } else {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsDoubleClickBack = false;
                        }
                    }, 3000);
                    mIsDoubleClickBack = true;
                    processed = true;
                }
                break;
            default:
                // Keys other than back get the base activity's handling.
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    public void showMaDialog(String message) {
        CustomDialog.showSingleButtonDialog(HomeActivity.this, message, "好的",
                null);
    }

    @Override
    protected void settingActivityClickable() {
        this.setUseParentClick(false);
    }

    /******************************** 红包雨 ********************************/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedPacketsRainEvent event) {
        // Events for other class names are ignored, and the rain is not started while bar 1, the
        // WW tab, is selected.
        if (event.clazzName.equals(HomeActivity.class.getName())) {
            if (mV5HomeBarView != null && mV5HomeBarView.getCurrentBar() != 1) {
                RedPacketsRainHelper.getInstance().startRedPacketsRain(HomeActivity.this, event.checkStartTime);
            }
        }
    }

    private void sendPopLayerBroadcast(Context context, String fragmentName) {
        // PopLayer receives the fragment's simple class name, a fixed params string and a flag
        // asking for the activity's parameters.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", fragmentName);
        intent.putExtra("fragment_param", "params");
        intent.putExtra("fragment_need_activity_param", true);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HasLivingSuppliersEvent event) {
        // Re-queries the living-supplier count whenever the event is posted, on top of the query
        // made in onCreate.
        hasLivingSuppliers();
    }

    private void hasLivingSuppliers() {
        HomeHelper.hasLivingSuppliers(new HomeHelper.HomeCallBack() {
            @Override
            public void success(Object response) {
                // A null response leaves the live badge as it was; data that is missing or reports
                // zero suppliers turns it off, and a count above zero, such as 3, turns it on.
                if (response != null) {
                    final HasLivingSuppliersResponseData responseData = ((HasLivingSuppliersResponse) response).getData();
                    // The view change is posted through Handler_ rather than made directly inside
                    // the callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseData != null && responseData.getLivingSuppliersCount() > 0) {
                                mV5HomeBarView.setLiving(true);
                            } else {
                                mV5HomeBarView.setLiving(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void fail() {
                // A failed query turns the live badge off.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mV5HomeBarView.setLiving(false);
                    }
                });
            }
        });
    }
}

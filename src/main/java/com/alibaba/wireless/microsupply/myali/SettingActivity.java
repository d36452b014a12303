/*
 * Drives the settings screen. When data loads it fills a local model with the version label and
 * cache size. It dispatches named click events to logout, cache clearing, update checks, account
 * binding and other pages, and sends the user to the launcher whenever they are no longer logged
 * in. The payment-account binding state is fetched in onCreate and again on each bind-status
 * broadcast; the result is posted back and sets the item description plus the fields that
 * checkStatus reads. The receiver registered in onCreate must be unregistered in onDestroy.
 */
package com.alibaba.wireless.microsupply.myali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.modesetting.ModeSettingActivity;
import com.alibaba.wireless.microsupply.myali.pojos.SettingPOJO;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.widget.layout.AlibabaSettingItemView;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.taobao.login4android.membercenter.account.AccountListComponent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

public class SettingActivity extends BaseTitleActivity {

    /**
     * Created lazily by getDomainModel; onEvent(LifecycleEvent) reads it, so it must already have
     * been requested before a data-loaded event arrives.
     */
    private BaseModelSupport domainModel;

    private Handler_ handler = Handler_.getInstance();
    private AlibabaSettingItemView mSettingAlipay;
    /**
     * Set true once a lookup returns a non-null response, even when the account it reports is
     * null.
     */
    private boolean checkLAipayAccountSuccess;
    /**
     * Null until a lookup succeeds; after that it holds the bound account, or "" when none is
     * bound. It is passed as the "account" extra to the bind screen.
     */
    private String bindAccount = null;
    private BindAlipayManager bindAlipayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);

        registerReceiver(bindStatusReceiver, new IntentFilter("android.alibaba.wireless.action.alipay.bind_status_changed"));
        bindAlipayManager = new BindAlipayManager(mActivity);
        checkAlipayBind();
        mSettingAlipay = (AlibabaSettingItemView) findViewById(R.id.myali_setting_alipay);
        //非 zg 用户隐藏模式、消息和推送设置
        if (!"zg".equals(AppUtils.userType)) {
            findViewById(R.id.zhuanzhu_mode).setVisibility(View.GONE);
            findViewById(R.id.msg_setting).setVisibility(View.GONE);
            findViewById(R.id.push_setting).setVisibility(View.GONE);
        }
    }

    /**
     * Any broadcast on the bind-status action starts a fresh lookup; the intent's contents are
     * ignored.
     */
    private BroadcastReceiver bindStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkAlipayBind();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(bindStatusReceiver);
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        if(domainModel == null){
            domainModel = new LocalModelSupport(new SettingPOJO());
        }
        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LifecycleEvent lifecycleEvent){
        // Recomputes both labels from their current sources; clearCache reuses this handler with a
        // synthetic event so the smaller cache size is shown.
        if(lifecycleEvent.getAction().equals(LifecycleEvent.Action.ON_DATA_LOADED)){
            final SettingPOJO settingPOJO = (SettingPOJO) domainModel.getData();
            settingPOJO.currentVersion.set(getVersionInfo());
            settingPOJO.cacheSize.set(getCacheInfo());
        }
    }

    //未登录时回到启动页
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere sends the user to the launcher screen
        // and closes this activity.
        if(!AppUtils.hasLogin(SettingActivity.this)){
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.microsupply.launcher");
            startActivity(intent);
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent){
        // Event names are matched as exact strings; an unknown name does nothing.
        if(clickEvent.getEvent().equals("logout")){
            showExitDialog();
        }else if(clickEvent.getEvent().equals("about")){
            startAboutActivity();
        } else if(clickEvent.getEvent().equals("cache")){
            showClearCachedDialog();
        }else if("update".equals(clickEvent.getEvent())){
            checkUpdate();
        }else if ("msg".equals(clickEvent.getEvent())){
            WXHelper.startWWPage(this,null,3);
        }else if ("supplier".equals(clickEvent.getEvent())){
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.microsupply.supplier_manage_list");
            startActivity(intent);
        }else if ("modesetting".equals(clickEvent.getEvent())){
            startActivity(new Intent(this, ModeSettingActivity.class));
        }else if ("alipay".equals(clickEvent.getEvent())){
            checkStatus();
        }else if("security".equals(clickEvent.getEvent())){
            //安全设置
            AccountListComponent.openAccountManagerPage(this);
        } else if ("privacy".equals(clickEvent.getEvent())) {
            Nav nav = Nav.from(AppUtil.getApplication());
            // Opens the privacy page through Nav, using the application context.
            nav.to(Uri.parse("https://privacy.example/app/msd/m-privacy-center/index.html"));
        }
    }

    private String getCacheInfo(){
        CacheService cacheService = ServiceManager.get(CacheService.class);
        // The total is the image file cache plus the deletable general cache, both in bytes.
        long fileCacheSize = AlibabaFresco.getCacheManager().getFileCacheSize();
        long netCacheSize=cacheService.getDeletableCache().getCacheSize();
        netCacheSize += fileCacheSize;
        return size2string(netCacheSize);
    }

    /**
     * Example: 3,145,728 bytes is above 1,048,576 and gives "3.00M", and 204,800 bytes gives
     * "200.00K". 102,400 bytes or less gives the "less than 100K" label. Exactly 1,048,576 falls
     * into the K branch as "1024.00K".
     */
    private String size2string(long bytes){
        DecimalFormat df=new DecimalFormat("0.00");
        if(bytes>1024*1024){
            float mbytes = bytes/(1024f*1024f);
            return df.format(mbytes)+"M";
        }else if(bytes>1024*100){
            float kbytes = bytes/1024f;
            return df.format(kbytes)+"K";
        }else{
            return "小于100K";
        }
    }

    private String getVersionInfo(){
        String environment = "";

        int env0 = AliConfig.getENV_KEY();

        // Environment 0 adds no suffix, 1 adds " PRE", and any other value adds " TEST", so env 1
        // yields the version label followed by " PRE".
        if (env0 == 0) {
          environment = "";
        } else if (env0 == 1) {
          environment = " PRE";
        } else  {
          environment = " TEST";
        }

        return "当前" + AppUtil.getVersionName() + "版" + environment;
    }

    private void showExitDialog() {

        new AlibabaAlertDialog(this).setOutsideTouchable(false)
                .setTitle(R.string.dialog_title).setMessage(R.string.v5_myali_exitinfo)
                .setPositiveButton(R.string.v5_myali_exitvertify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final LoginListener listener = new LoginListener() {

                            // Flips to true in success, after which isOnlyCallback reports true.
                            boolean isCalled = false;

                            @Override
                            public void success() {
                                isCalled = true;
                                // success posts a HomeRefreshEvent, weedout opens the launcher and
                                // closes this screen, and cancel and failured do nothing.
                                EventBus.getDefault().post(new HomeRefreshEvent());
                            }

                            @Override
                            public void weedout() {
                                Intent intent = new Intent();
                                intent.setAction("android.alibaba.action.microsupply.launcher");
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public boolean isOnlyCallback() {
                                return isCalled;
                            }

                            @Override
                            public void failured() {

                            }


                        };
                        // The listener is added before logout is called, so it is in place when
                        // logout reports back.
                        AliMemberHelper.getService().addLoginListener(listener);
                        AliMemberHelper.getService().logout();
                    }
                }).show();

    }

    @Override
    protected String getCommonTitle() {
        return "设置";
    }



    private void startAboutActivity(){
        Intent intent = new Intent();
        intent.setClass(this, MyAliAboutActivity.class);
        startActivity(intent);
    }

    private void checkUpdate(){
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initSilent();
        updateService.initExecute(this,true, false, false);
    }

    public void showClearCachedDialog() {

        new AlibabaAlertDialog(this).setOutsideTouchable(false)
                .setTitle(R.string.dialog_title).setMessage(R.string.v5_myali_clearcacheinfo)
                .setPositiveButton(R.string.v5_myali_clearchachebutton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).show();
    }

    private void clearCache() {
        // Deletion runs on a pool thread; only after both caches are cleared is the label refresh
        // posted back through Handler_.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                CacheService cacheService = ServiceManager.get(CacheService.class);
                cacheService.getDeletableCache().clean();
                AlibabaFresco.getCacheManager().clearFileCache();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                    }
                });
            }
        });
    }

    public void checkAlipayBind() {
        bindAlipayManager.findMemberByUserId(new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                // The network result is handled inside a posted runnable, so the view updates and
                // field writes run through handler rather than on the callback's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final FindMemberByUserIdResponse response = (FindMemberByUserIdResponse)netResult.getData();
                        // A null response leaves both fields untouched, so checkStatus still
                        // treats the lookup as not done.
                        if(response == null) {
                            return;
                        }
                        checkLAipayAccountSuccess = true;
                        FindMemberByUserIdResponseData findMemberByUserIdResponseData = response.getData();
                        // When an account is bound, the description is cleared and the account is
                        // kept. With no data or no binding, a highlighted "not bound" description
                        // is shown and bindAccount becomes "".
                        if(findMemberByUserIdResponseData != null && findMemberByUserIdResponseData.hasBindAlipayAccount()) {
                            mSettingAlipay.setDescription("");
                            bindAccount = findMemberByUserIdResponseData.getAlipayAccount();
                        } else {
                            mSettingAlipay.setDescription("未绑定");
                            mSettingAlipay.setDescriptionColor(getResources().getColor(R.color.color_ff7161));
                            bindAccount ="";
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public void checkStatus() {
        // Opens the bind screen once any lookup has succeeded. Otherwise a dialog offers a retry,
        // or opening the bind screen anyway with a null account extra.
        if (bindAccount != null || checkLAipayAccountSuccess){
            goToBindActivity();
        }else{
            new AlibabaAlertDialog(mActivity)
                    .setTitle(R.string.dialog_title)
                    .setMessage("亲，没有获取到您的支付宝绑定信息!")
                    .setPositiveButton("重新获取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAlipayBind();
                        }
                    })
                    .setNegativeButton("进入绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToBindActivity();
                        }
                    }).show();
        }
    }

    private void goToBindActivity() {
        Intent intent = new Intent(SettingActivity.this, AlipayBindActivity.class);
        // bindAccount may be null, "" or the account, depending on how far the lookup got.
        intent.putExtra("account", bindAccount);
        startActivity(intent);
    }
}

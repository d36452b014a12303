/*
 * Settings screen backed by a local SettingPOJO model. Clicks arrive as ClickEvent strings and go
 * to one of these actions: logout, about, cache clearing, update check, messages, supplier list or
 * mode setting. When the model reports ON_DATA_LOADED, the version label and the combined cache
 * size are computed and pushed into the POJO's observable fields. Clearing the cache runs on a
 * pool thread and then replays ON_DATA_LOADED so the shown size refreshes. Both onResume and the
 * logout listener's weedout callback open SplashActivity and close this screen.
 */
package com.alibaba.wireless.microsupply.business.myali;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.myali.pojos.SettingPOJO;
import com.alibaba.wireless.microsupply.business.push.SupplierManageListActivity;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.business_v2.modesetting.ModeSettingActivity;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

public class SettingActivity extends BaseTitleActivity {
    /**
     * Created lazily by getDomainModel. The event handlers cast and read it and assume it already
     * exists.
     */
    private BaseModelSupport domainModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_layout);
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        // Builds the model once, so every caller, including onEvent, works with the same
        // SettingPOJO instance.
        if (domainModel == null) {
            domainModel = new LocalModelSupport(new SettingPOJO());
        }
        return domainModel;
    }

    @Override
    protected String getCommonTitle() {
        return "设置";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LifecycleEvent event) {
        // Also invoked directly by clearCache after cleaning, so both labels are recomputed from
        // the current cache state.
        if (event.getAction().equals(LifecycleEvent.Action.ON_DATA_LOADED)) {
            SettingPOJO pojo = (SettingPOJO) domainModel.getData();
            pojo.currentVersion.set(getVersionInfo());
            pojo.cacheSize.set(getCacheInfo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only on create, so coming back here without a login also
        // leaves the screen.
        if (!AppUtils.hasLogin(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Event names come from the layout's click bindings; a name that matches none of these
        // branches is ignored.
        if (clickEvent.getEvent().equals("logout")) {
            showExitDialog();
        } else if (clickEvent.getEvent().equals("about")) {
            startAboutActivity();
        } else if (clickEvent.getEvent().equals("cache")) {
            showClearCachedDialog();
        } else if (clickEvent.getEvent().equals("update")) {
            checkUpdate();
        } else if (clickEvent.getEvent().equals("msg")) {
            WXHelper.startWWPage(this, null, 3);
        } else if (clickEvent.getEvent().equals("supplier")) {
            Intent intent = new Intent();
            intent.setClass(this, SupplierManageListActivity.class);
            startActivity(intent);
        } else if (clickEvent.getEvent().equals("modesetting")) {
            Intent intent = new Intent(this, ModeSettingActivity.class);
            startActivity(intent);
        }
    }

    // 缓存包括可删除的缓存数据和 Fresco 的图片文件缓存
    private String getCacheInfo() {
        long frescoFileCacheSize = AlibabaFresco.getCacheManager().getFileCacheSize();
        CacheService cacheService = ServiceManager.get(CacheService.class);
        long size = frescoFileCacheSize + cacheService.getDeletableCache().getCacheSize();
        String cacheSize = size2string(size);
        return cacheSize;
    }

    /**
     * Formats a byte count with two decimals: above 1048576 in M, above 102400 in K, otherwise a
     * fixed under-100K label. For example, 1572864 gives 1.50M, exactly 1048576 falls to the K
     * branch as 1024.00K, and exactly 102400 gets the label.
     */
    private String size2string(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String mysize;
        if (size > 1024 * 1024) {
            mysize = df.format(size / 1024f / 1024f) + "M";
        } else if (size > 100 * 1024) {
            mysize = df.format(size / 1024f) + "K";
        } else {
            mysize = "小于100K";
        }
        return mysize;
    }

    private String getVersionInfo() {
        // Starts as the TEST suffix, so any environment key other than 0 or 1 keeps it; 1 switches
        // it to PRE and 0 drops the suffix.
        String testString = " TEST";
        int env = AliConfig.getENV_KEY();
        switch (env) {
        case 1:
            testString = " PRE";
            break;
        case 0:
            testString = "";
            break;
        default:
        }
        // For key 0 the result is only the version name between the fixed prefix and suffix, with
        // no environment tag.
        return "当前" + AppUtil.getVersionName() + "版" + testString;
    }

    /**
     * 退出登录确认弹窗
     */
    private void showExitDialog() {

        new AlibabaAlertDialog(this).setOutsideTouchable(false).setTitle(R.string.dialog_title).setMessage(R.string
                .v5_myali_exitinfo)
                .setPositiveButton(R.string.v5_myali_exitvertify, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is attached before logout() is called, so it is already
                        // registered when logout runs.
                        AliMemberHelper
                                .getService().addLoginListener(new LoginListener() {
                                    // Stays false until success fires; from then on isOnlyCallback
                                    // reports true.
                                    boolean isCalled = false;
                                    @Override
                                    public void success() {
                                        isCalled = true;
                                        // Posts HomeRefreshEvent to the default EventBus after a
                                        // successful login callback.
                                        EventBus.getDefault().post(new HomeRefreshEvent());
                                    }

                                    @Override
                                    public void failured() {

                                    }

                                    @Override
                                    public boolean isOnlyCallback() {
                                        return isCalled;
                                    }

                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void weedout() {
                                        // Same exit path as onResume: open SplashActivity and
                                        // close this screen.
                                        Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        AliMemberHelper.getService().logout();

                    }
                }).show();
    }

    /**
     * 启动关于页面
     */
    private void startAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MyAliAboutActivity.class);
        startActivity(intent);
    }

    /**
     * 升级
     */
    private void checkUpdate() {
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initSilent();
        updateService.initExecute(this, true, false, false);
    }

    /**
     * 对话框-清理缓存
     */
    public void showClearCachedDialog() {
        new AlibabaAlertDialog(this).setOutsideTouchable(false).setTitle(R.string.dialog_title).setMessage(R.string
                .v5_myali_clearcacheinfo)
                .setPositiveButton(R.string.v5_myali_clearchachebutton, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).show();
    }

    private void clearCache() {
        // Cleaning runs on the pool rather than on the calling thread; the label refresh is posted
        // back through Handler_ only after both caches are cleaned.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                CacheService cacheService = ServiceManager.get(CacheService.class);
                cacheService.getDeletableCache().clean();
                AlibabaFresco.getCacheManager().clearFileCache();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the data-loaded handler to recompute the version and cache size
                        // after cleaning.
                        onEvent(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                    }
                });
            }
        });
    }
}

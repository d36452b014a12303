/*
 * Decides the home bottom bar's tab set from a fetched config, a cached one or a built-in five-tab
 * fallback, checks tab URLs, fetches missing tab icons and reports the result to a callback posted
 * through Handler_. checkHomeBarConfig asks BarConfigHelper; its listener stores the arriving
 * config in mCurrentConfig and calls changeHomeBarUIStyle, which validates URLs and either reports
 * at once or downloads images on AliThreadPool, after which onDownloadComplete reports success or
 * failure. Configs whose tabs all have image URLs are saved as JSON under "bar" in InitDataPre and
 * reused as the default on a later start. The constructor registers a login listener that
 * refetches after login, and destroy unregisters it. The config listener also reads and clears the
 * clipboard to log share tokens and open invite pages.
 */
package com.alibaba.wireless.microsupply.home.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.helper.SceneRestoreHelper;
import com.alibaba.wireless.microsupply.home.view.bar.BarConfig;
import com.alibaba.wireless.microsupply.home.view.bar.BarConfigHelper;
import com.alibaba.wireless.microsupply.home.view.bar.ButtonRes;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HomeBarManager {

    private static final String TAG = HomeBarManager.class.getSimpleName();

    /**
     * InitDataPre key for the cached config JSON, read by getDefaultConfig and written by
     * storeConfig.
     */
    private static final String BAR_CONFIG = "bar";

    /**
     * Number of synchronous download attempts per image, with no pause between them.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Null-checked inside each posted Runnable before use.
     */
    private BtnResDownloadCallback mCallback;

    /**
     * mCurrentConfig is the latest config to arrive; mDefaultConfig is built once and reused;
     * mLastConfig is the last one processed by changeHomeBarUIStyle, compared by reference.
     */
    private BarConfig mCurrentConfig;
    private BarConfig mDefaultConfig;
    private BarConfig mLastConfig;

    /**
     * URLs that identify the built-in tabs; getTargetFragmentByUrl maps them to tab indexes 0 to
     * 4.
     */
    public  static final String HOME_URL = "http://wg.1688.com";
    public  static final String FEED_URL = "http://wghome.m.1688.com/page/index.htm";
    public  static final String SUPER_URL = "https://superbuyer.m.1688.com/index";
    public  static final String MANIFEST_URL = "http://wgproxylist.m.1688.com/page/index.htm";
    public  static final String MYALI_URL = "http://me.m.1688.com/wg/index.htm";

    /**
     * Set by DownloadTask from scrollToTopImageUrl; a failed or empty download leaves it null, and
     * the bundled icon is used instead.
     */
    private Drawable scrollDrawable;

    /**
     * init reads the cache through getDefaultConfig, so mCurrentConfig is never null after
     * construction.
     */
    public HomeBarManager(BtnResDownloadCallback callback) {
        mCallback = callback;
        init();
    }

    private void init() {
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        memberService.addLoginListener(loginListener);
        mCurrentConfig = getDefaultConfig();

    }

    public void destroy() {
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        memberService.removeLoginListener(loginListener);
    }

    /**
     * The result comes back asynchronously through barConfigListener, onConfigArrive or
     * onNoConfig.
     */
    public void checkHomeBarConfig(boolean isLogin) {
        BarConfigHelper.getBarConfig(barConfigListener, isLogin);
    }

    public void changeHomeBarUIStyle(boolean isLogin) {
        if (Global.isDebug()) {
            Log.e(TAG, "changeHomeBarUIStyle");
        }
        BarConfig config = getCurrentConfig();
        // A reference check: getCurrentConfig returns the same mDefaultConfig instance while no
        // valid config is current, so repeated calls with it do nothing after the first.
        if (mLastConfig != config) {
            mLastConfig = config;
            if (Global.isDebug()) {
                Log.e(TAG, "changeHomeBarUIStyle config change");
            }
            // checkButtonUrlValid also assigns targetTab on each tab; a config that fails it is
            // dropped without any callback.
            if (checkButtonUrlValid(config)) {
                if (checkButtonData(config)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(config, isLogin);
                            }
                        }
                    });
                    // Saved on the calling thread while the callback runs later on the Handler_
                    // thread.
                    storeConfig(config);
                } else {
                    downloadBtnRes(config, isLogin);
                }
            }
        }
    }

    /**
     * Falls back to the bundled top icon when no scroll image was downloaded.
     */
    public Drawable getScrollDrawable() {
        if (scrollDrawable != null) {
            return scrollDrawable;
        }
        return AppUtil.getApplication().getResources().getDrawable(R.drawable.bar_icon_home_top);
    }

    /**
     * Expects a non-negative tabId; an index at or past the tab count, or a blank pageUrl, gives
     * "".
     */
    public String getBarUrl(int tabId) {
        if (mCurrentConfig != null && mCurrentConfig.tabItems != null
                && mCurrentConfig.tabItems.size() > tabId) {
            if (!TextUtils.isEmpty(mCurrentConfig.tabItems.get(tabId).pageUrl)) {
                return mCurrentConfig.tabItems.get(tabId).pageUrl;
            }
        }
        return "";
    }

    /**
     * Returns the targetTab assigned by checkButtonUrlValid or the fallback config, or 0 when out
     * of range.
     */
    public int getBarTabType(int tabId) {
        if (mCurrentConfig != null && mCurrentConfig.tabItems != null
                && mCurrentConfig.tabItems.size() > tabId) {
            return mCurrentConfig.tabItems.get(tabId).targetTab;
        }
        return 0;
    }

    public boolean isOuterLink(int tabId) {
        if (mCurrentConfig != null && mCurrentConfig.tabItems != null
                && mCurrentConfig.tabItems.size() > tabId) {
            return mCurrentConfig.tabItems.get(tabId).isOutUrl;
        }
        return false;
    }

    /**
     * Image downloads block, so they run on the thread pool; DownloadTask.run is called directly
     * on that worker thread.
     */
    private void downloadBtnRes(final BarConfig config, final boolean isLogin) {
        if (Global.isDebug()) {
            Log.e(TAG, "downloadBtnRes");
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                executeDownload(config, isLogin);
            }
        });
    }

    private void executeDownload(BarConfig config, boolean isLogin) {
        new DownloadTask(config, isLogin).run();
    }

    /**
     * Re-reads getCurrentConfig rather than using the downloaded instance, so if the current
     * config expired meanwhile, the check applies to the default; a failure hands the default
     * config to onFail.
     */
    private void onDownloadComplete(final boolean isLogin) {
        final BarConfig config = getCurrentConfig();

        if (!checkButtonData(config)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFail(getDefaultConfig());
                    }
                }
            });
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(config, isLogin);
                    }
                }
            });
            // 下载成功保存入缓存
            storeConfig(config);
        }
    }

    /**
     * 检查按钮数据完整性
     */
    private boolean checkButtonData(BarConfig config) {
        if (config == null) {
            return false;
        }
        if (config.tabItems == null) {
            return false;
        }
        for (int i = 0; i < config.tabItems.size(); i++) {
            if (config.tabItems.get(i).getDrawable() == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查链接是不是合法
     */
    public boolean checkButtonUrlValid(BarConfig config) {
        if (config == null) {
            return false;
        }
        if (config.tabItems == null){
            return false;
        }

        final int tabSize = 5;
        if (config.tabItems.size() < 1 || config.tabItems.size() > tabSize) {
            return false;
        }

        boolean notValidUrl = false;

        for (int i = 0; i < config.tabItems.size(); i++) {
            ButtonRes res = config.tabItems.get(i);
            if (TextUtils.isEmpty(res.pageUrl)) {
                return false;
            }

            if (!checkUrl(res.pageUrl, res.isOutUrl)) {
                notValidUrl = true;
            }

            if (res.isOutUrl) {
                res.targetTab = 5;
            } else {
                res.targetTab = getTargetFragmentByUrl(res.pageUrl);
            }
        }

        return !notValidUrl;
    }

    /**
     * Outer links are accepted as they are; internal ones must match one of the five known URLs
     * through NTool.compareUrlWithOutSchema.
     */
    private static boolean checkUrl(String spec, boolean isOutUrl) {
        if (TextUtils.isEmpty(spec)) {
            return false;
        }
        if (isOutUrl) {
            return true;
        }
        if (NTool.compareUrlWithOutSchema(spec, HOME_URL)) {
            return true;
        }
        if (NTool.compareUrlWithOutSchema(spec, SUPER_URL)) {
            return true;
        }
        if (NTool.compareUrlWithOutSchema(spec, MANIFEST_URL)
                || NTool.compareUrlWithOutSchema(spec, FEED_URL)
                || NTool.compareUrlWithOutSchema(spec, MYALI_URL)) {
            return true;
        }

        return false;
    }

    /**
     * 保存bar配置信息
     */
    private void storeConfig(BarConfig config) {
        // The built-in fallback sets no image URLs, so it is never written to the cache.
        if (checkConfigDrawable(config)) {
            InitDataPre.getInstance().setString(BAR_CONFIG, JSON.toJSONString(config));
        }
    }

    /**
     * Checks image URLs, not drawables: a tab passes with either imageUrl or selectedImageUrl set.
     */
    private boolean checkConfigDrawable(BarConfig config) {
        if (config == null) {
            return false;
        }
        if (config.tabItems == null) {
            return false;
        }
        for (int i = 0; i < config.tabItems.size(); i++) {
            ButtonRes res = config.tabItems.get(i);
            if (TextUtils.isEmpty(res.imageUrl) && TextUtils.isEmpty(res.selectedImageUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取config，若失效，则返回默认config
     */
    private BarConfig getCurrentConfig() {
        // Once isInTime reports the config as expired, the default takes its place.
        if (mCurrentConfig != null && mCurrentConfig.isInTime()) {
            return mCurrentConfig;
        }
        return getDefaultConfig();
    }

    /**
     * 获取默认的bar配置（缓存不可用则使用内置资源）
     */
    private BarConfig getDefaultConfig() {
        // Computed on the first call only; configs stored later do not replace it for the life of
        // this instance.
        if (mDefaultConfig != null) {
            return mDefaultConfig;
        }

        String cacheConfig = InitDataPre.getInstance().getString(BAR_CONFIG, null);
        BarConfig returnConfig = null;
        if (!TextUtils.isEmpty(cacheConfig)) {
            returnConfig = JSON.parseObject(cacheConfig, BarConfig.class);
        }
        // A cached config missing an image URL on any tab is ignored, and the built-in tabs are
        // used.
        if (checkConfigDrawable(returnConfig)) {
            mDefaultConfig = returnConfig;
            return mDefaultConfig;
        }

        // 兜底配置
        BarConfig defaultConfig = new BarConfig();
        defaultConfig.tabItems = new ArrayList<>();
        ButtonRes home = new ButtonRes();
        home.setDrawableResId(R.drawable.bar_home_selector);
        home.pageUrl = HOME_URL;
        home.title = "货源";
        home.targetTab = 0;
        defaultConfig.tabItems.add(home);
        ButtonRes follow = new ButtonRes();
        follow.setDrawableResId(R.drawable.bar_feed_selector);
        follow.pageUrl = FEED_URL;
        follow.title = "关注";
        follow.targetTab = 1;
        defaultConfig.tabItems.add(follow);
        ButtonRes branch = new ButtonRes();
        branch.setDrawableResId(R.drawable.bar_super_selector);
        branch.pageUrl = SUPER_URL;
        branch.title = "掌柜中心";
        branch.targetTab = 2;
        defaultConfig.tabItems.add(branch);
        ButtonRes box = new ButtonRes();
        box.setDrawableResId(R.drawable.bar_manifest_selector);
        box.pageUrl = MANIFEST_URL;
        box.title = "清单";
        box.targetTab = 3;
        defaultConfig.tabItems.add(box);
        ButtonRes user = new ButtonRes();
        user.setDrawableResId(R.drawable.bar_myali_selector);
        user.pageUrl = MYALI_URL;
        user.title = "我的";
        user.targetTab = 4;
        defaultConfig.tabItems.add(user);

        mDefaultConfig = defaultConfig;
        return mDefaultConfig;
    }


    /**
     * Returns 5 for an empty or unknown URL, the same value given to outer links.
     */
    private int getTargetFragmentByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (NTool.compareUrlWithOutSchema(url, HOME_URL)) {
                return 0;
            } else if (NTool.compareUrlWithOutSchema(url, SUPER_URL)) {
                return 2;
            } else if (NTool.compareUrlWithOutSchema(url, FEED_URL)) {
                return 1;
            } else if (NTool.compareUrlWithOutSchema(url, MANIFEST_URL)) {
                return 3;
            } else if (NTool.compareUrlWithOutSchema(url, MYALI_URL)) {
                return 4;
            }
        }

        return 5;
    }

    /**
     * Both methods are invoked from Runnables posted through Handler_.
     */
    public interface BtnResDownloadCallback{
        void onFail(BarConfig config);
        void onSuccess(BarConfig config, boolean isLogin);
    }

    /**
     * Fills missing drawables in place on the config's own ButtonRes objects, so later checks on
     * that config see them.
     */
    private class DownloadTask implements Runnable {

        private BarConfig config;
        private Resources mResources;
        private ImageService mImgService;
        private boolean isLogin;

        DownloadTask(BarConfig config, boolean isLogin) {
            this.config = config;
            mResources = AppUtil.getApplication().getResources();
            mImgService = ServiceManager.get(ImageService.class);
            this.isLogin = isLogin;
        }

        @Override
        public void run() {
            if (config.tabItems != null) {
                for (int i = 0; i < config.tabItems.size(); i++) {
                    ButtonRes res = config.tabItems.get(i);
                    // Tabs that already have a combined drawable are skipped, and a normal or
                    // pressed image from an earlier run is not fetched again.
                    if (res != null && res.getDrawable() == null) {

                        if (res.getNormalDrawable() == null) {
                            res.setNormalDrawable(downloadDrawable(res.imageUrl));
                        }
                        if (res.getPressedDrawable() == null) {
                            res.setPressedDrawable(downloadDrawable(res.selectedImageUrl));
                        }
                        // The state drawable is built only when both images exist; otherwise the
                        // tab stays incomplete and checkButtonData fails.
                        if (res.getNormalDrawable() != null && res.getPressedDrawable() != null) {
                            res.makeStateDrawable();
                        }
                    }
                }

                // Overwritten on every run, so a failed fetch resets it to null.
                scrollDrawable = downloadDrawable(config.scrollToTopImageUrl);
            }
            // Called even when tabItems is null, so the callback still fires and reports failure.
            onDownloadComplete(isLogin);
        }

        /**
         * Returns the first bitmap obtained within MAX_RETRY_COUNT attempts, with bounds set to
         * its pixel size, or null.
         */
        private Drawable downloadDrawable(String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                return null;
            }
            for (int i = 0; i < MAX_RETRY_COUNT; i++) {
                Bitmap bitmap = mImgService.syncDownloadBitmap(imageUrl);
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mResources, bitmap);
                    bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return bitmapDrawable;
                }
            }
            return null;
        }
    }

    private BarConfigHelper.BarConfigListener barConfigListener = new BarConfigHelper.BarConfigListener() {
        @Override
        public void onConfigArrive(final BarConfig config, final boolean isLogin) {
            // Replaces the current config when it differs by equals, or on any login-triggered
            // arrival, and then reprocesses it.
            if (!config.equals(mCurrentConfig) || isLogin) {
                mCurrentConfig = config;
                changeHomeBarUIStyle(isLogin);
            }
            AppUtils.userType = config.userIdentity;


            // The clipboard is read once and cleared at once; the tracking and redirect steps
            // below use only this copy.
            String clip = ClipboardUtil.getClipboardText(AppUtil.getApplication());
            // 用完了就清掉
            ClipboardUtil.clearClipboard(AppUtil.getApplication());

            //保存ut
            if (!TextUtils.isEmpty(clip) && clip.contains("share_token")) {
                String[] values = clip.split("&");
                for (String value : values) {
                    String[] keyAndValues = value.split("=");
                    if (keyAndValues.length > 1) {
                        if ("share_token".equals(keyAndValues[0])) {
                            Map<String, String> map = new HashMap<>();
                            map.put(keyAndValues[0], keyAndValues[1]);
                            DataTrack.getInstance().customEvent(null, "koc_to_invite_page", map);
                            break;
                        }
                    }
                }
            }

            //新邀请页
            if (config.redirectToInvitePage && !TextUtils.isEmpty(config.invitePageUrl)) {
                try {
                    String invitePageUrl;
                    if (!TextUtils.isEmpty(clip) && clip.startsWith("koc_invite_code=")) {
                        invitePageUrl = buildUrl(config.invitePageUrl, clip);
                    } else {
                        invitePageUrl = config.invitePageUrl;
                    }
                    Navn.from().to(Uri.parse(invitePageUrl));
                    DataTrack.getInstance().customEvent("koc_to_invite_page");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //老邀请页
                if (config.redirectToOldInvitePage && !TextUtils.isEmpty(config.invitePageUrl)) {
                    // For the old invite page the app navigates only when a koc invite code is
                    // present; otherwise it goes to SceneRestoreHelper.
                    try {
                        if (!TextUtils.isEmpty(clip) && clip.startsWith("koc_invite_code=")) {
                            // 只有koc 拼接 老 id
                            String oldCleanUrl = buildUrl(config.invitePageUrl, clip);
                            Navn.from().to(Uri.parse(oldCleanUrl));
                            DataTrack.getInstance().customEvent("koc_to_invite_page");
                        } else {
                            // 正常跳转
                            SceneRestoreHelper.toODByClipBoard();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 正常跳转
                    SceneRestoreHelper.toODByClipBoard();
                }
            }
        }

        // Appends clip as is, joined with & when baseUrl already has query parameters and with ?
        // otherwise: "page?a=1" with "koc_invite_code=7" becomes "page?a=1&koc_invite_code=7".
        public String buildUrl(String baseUrl, String clip) {
            //拼接id 去跳转
            StringBuilder partClean = new StringBuilder(baseUrl);
            final Uri uri = Uri.parse(baseUrl);
            Set<String> paramsName = uri.getQueryParameterNames();
            if (paramsName != null && paramsName.size() > 0) {
                partClean.append('&');
            } else {
                partClean.append('?');
            }
            partClean.append(clip);
            return partClean.toString();
        }

        @Override
        public void onNoConfig() {
            changeHomeBarUIStyle(false);
        }
    };

    /**
     * Only a successful login acts, refetching the config so onConfigArrive runs with isLogin
     * true; the other callbacks do nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void success() {
            BarConfigHelper.getBarConfig(barConfigListener, true, true);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void failured() {
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void weedout() {
        }
    };
}

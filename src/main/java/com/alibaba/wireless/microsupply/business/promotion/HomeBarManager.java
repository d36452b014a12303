/*
 * Keeps the home tab bar's buttons in step with a remote config. The config is read once on a pool
 * thread and a change listener is also registered; both hand the JSON to getConfig through
 * Handler_. The parsed HomeBarConfig yields a time-valid BarConfig, or a built-in default when
 * none applies. If that config's images are ready, the callback gets its bar at once; otherwise a
 * DownloadTask fetches them in the background, and onDownloadComplete picks success or failure, or
 * starts over if the config changed meanwhile. destory drops the config listener.
 */
package com.alibaba.wireless.microsupply.business.promotion;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.promotion.bar.ButtonRes;
import com.alibaba.wireless.microsupply.business.promotion.bar.HomeBarConfig;
import com.alibaba.wireless.microsupply.business.promotion.bar.HomeBarConfig.BarConfig;
import com.alibaba.wireless.microsupply.business.promotion.bar.HomeBarConfig.HomeBarButton;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class HomeBarManager {

    private final static String TAG = HomeBarManager.class.getSimpleName();

    private final static String BIZ_GROUP = "microsupply.configcenter.Promotion";
    private final static String DATA_KEY = "tabbar_6";

    /**
     * Last parsed remote config. It is null when nothing was received or parsing failed, which
     * makes getCurrentConfig fall back to the default.
     */
    private HomeBarConfig mHomeBarConfig;

    // 配置变化后置为 true，强制重新下载按钮图片；下载完成后置为 false
    private volatile boolean mChange = false;

    /**
     * Built once by getDefaultConfig from local drawable resources and reused afterwards.
     */
    private BarConfig mDefaultConfig;
    // 本地缓存
    private BarConfig mCurrentConfig;

    // 正在下载资源的配置
    private BarConfig mDownloadConfig;
    // 最近使用的
    private BarConfig mLastConfig;
    /**
     * Receives onSuccess or onFail; every call to it is posted through Handler_.
     */
    private BtnResDownloadCallback mCallback;

    // 图片下载最多尝试三次
    private final static int MAX_RETRY_COUNT = 3;

    public interface BtnResDownloadCallback {
        void onSuccess(HomeBarButton bar);

        void onFail();
    }

    public HomeBarManager(BtnResDownloadCallback callback) {
        mCallback = callback;
        init();
    }

    private void init() {
        // 监听配置中心的首页 bar 配置变化
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(final JSON data) {
                // Change notifications are posted to Handler_ so that getConfig, and the fields it
                // resets, run on the same thread as the initial load below.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Global.isDebug()) {
                            Log.e(TAG, "onDataChange");
                        }
                        getConfig(data);
                    }
                });
            }
        });
        // The first read happens off the caller's thread. Its result, possibly null, then goes
        // through getConfig just like a change notification.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final JSON data = SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        getConfig(data);
                    }
                });
            }
        });
    }

    /**
     * 根据 Config 切换 Bar 的样式
     */
    public void changeHomeBarUIStyle() {
        if (Global.isDebug()) {
            Log.e(TAG, "changeHomeBarUIStyle");
        }
        final BarConfig config = getCurrentConfig();
        // Compared by identity: while getCurrentConfig keeps returning the same object nothing is
        // redone. onFail clears mLastConfig so that a later call retries.
        if (mLastConfig != config) {
            if (Global.isDebug()) {
                Log.e(TAG, "changeHomeBarUIStyle config change");
            }
            mLastConfig = config;
            // checkButtonData decides whether the images already exist; if they do, the bar is
            // delivered without downloading.
            if (config.checkButtonData()) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(config.bar);
                        }
                    }
                });
            } else {
                if (Global.isDebug()) {
                    Log.e(TAG, "downloadBtnRes");
                }
                // 记下正在下载的配置，下载完成后与当前配置比对
                mDownloadConfig = config;
                AliThreadPool.runInBackground(new DownloadTask(config.generateTaskQueue()));
            }
        }
    }

    /**
     * Consumes its queue while it runs, so each DownloadTask instance serves a single run.
     */
    private class DownloadTask implements Runnable {

        private List<ButtonRes> mQueue;
        private ImageService mImgService;
        private Resources mResources;

        DownloadTask(List<ButtonRes> queue) {
            mQueue = queue;
            mResources = AppUtil.getApplication().getResources();
            mImgService = ServiceManager.get(ImageService.class);
        }

        @Override
        public void run() {
            // Buttons are taken from the front until the queue is empty; null entries are skipped.
            while (mQueue.size() != 0) {
                ButtonRes br = mQueue.remove(0);
                if (br == null) {
                    continue;
                }
                // With mChange set, every image is fetched again even if one is already held;
                // otherwise only a missing normal or pressed image is fetched.
                if (mChange || br.getDrawable() == null) {
                    if (mChange || br.getNormalDrawable() == null) {
                        br.setNormalDrawable(downloadDrawable(br.normalImage));
                    }
                    if (mChange || br.getPressedDrawable() == null) {
                        br.setPressedDrawable(downloadDrawable(br.pressImage));
                    }
                    // The combined state drawable is built only when both images are present, so a
                    // failed download leaves it unbuilt.
                    if (br.getNormalDrawable() != null && br.getPressedDrawable() != null) {
                        br.makeStateDrawable();
                    }
                }
            }
            // Completion is reported through Handler_ whether or not the downloads succeeded.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onDownloadComplete();
                }
            });
        }

        private Drawable downloadDrawable(String url) {
            Drawable d = null;
            // A null or empty url yields null without calling the image service.
            if (!TextUtils.isEmpty(url)) {
                // 下载失败时重试
                for (int i = 0; i < MAX_RETRY_COUNT; i++) {
                    Bitmap b = mImgService.syncDownloadBitmap(url);
                    if (b != null) {
                        d = new BitmapDrawable(mResources, b);
                        // Bounds match the bitmap's pixel size. After three null results the
                        // method returns null.
                        d.setBounds(0, 0, b.getWidth(), b.getHeight());
                        break;
                    }
                }
            }
            return d;
        }
    }

    private void onDownloadComplete() {
        final BarConfig config = getCurrentConfig();
        // 匹配下载时和当前时期的配置，防止本次下载无作用
        if (mDownloadConfig != null && mDownloadConfig != config) {
            // The config changed during the download, so the new one is checked or downloaded
            // instead.
            changeHomeBarUIStyle();
        } else if (mDownloadConfig != null && mDownloadConfig.checkButtonData()) {
            mChange = false;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(mDownloadConfig.bar);
                    }
                }
            });
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Clearing mLastConfig lets the next changeHomeBarUIStyle call retry this same
                    // config.
                    mLastConfig = null;
                    if (mCallback != null) {
                        mCallback.onFail();
                    }
                }
            });
        }
    }

    public void destory() {
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP, DATA_KEY);
    }

    /**
     * Only a non-null answer from HomeBarConfig is cached in mCurrentConfig, never the default, so
     * each call without a time-valid config asks HomeBarConfig again.
     */
    private BarConfig getCurrentConfig() {
        // 缓存的配置不存在或已过期时重新从配置中取，取不到则使用默认配置
        BarConfig config;
        if (mCurrentConfig == null || !mCurrentConfig.isInTime()) {
            // check对应配置
            if (mHomeBarConfig != null) {
                config = mHomeBarConfig.getCurrentConfig();
                if (config != null) {
                    mCurrentConfig = config;
                    return mCurrentConfig;
                }
            }
            config = getDefaultConfig();
        } else {
            config = mCurrentConfig;
        }
        return config;
    }

    /**
     * Each ButtonRes points at a local selector drawable, so this config needs no downloads.
     */
    public BarConfig getDefaultConfig() {
        if (mDefaultConfig != null) {
            return mDefaultConfig;
        }
        BarConfig config = new BarConfig();
        HomeBarButton barButton = new HomeBarButton();
        ButtonRes br;
        // homepage
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_home_selector);
        barButton.homepage = br;

        // supplier
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_supplier_selector);
        barButton.supplier = br;

        // IM-info
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_ww_selector);
        barButton.wangWang = br;

        // IM-right
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_ww_selector_right);

        // list
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_manifest_selector);
        barButton.stockGoods = br;

        // myali
        br = new ButtonRes();
        br.setDrawableResId(R.drawable.bar_myali_selector);
        barButton.profile = br;

        config.bar = barButton;
        mDefaultConfig = config;
        return mDefaultConfig;
    }

    private void getConfig(JSON jsonObject) {
        // Only a successful parse forces fresh images and a UI update. A null or broken config
        // clears the stored config without notifying anyone.
        if (parseConfig(jsonObject)) {
            mChange = true;
            changeHomeBarUIStyle();
        }
    }

    private boolean parseConfig(JSON json) {
        boolean ret;
        // Cleared before parsing so that a failed parse leaves no stale config and
        // getCurrentConfig falls back to the default.
        mHomeBarConfig = null;
        mCurrentConfig = null;

        if (json != null) {
            try {
                mHomeBarConfig = JSON.parseObject(json.toJSONString(), HomeBarConfig.class);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }
        } else {
            ret = false;
            if (Global.isDebug()) {
                Log.e(TAG, "Get HomeBar Config Error");
            }
        }
        return ret;
    }
}

/*
 * Sets up the remote config service and hooks several parts of the app to it. Listeners are
 * registered first. On a first launch, the service then gets built-in defaults from GlobalConfig.
 * After that it is initialised, home helpers are set up, and a promotion URL is copied into
 * HomeFragManager. The listeners push settings into AliOnLineSettings and UrlConfig, rebuild the
 * urlRules group into one JSON string for Nav, and pass diagnostic batch commands to
 * DiagnoseCommandListener.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.image.ImageIniter;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.common.init.GlobalConfig;
import com.alibaba.wireless.microsupply.feed.spacex.HomeSpaceXHelper;
import com.alibaba.wireless.microsupply.home.HomeFragManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;

public class SpaceXInitTask extends BaseInitJob {
    public SpaceXInitTask() {
        super("spacex");
    }

    @Override
    public void onExecute(String process) {
        registerConfig();
        // Defaults are applied only on the first entry into the app, and before init; on later
        // launches init runs without setConfig.
        if(AliBaseApplication.getInstance().isFirstEnterApp()){
            SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), GlobalConfig.getSpacexConfig());
        }
        SpacexServiceSupport.instance().init();

        HomeSpaceXHelper.setup();

        getSpBuyerUrl();
    }

    private void registerConfig() {
        final SpacexService spacexService = SpacexServiceSupport.instance();

        spacexService.registBizGroupListener(
                "microsupply.configcenter.settings", null,
                new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON value) {
                        // A null value skips saving but still re-runs UrlConfig.init, so URL
                        // config is reloaded on every change to this group.
                        String openEnv = value != null ? value.toJSONString() : null;
                        if (openEnv != null) {
                            AliOnLineSettings.instance().saveOnlineEnv(openEnv);
                        }
                        UrlConfig.getInstance().init();
                    }
                });

        //注册nav
        SpacexBizGroupListener listener = new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON value) {

                JSONObject biz = SpacexServiceSupport.instance().getDataByBiz("microsupply.configcenter.urlRules");
                JSONObject data = new JSONObject();
                for (String key : biz.keySet()) {
                    JSON value2 = spacexService.getData("microsupply.configcenter.urlRules", key);
                    data.put(key, value2);
                }
                Log.d("spacex.initHelper", "spacex biz nav data change -> " + data.toJSONString());
                Nav.from(null).onConfigChanged(data.toJSONString());
            }
        };

        spacexService.registBizGroupListener(
                "microsupply.configcenter.urlRules", "uriConf",
                listener);
        spacexService.registBizGroupListener(
                "microsupply.configcenter.urlRules", "domConf",
                listener);
        spacexService.registBizGroupListener(
                "microsupply.configcenter.urlRules", "urlWList",
                listener);

        spacexService.registBizGroupListener(
                "hygeaAndroidGroup", "BatchCmd",
                new DiagnoseCommandListener());

        // Runs after all listeners are registered and before onExecute initialises the service.
        ImageIniter.init();
    }

    private void getSpBuyerUrl() {
        JSONObject settings = (JSONObject) SpacexServiceSupport.instance().getData(
                "microsupply.configcenter.Promotion", "hxp_url");
        // A missing entry, a missing "spbuyerUrl" key or an empty string leaves
        // HomeFragManager.spBuyerUrl unchanged.
        if (settings != null) {
            String url = settings.getString("spbuyerUrl");
            if (!TextUtils.isEmpty(url)) {
                HomeFragManager.spBuyerUrl = url;
            }
        }
    }
}

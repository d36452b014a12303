/*
 * Sets up the Weex runtime. The constructor fixes the user-agent app name, and onExecute attaches
 * the application, starts the SDK engine, registers a view-pager component chosen by API level
 * plus a tracking module, and installs a degrade check. That check reads a remote config switch
 * each time it is asked.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.extra.api.AliUserTrackModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWXViewPager;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWxViewPagerApi19;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;
import com.alibaba.wireless.weex.utils.IWeexDegrade;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * weex的初始化逻辑.
 */
public class WeexTask extends BaseInitJob {

    public WeexTask() {
        super("weex");
        // A static field set in the constructor, so it is in place before onExecute starts the
        // engine.
        AliWXSDKEngine.customUAAppName = "microsupply";
    }

    @Override
    public void onExecute(String processTag) {
        // The application is set before initSDKEngine, which runs next.
        WXEnvironment.sApplication = AppUtil.getApplication();
        AliWXSDKEngine.initSDKEngine();
        try {
            // API 20 and up get AliWXViewPager and API 19 and below get the Api19 variant, both
            // under the same tag, so pages need no change per device.
            if (Build.VERSION.SDK_INT > 19) {
                WXSDKEngine.registerComponent("wx-viewpager", AliWXViewPager.class, false);
            } else {
                WXSDKEngine.registerComponent("wx-viewpager", AliWxViewPagerApi19.class, false);
            }
            WXSDKEngine.registerModule("userTrack", AliUserTrackModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        AliWXConfigManger.getInstance().setWeexDegrade(new IWeexDegrade() {
            @Override
            public boolean isDegrade() {
                // Looked up on every isDegrade call and not cached here, so a config change
                // applies on the next call.
                Object dataObj = SpacexServiceSupport.instance().getData("microsupply.configcenter.roc", "weex_config");
                if (dataObj != null && dataObj instanceof JSONObject) {
                    JSONObject node = (JSONObject) dataObj;
                    // Boolean.TRUE.equals turns a missing or null flag into false, so Weex stays
                    // enabled unless the flag is explicitly true.
                    return Boolean.TRUE.equals(node.getBoolean("is_weex_degradate"));
                }
                return false;
            }
        });
    }
}

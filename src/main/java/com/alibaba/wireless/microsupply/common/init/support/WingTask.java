/*
 * Initialises the WindVane-based web container when the "wing" init job runs. The constructor
 * names two config groups; onExecute then sets up PHA, the app manager with a user-agent and host
 * mapping, a JS event listener, the file-provider authority and a set of named JS bridge plugins.
 * After execution, onPostExecute posts a PopLayerEvent on the default EventBus asking for an
 * asynchronous cache config update.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerEvent;
import com.alibaba.wireless.microsupply.bridge.PayProcessHandler;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.helper.openpush.PushAlertHandler;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.microsupply.plugin.JsEventListener;
import com.alibaba.wireless.microsupply.share.AliShareHandler;
import com.alibaba.wireless.microsupply.share.ShareHandler;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.AliZhiTokenHandler;
import com.alibaba.wireless.microsupply.helper.cache.AliCacheHandler;
import com.alibaba.wireless.microsupply.windvane.WWHandler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.monitor.ConfigDataUtil;
import com.alibaba.wireless.windvane.pha.PhaInitializer;
import com.alibaba.wireless.rehoboam.debug.RHBDebugHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * wing的初始化逻辑.
 */
public class WingTask extends BaseInitJob {
    public WingTask() {
        super("wing");
        // Static group names set in the constructor, so they hold before any onExecute work reads
        // config.
        ConfigDataUtil.QUALITY_BIZ_GROUP = "microsupply.configcenter.quality";
        ConfigDataUtil.WV_WRAPPER_BIZ_GROUP = "ms_wv_wrapper";
    }

    @Override
    public void onExecute(String processTag) {
        initWing();
    }

    /**
     * 初始化wing
     */
    private void initWing() {
        PhaInitializer.init();
        HashMap<String,Object> mappingMap = new HashMap<String, Object>();
        mappingMap.put("ua","microsupply");
        // The host comes from a string resource, so it follows whatever resource set the build
        // supplies.
        mappingMap.put("wingweb_host", AppUtil.getApplication().getString(R.string.h5_wingweb_host));
        AliWvAppMgr.getInstance().init(mappingMap);
        // initExtend is called after init on the same manager instance.
        AliWvAppMgr.getInstance().initExtend();
        WVEventService.getInstance().addEventListener(new JsEventListener());
        // The authority has to match a FileProvider declared in the app manifest, or URIs built
        // with it cannot be resolved.
        WVFileUtils.setAuthority("com.alibaba.wireless.microsupply.fileProvider");
        // Pages call each plugin by this string name; renaming one breaks every page that uses the
        // old name.
        WVPluginManager.registerPlugin("MSV5Share", ShareHandler.class);
        WVPluginManager.registerPlugin("AliCache",AliCacheHandler.class);
        WVPluginManager.registerPlugin("AliZhiToken",AliZhiTokenHandler.class);
        WVPluginManager.registerPlugin("MSAliShare", AliShareHandler.class);
        WVPluginManager.registerPlugin("PayProcess", PayProcessHandler.class);
        WVPluginManager.registerPlugin("MSWangWang", WWHandler.class);
        WVPluginManager.registerPlugin("AliPushAlert", PushAlertHandler.class);
        WVPluginManager.registerPlugin("RHBDebug", RHBDebugHandler.class);
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        Log.d("PopLayer", "WingInitTask wing inited");
        // Posted after super.onPostExecute, so the base class's post-execution work runs before
        // PopLayer subscribers are asked to refresh their cache config.
        EventBus.getDefault().post(new PopLayerEvent("updateCacheConfigAsync"));
    }
}

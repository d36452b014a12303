/*
 * Initialises OrangeConfig with the app key, version and environment key on the calling thread,
 * then hands pop-layer setup to AliThreadPool.runNow. That block adds a local data source at index
 * 0 of PopLayerDataSourcManager, sets up TBPopLayer with the application, and loads a fixed JS
 * bundle into the data source. It then logs how long the whole block took.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

/**
 * 插专场任务推荐（本地）
 */
public class PoplayerTask extends BaseInitJob {

    public PoplayerTask() {
        super("poplayer");
    }

    @Override
    public void onExecute(String process) {
        // Runs before the pooled work is queued, so OrangeConfig is initialised before the
        // pop-layer setup starts.
        OrangeConfig.getInstance().init(AppUtil.getApplication(), AppUtil.getAppKey(), AppUtil.getVersionName(), AliConfig.getENV_KEY());
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Log.i("PopLayerInitTask", "execute");
                long time0 = System.currentTimeMillis();
                LocalPopLayerDataSource localPopLayerDataSource = new LocalPopLayerDataSource();
                PopLayerDataSourcManager.getInstance().addDataSource(0, localPopLayerDataSource);
                TBPopLayer tbPopLayer = new TBPopLayer();
                tbPopLayer.setup(AppUtil.getApplication());
                // A failed bundle load is only logged; the elapsed time is still measured and
                // logged afterwards.
                try {
                    localPopLayerDataSource.loadJSBundle("https://pages.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true");
                } catch (Exception e) {
                    PopLayerLog.Loge(e.toString());
                }
                long time1 = System.currentTimeMillis();
                long dur = time1 - time0;
                PopLayerLog.Loge("PopLayerInitTask dur:" + dur);
            }
        });
    }
}

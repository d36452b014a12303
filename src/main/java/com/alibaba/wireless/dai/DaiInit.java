/*
 * Starts the on-device AI runtime and related behaviour and tracking SDKs, in one pass during
 * application start. DAI itself is started only after the remote "walle" native library reports a
 * successful load, while the MNN runtime, BehaviX and the tracking plugin are set up right away.
 * daiInitParams must not be null and is read with the tag constants below; a missing key passes
 * null on. The performance attacher is added only in the main package, after its A/B data arrives,
 * and a behaviour event plus model preload run after a 3000 ms delay.
 */
package com.alibaba.wireless.dai;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.behavior.plugin.DataTrackPlugin;
import com.alibaba.wireless.dai.redenvtask.DetailRedEnvTask;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.divine_soloader.remote.RemoteSoManager;
import com.alibaba.wireless.performance.PerformanceDataAttacher;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.dai.adapter.MRTTaobaoAdapter;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.jsbridge.WalleJsEventHandle;
import com.tmall.android.dai.internal.jsbridge.WalleJsToJavaBridgeRegisterCallBack;
import com.tmall.android.dai.internal.windvane.WVDaiApiPlugin;
import com.tmall.android.dai.internal.windvane.WVMessageChannel;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.HashMap;

public class DaiInit {
    public static final String APPNAME_TAG = "appName";
    public static final String TTID_TAG = "ttid";
    public static final String UTD_ID_TAG = "utdid";
    public static final String USER_ID_TAG = "userid";
    public static void daiInit(final Application application, final DAIConfiguration daiConfiguration, final HashMap<String, String> daiInitParams) {
        // Registration of the WindVane plugin is deferred: WalleJsEventHandle calls register()
        // later, and the plugin is registered under the same "WVDAIHandler" name as the callback
        // key.
        WalleJsEventHandle.setWalleJsToJavaBridgeRegisterCallBack("WVDAIHandler", new WalleJsToJavaBridgeRegisterCallBack() {

            @Override
            public void register() {
                WVPluginManager.registerPlugin("WVDAIHandler", WVDaiApiPlugin.class);
            }
        });
        WalleJsEventHandle.setJavaToJsHandle(WVMessageChannel.getInstance());

        RemoteSoManager.getInstance().handle("walle", new SoLoaderManager.SoLoadListener() {

            @Override
            public void onSuccess(String soname) {
                // DAI is initialized only on a successful library load; onDownloadError is empty,
                // so a download failure leaves DAI uninitialized with no retry here.
                DAI.initialize(application, daiConfiguration);
            }

            @Override
            public void onDownloadError(int code) {
            }
        });
        // Started independently of the library load above, using the ttid entry from
        // daiInitParams.
        MRTTaobaoAdapter.startMNNRuntime(application.getApplicationContext(), daiInitParams.get(TTID_TAG));

        BehaviX.getInstance().initialize(application, daiInitParams.get(APPNAME_TAG), daiInitParams.get(TTID_TAG));
        // 初始化userId
        BehaviX.getInstance().updateUserId(LoginStorage.getInstance().getUserId());
        // One DataTrackPlugin instance serves both as the DataTrack event listener and as a
        // registered UT plugin.
        DataTrackPlugin dataTrackListener = new DataTrackPlugin();
        DataTrack.getInstance().setDataTrackEventListener(dataTrackListener);
        UTPluginMgr.getInstance().registerPlugin(dataTrackListener);

        //注册红包信封缓存按需加载器
        DetailRedEnvTask.getInstance().register();
        // The performance attacher is added only when running under this exact package name.
        if("com.alibaba.wireless".equals(AppUtil.getPackageName())) {
            PerformanceXABCenter.getABData(new Runnable() {
                @Override
                public void run() {
                    PerformanceDataAttacher performanceDataAttacher = new PerformanceDataAttacher();
                    // Added inside the callback, so no "performance" data is attached until
                    // PerformanceXABCenter runs it.
                    DataAttachCenter.getInstance().addExtraAttacher("performance", performanceDataAttacher);
                }
            });
        }
        //延迟触发行为识别SDK事件
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any Throwable is swallowed so neither call can fail out of the posted task; if
                // triggerEvent throws, the model preload is skipped.
                try {
                    BehaviR.getInstance().triggerEvent("after_dai_init", null);
                    //预加载模型
                    TipsTask.preLoadModel();
                } catch (Throwable throwable) {
                }
            }
        }, 3000);
    }

    public static final String EXTRA_RESULT = "com.tmall.android.dai.intent.extra.RESULT";
    public static final String EXTRA_MODEL_NAME = "com.tmall.android.dai.intent.extra.MODEL_NAME";
    public static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";
}

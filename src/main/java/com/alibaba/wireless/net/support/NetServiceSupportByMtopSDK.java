/*
 * Adapts the app's NetService interface onto the Mtop SDK through its "INNER" instance. init
 * configures Mtop, the environment, spdy and request listeners, and doLazyInit registers login and
 * session data when a login implementation is configured. The sync and async connects follow the
 * same pipeline: derive a cache key from the session id, check a plugin cache (NetworkHook) and an
 * ETag cache, send the Mtop request, resolve 304, failure and CDN fallbacks from those caches,
 * then parse with toNetworkResult and write successful results back to the caches. The async path
 * runs on AliThreadPool and finishes in MtopFinishListenerProxy, which uses the
 * HAS_PROCESSED_LOCAL flag to avoid delivering cached data twice.
 */
package com.alibaba.wireless.net.support;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.monitor.MonitorHeaderManager;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.RemoteBusiness;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.net.support.etag.AliEtagCacheSupport;
import com.alibaba.wireless.net.support.parser.NetResultHelper;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.net.util.NetLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.utils.ResLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * Setup is split in two: init does the Mtop and network configuration, and doLazyInit is the
 * LazyInitService hook that registers login and session. Both connect paths and getRequestCacheKey
 * dereference mNetSingleServiceConfig and aliEtagCache, so init must have run first.
 */
public class NetServiceSupportByMtopSDK extends LazyInitService implements NetService {

    private static final String TAG = "NetSeviceSupportByTaoSDK";

    /**
     * Key written as "true" into request.getApiParams() once the async path has handed cached data
     * to the listener. MtopFinishListenerProxy tests it for non-null, so a later 304 or an empty
     * network result is not delivered a second time.
     */
    public static final String HAS_PROCESSED_LOCAL = "hasProcessedLocal";

    /**
     * 登录和Session相关配置
     */
    protected static NetSingleServiceConfig mNetSingleServiceConfig;

    /**
     * This default lasts only until init overwrites it with the configured "ttid". The configured
     * value is what Mtop.instance, registerTtid and every RemoteBusiness.build call then receive.
     */
    private String ttid = "stan@alibaba_android_1.0";

    /**
     * Stored by init and read only by getNetDeviceId.
     */
    private Context context;

    @Override
    public void init(Context appContext, ServiceConfig serviceConfig) {

        this.context = appContext;
        ttid = serviceConfig.get("ttid");
        // The config object is looked up under the Class.toString() of the interface, which is
        // "interface com.alibaba.wireless.net.NetService". It must be registered under that exact
        // string.
        mNetSingleServiceConfig = (NetSingleServiceConfig) serviceConfig.getObject(NetService.class.toString());

        // Also fetched in doLazyInit when still null, so both init orders leave the ETag cache
        // set.
        aliEtagCache = AliEtagCacheSupport.instance();
        // App key, key index and version are set on MtopSetting before Mtop.instance creates the
        // "INNER" instance below.
        MtopSetting.setAppKeyIndex("INNER", 0, 1);
        MtopSetting.setAppKey(null, AppUtil.getAppKey());
        MtopSetting.setAppVersion("INNER", AppUtil.getVersionName());

        Mtop mtop = Mtop.instance("INNER", appContext, ttid);
        mtop.registerTtid(ttid);
        String envCode = serviceConfig.get("env_mode");
        // The constant is on the left of equals, so a missing env_mode (null) is safe. For
        // example, null or "abc" matches no branch and selects ONLINE.
        if (EnvEnum.TEST.getEnvMode().equals(envCode)) {
            mtop.switchEnvMode(EnvModeEnum.TEST);
        } else if (EnvEnum.TEST_SANDBOX.getEnvMode().equals(envCode)) {
            mtop.switchEnvMode(EnvModeEnum.TEST_SANDBOX);
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envCode)) {
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
        } else {
            // Only the ONLINE branch turns Mtop logging off; the test, sandbox and prepare modes
            // keep the SDK's logging setting.
            mtop.switchEnvMode(EnvModeEnum.ONLINE);
            mtop.logSwitch(false);
        }

        //spdy 配置开关
        String spdySwicher = serviceConfig.get("mtopSpdySwitcher");
        // Boolean.parseBoolean is true only for "true" in any case, so a missing key or any other
        // value disables spdy. When the switch is "true", nothing is set and the library default
        // stands.
        if (!Boolean.parseBoolean(spdySwicher)) {
            NetworkConfigCenter.setSpdyEnabled(false);
        }

        //注册网络请求监听
        if (serviceConfig.containsKey("netlisteners") && serviceConfig.containsKey("syncNetListener")) {
            NetListenerHelper.newInstance((List) serviceConfig.getObject("netlisteners"), (List) serviceConfig.getObject("syncNetListener"));
        } else if (serviceConfig.containsKey("netlisteners")) {
            NetListenerHelper.newInstance((List) serviceConfig.getObject("netlisteners"));
        }

        NetworkConfigCenter.setBindServiceOptimize(true);
    }

    /**
     * stop, resume and destory do nothing; none of the Mtop or listener setup from init is undone.
     */
    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void doLazyInit() {
        if (aliEtagCache == null) {
            aliEtagCache = AliEtagCacheSupport.instance();
        }

        // Skipped entirely when no RemoteLogin is configured, so no session info is registered on
        // Mtop in that case.
        if (mNetSingleServiceConfig.getRemoteLogin() != null) {
            RemoteLogin.setLoginImpl(mNetSingleServiceConfig.getRemoteLogin());
            // Uses the same "INNER" id as init so the session goes to the instance configured
            // there. Unlike init, no ttid is passed.
            Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
            mtop.registerSessionInfo(mNetSingleServiceConfig.getSid(), mNetSingleServiceConfig.getUserId());
        }

    }

    /**
     * Returns null until init has run.
     */
    public static NetSingleServiceConfig getNetSingleServiceConfig() {
        return mNetSingleServiceConfig;
    }

    @Override
    public NetResult syncConnect(NetRequest request) {
        // Both single-argument connects fall back to the shared ResponseDataParserSupport parser.
        return syncConnect(request, ResponseDataParserSupport.instance());
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener dataListener) {
        asynConnect(request, dataListener, ResponseDataParserSupport.instance());
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser dataParser) {
        // The main-thread check runs only in debug builds; release builds let a blocking call
        // through on the UI thread.
        if (Global.isDebug() && Looper.getMainLooper().isCurrentThread()) {
            throw new RuntimeException("could not call net service sync connect on main thread");
        }
        // The public sync entry never requests wua; only a caller of the four-argument overload
        // can turn it on.
        return syncConnect(request, dataParser, false);
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser dataParaser, boolean isNeedWua) {
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(request);
        }
        DeviceIDManager.getInstance().getDeviceID(null);
        // Derived from the current sid with the same call that getRequestCacheKey and the async
        // path use, so every cache read and write for one request shares this key.
        String cacheKey = request.getCacheKey(mNetSingleServiceConfig.getSid());

        // Runs before the ETag read check and before the request is converted. The async path does
        // the same step only after its plugin check.
        aliEtagCache.wrapAliEtagRequest(request, cacheKey);

        //是否需要在网络请求之前, 处理插件
        String pluginName = NetworkHook.checkPluginByNetwork(request);

        //如果本地需要处理的数据, 则直接返回
        if (request.isUseCacheBeforeNetRequest() && !TextUtils.isEmpty(pluginName)) {
            NetResult netResult = NetworkHook.hookNetworkRequest(pluginName, cacheKey, request, false);
            if (netResult != null) {
                netResult.setResponseCode(304);
                NetLog.responseCache("11000", cacheKey, null, request, netResult, "处理缓存, 直接返回", pluginName);
                return netResult;
            }
        }

        // 对比时间戳-ETAG 缓存
        if (aliEtagCache.isNeedReadCache(request, cacheKey)) {
            NetResult netResult = aliEtagCache.getCache(request, cacheKey);
            if (netResult != null) {
                NetLog.responseCache("11001", cacheKey, null, request, netResult, null, null);
                return netResult;
            }
        }

        MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        MtopBuilder builder = RemoteBusiness.build(mtopRequest, ttid);

        if (request.getPrefetchParams() != null) {
            NetRequest.PrefetchParams params = request.getPrefetchParams();
            // Prefetch callback: in debug builds it logs each status and toasts "TYPE_HIT". It
            // then forwards the status to the request's own callback and counts it under
            // "MtopPrefetch" with AppMonitor.
            builder.prefetch(params.expireTime, params.whiteListParams, new MtopPrefetch.IPrefetchCallback() {
                @Override
                public void onPrefetch(String prefetchStatus, HashMap<String, String> extInfo) {
                    if (Global.isDebug()) {
                        Log.d(TAG, '[' + prefetchStatus + "] " + extInfo.toString());
                        if ("TYPE_HIT".equals(prefetchStatus)) {
                            ToastUtil.showToast('[' + prefetchStatus + "] " + extInfo.toString());
                        }
                    }
                    if (request.getPrefetchCallBack() != null) {
                        request.getPrefetchCallBack().onPrefetchCallBack(prefetchStatus, extInfo);
                    }
                    AppMonitor.Counter.commit("MtopPrefetch", prefetchStatus, 1.0);
                }
            });
        }

        // Any request not marked POST goes out as GET.
        if (request.isMethodPost()) {
            builder.reqMethod(MethodEnum.POST);
        } else {
            builder.reqMethod(MethodEnum.GET);
        }


        // The async path never calls useWua, so wua applies only to sync requests made with
        // isNeedWua true.
        if (isNeedWua) {
            builder.useWua();
        }

        // A header map is always set. It stays empty unless MonitorHeaderManager supplies a mock
        // header, which is sent as "cbuMockContent".
        Map<String, String> mockHeadersMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())) {
            mockHeadersMap.put("cbuMockContent", MonitorHeaderManager.getInstance().getMockHeader());
        }
        builder.headers(mockHeadersMap);

        // Blocks the calling thread until Mtop returns.
        MtopResponse response = builder.syncRequest();

        //如果是插件请求过程中的东西
        if (!TextUtils.isEmpty(pluginName)) {
            //如果符合需要处理插件的, 则传送去处理
            if (response != null && response.getResponseCode() == 304) {
                NetResult netResult = NetworkHook.hookNetworkRequest(pluginName, cacheKey, request, false);
                if (netResult != null) {
                    netResult.setResponseCode(304);
                    NetLog.responseCache("11002", cacheKey, mtopRequest, request, netResult, "直接返回缓存", pluginName);
                    return netResult;
                }
            } else if (request.isUseCacheAfterNetRequestFail() && !response.isApiSuccess()) {
                //当服务器出错时, 也从缓存中获取数据返回
                NetResult netResult = NetworkHook.hookNetworkRequest(pluginName, cacheKey, request, true);
                if (netResult != null) {
                    netResult.setResponseCode(304);
                    NetLog.responseCache("11003", cacheKey, mtopRequest, request, netResult, "容灾返回缓存", pluginName);
                    return netResult;
                }
            }
        }

        // A non-null result from updateCDNConfig replaces the network response and is reported as
        // 304.
        final NetResult cdnNetResult = NetworkHook.updateCDNConfig(request, response);
        if (cdnNetResult != null) {
            cdnNetResult.setResponseCode(304);
            NetLog.responseCache("11004", cacheKey, mtopRequest, request, cdnNetResult, "CDN容灾返回缓存", null);
            return cdnNetResult;
        }

        // 当服务器304时 进行处理
        if (response != null && aliEtagCache.isNeedReadCache(request, response, cacheKey)) {
            NetResult netResult = aliEtagCache.getCache(request, cacheKey);
            if (netResult != null) {
                netResult.setResponseCode(304);
                return netResult;
            }
        }

        // Parses the response; see toNetworkResult for how the response code and error fields are
        // chosen.
        NetResult netResult = toNetworkResult(request, response, dataParaser);

        //如果存在缓存处理的, 则将数据缓存起来
        if (!TextUtils.isEmpty(pluginName) && response != null && response.isApiSuccess() && netResult.getResponseCode() != 304) {
            boolean result = NetworkHook.hookNetworkResult(pluginName, netResult, cacheKey);
            NetLog.saveCache("12000", cacheKey, mtopRequest, request, netResult, pluginName, result);
        }

        //更新数据到ET中
        if (response != null && response.isApiSuccess() && aliEtagCache.isNeedWriteCache(response.getHeaderFields())) {
            boolean result = aliEtagCache.putCache(cacheKey, request, netResult, response);
            NetLog.saveCache("12001", cacheKey, mtopRequest, request, netResult, pluginName, result);
        }

        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().afterConnect(request, netResult);
        }

        return netResult;
    }

    /**
     * beforeConnect runs on the caller's thread; the rest of the work happens on AliThreadPool.
     */
    @Override
    public void asynConnect(NetRequest request, NetDataListener dataListener,
                            ResponseDataParser dataParser) {
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(request);
        }

        //代理listener, 回调数据后通知网络请求监听
        NetDataListener wrapNetDataListener = new NetDataListener() {
            @Override
            public void onProgress(String reqKey, int current, int total) {
                if (dataListener != null) {
                    dataListener.onProgress(reqKey, current, total);
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (dataListener != null) {
                    dataListener.onDataArrive(netResult);
                }

                if (NetListenerHelper.getInstance() != null) {
                    NetListenerHelper.getInstance().afterConnect(request, netResult);
                }
            }
        };

        // The wrapper is never null, so the null-listener guard in asynConnectInThread only
        // triggers for direct callers of that method.
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                asynConnectInThread(request, wrapNetDataListener, dataParser);
            }
        });
    }

    @Override
    public String getNetDeviceId() {
        // Passes the context stored by init, unlike the connect paths, which call
        // getDeviceID(null).
        return DeviceIDManager.getInstance().getDeviceID(context);
    }

    @Override
    public boolean isNetWorkError(NetResult netResult) {
        return NetResultHelper.isNetworkError(netResult);
    }

    @Override
    public boolean isSessionInvalid(NetResult netResult) {
        return NetResultHelper.isSessionInvalid(netResult);
    }

    @Override
    public String getRequestCacheKey(NetRequest request) {
        // A null request yields an empty key rather than an exception.
        if (request == null) {
            return "";
        }
        return request.getCacheKey(mNetSingleServiceConfig.getSid());
    }

    /**
     * Public and callable directly. It returns quietly after logging when dataListener is null, so
     * no request is sent.
     */
    public void asynConnectInThread(final NetRequest request, final NetDataListener dataListener,
                                    final ResponseDataParser dataParser) {
        DeviceIDManager.getInstance().getDeviceID(null);
        if (dataListener == null) {
            Log.e(TAG, "dataListener is null");
            return;
        }

        //生成缓存key
        String cacheKey = request.getCacheKey(mNetSingleServiceConfig.getSid());

        //是否处理插件
        boolean isProcessedLocal = false;
        //是否需要在网络请求之前, 处理插件
        String pluginName = NetworkHook.checkPluginByNetwork(request);

        //如果存在插件处理网络请求
        if (!TextUtils.isEmpty(pluginName) && request.isUseCacheBeforeNetRequest()) {
            final NetResult netResult = NetworkHook.hookNetworkRequest(pluginName, cacheKey, request, false);
            if (netResult != null) {
                request.getApiParams().put(HAS_PROCESSED_LOCAL, "true");
                netResult.setResponseCode(304);

                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataArrive(netResult);
                    }
                });

                NetLog.responseCache("11000", cacheKey, null, request, netResult, "处理缓存，异步加载, 继续加载数据", pluginName);
                // Marks the plugin delivery so the ETag read below is skipped and cached data is
                // not delivered twice.
                isProcessedLocal = true;
            }
        }

        //如果本地ALIETAG缓存的, 则将数据返回
        aliEtagCache.wrapAliEtagRequest(request, cacheKey);
        // ETag hit: the cached result is delivered as stored and the flag is set.
        if (!isProcessedLocal && aliEtagCache.isNeedReadCache(request, cacheKey)) {
            final NetResult netResult = aliEtagCache.getCache(request, cacheKey);
            if (netResult != null) {
                request.getApiParams().put(HAS_PROCESSED_LOCAL, "true");
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataArrive(netResult);
                    }
                });
                NetLog.responseCache("11001", cacheKey, null, request, netResult, null, null);
                // Ends here, without any network request, unless the request uses cache before the
                // network. In that case the request continues and its result is handled by the
                // proxy.
                if (!request.isUseCacheBeforeNetRequest()) {
                    return;
                }
            }
        }

        final MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        // Holds the request, listener, parser and key so the Mtop callback can run the same cache
        // logic the sync path runs inline.
        MtopFinishListenerProxy mtopListener = new MtopFinishListenerProxy(mtopRequest, request, dataListener, dataParser, cacheKey);
        MtopBuilder builder = RemoteBusiness.build(mtopRequest, ttid);

        if (request.getPrefetchParams() != null) {
            NetRequest.PrefetchParams params = request.getPrefetchParams();
            builder.prefetch(params.expireTime, params.whiteListParams, new MtopPrefetch.IPrefetchCallback() {
                @Override
                public void onPrefetch(String prefetchStatus, HashMap<String, String> extInfo) {
                    if (Global.isDebug()) {
                        Log.d(TAG, '[' + prefetchStatus + "] " + extInfo.toString());
                        if ("TYPE_HIT".equals(prefetchStatus)) {
                            ToastUtil.showToast('[' + prefetchStatus + "] " + extInfo.toString());
                        }
                    }
                    if (request.getPrefetchCallBack() != null) {
                        request.getPrefetchCallBack().onPrefetchCallBack(prefetchStatus, extInfo);
                    }
                    AppMonitor.Counter.commit("MtopPrefetch", prefetchStatus, 1.0);
                }
            });
        }

        if (request.isMethodPost()) {
            builder.reqMethod(MethodEnum.POST);
        } else {
            builder.reqMethod(MethodEnum.GET);
        }

        Map<String, String> mockHeadersMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())) {
            mockHeadersMap.put("cbuMockContent", MonitorHeaderManager.getInstance().getMockHeader());
        }
        builder.headers(mockHeadersMap);

        // The listener is attached before asyncRequest, so onFinished receives the response. Every
        // delivery from there is posted to AliThreadPool.
        builder.addListener(mtopListener).asyncRequest();
    }

    private void checkCDNUrl() {

    }

    /**
     * Shared by the sync path, the async path and the proxy; set in init and, if still null, in
     * doLazyInit.
     */
    private AliEtagCache aliEtagCache;

    /**
     * 回调netDataListener
     */
    public class MtopFinishListenerProxy implements MtopCallback.MtopFinishListener {

        private MtopRequest mtopRequest;
        private NetRequest request;
        private NetDataListener dataListener;
        private ResponseDataParser parser;
        private String cacheKey;

        public MtopFinishListenerProxy(MtopRequest mtopRequest, NetRequest request, NetDataListener dataListener, ResponseDataParser parser, String cacheKey) {
            this.mtopRequest = mtopRequest;
            this.request = request;
            this.dataListener = dataListener;
            this.parser = parser;
            this.cacheKey = cacheKey;
        }

        /**
         * 处理mtop返回的数据
         *
         * @param finishEvent
         * @param object
         */
        @Override
        public void onFinished(final MtopFinishEvent finishEvent, Object object) {
            MtopResponse response = finishEvent.getMtopResponse();

            //如果是304, 并且之前已经从本地返回过数据, 则直接返回
            if (response != null && response.getResponseCode() == 304 && request.getApiParams().get(HAS_PROCESSED_LOCAL) != null) {
                if (Global.isDebug()) {
                    String pluginName = NetworkHook.checkPluginByNetwork(request);
                    if (!TextUtils.isEmpty(pluginName)) {
                        ResLogger.d("plugin : " + pluginName + " , 已经从缓存返回过数据，且再次请求为304，则不需要做任何事情了");
                    }
                }
                return;
            }

            //是否处理插件
            String pluginName = NetworkHook.checkPluginByNetwork(request);

            if (!TextUtils.isEmpty(pluginName) && response != null) {
                boolean isNeedGetData = false;

                //是否为容灾取缓存
                boolean useCacheForException = false;
                // A 304 reads the plugin cache normally; an API failure, when the request allows
                // fallback, reads it with the fallback flag.
                if (response.getResponseCode() == 304) {
                    ResLogger.v("plugin : " + pluginName + " 数据未变化, 直接返回");
                    isNeedGetData = true;
                } else if (request.isUseCacheAfterNetRequestFail() && !response.isApiSuccess()) {
                    ResLogger.v("plugin : " + pluginName + " 容灾处理缓存，异步处理, 直接返回");
                    useCacheForException = true;
                    isNeedGetData = true;
                }

                if (isNeedGetData) {
                    //从插件缓存中获取数据
                    final NetResult netResult = NetworkHook.hookNetworkRequest(pluginName, cacheKey, request, useCacheForException);
                    //如果数据不为空, 并且对应的请求还没有将数据返回给用户, 则将数据返回给用户
                    if (netResult != null && request.getApiParams().get(HAS_PROCESSED_LOCAL) == null) {
                        //将状态统一, 对上层用户提供接口
                        netResult.setResponseCode(304);

                        if (useCacheForException) {
                            NetLog.responseCache("11003", cacheKey, mtopRequest, request, netResult, "容灾返回缓存", pluginName);
                        } else {
                            NetLog.responseCache("11002", cacheKey, mtopRequest, request, netResult, "直接返回缓存", pluginName);
                        }

                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                dataListener.onDataArrive(netResult);
                            }
                        });
                        return;
                    } else {
                        ResLogger.v("plugin : " + pluginName + " 数据未变化, 但是没有缓存");
                    }
                }
            }

            // 当服务器304时 进行处理
            if (response != null && aliEtagCache.isNeedReadCache(request, response, cacheKey)) {
                final NetResult netResult = aliEtagCache.getCache(request, cacheKey);
                if (netResult != null) {
                    if (request.getApiParams().get(HAS_PROCESSED_LOCAL) == null) {
                        NetLog.responseCache("11001", cacheKey, mtopRequest, request, netResult, "没有返回过数据,才需要重新返回", null);
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                //将状态统一, 对上层用户提供接口
                                netResult.setResponseCode(304);
                                dataListener.onDataArrive(netResult);
                            }
                        });
                    }
                    return;
                }
            }

            // As in the sync path, a non-null CDN result replaces the response and is delivered as
            // 304.
            final NetResult cdnNetResult = NetworkHook.updateCDNConfig(request, response);
            if (cdnNetResult != null) {
                cdnNetResult.setResponseCode(304);
                NetLog.responseCache("11004", cacheKey, mtopRequest, request, cdnNetResult, "CDN容灾返回缓存", null);
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataArrive(cdnNetResult);
                    }
                });
                return;
            }

            //获取mtop返回的数据, 转换为网络封装返回的数据
            final NetResult netResult = toNetworkResult(request, response, parser);

            // True only when a plugin matched, cached data was already delivered, and the fresh
            // result has no data or no bytes. It prevents an empty result from replacing the
            // earlier cached delivery.
            boolean needCacheDataArrive = false;
            //如果存在缓存处理的
            if (!TextUtils.isEmpty(pluginName)) {
                //如果不存在需要处理的数据
                if (request.getApiParams().get(HAS_PROCESSED_LOCAL) != null) {
                    // For example, after a plugin delivery the server answers 200 with an empty
                    // body. toNetworkResult returns code 466 with null data, so nothing is
                    // delivered.
                    if (netResult == null || netResult.getData() == null || netResult.getBytedata() == null || netResult.getBytedata().length == 0) {
                        needCacheDataArrive = true;
                    }
                }
            }

            if (!needCacheDataArrive) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataArrive(netResult);
                    }
                });
            }

            //如果存在缓存处理的, 则将数据缓存起来
            if (!TextUtils.isEmpty(pluginName) && response != null && response.isApiSuccess() && netResult.getResponseCode() != 304) {
                InterceptorCenter.getInstance().interceptMtop(netResult);
                boolean result = NetworkHook.hookNetworkResult(pluginName, netResult, cacheKey);
                NetLog.saveCache("12000", cacheKey, mtopRequest, request, netResult, pluginName, result);
            }

            //更新数据到ET中
            if (response != null && response.isApiSuccess() && aliEtagCache.isNeedWriteCache(response.getHeaderFields())) {
                boolean result = aliEtagCache.putCache(cacheKey, request, netResult, response);
                NetLog.saveCache("12001", cacheKey, mtopRequest, request, netResult, pluginName, result);
            }
        }
    }

    /**
     * 将response转换成 netResult
     *
     * @param response
     * @return
     */
    private NetResult toNetworkResult(NetRequest netRequest, MtopResponse response, ResponseDataParser parser) {
        NetResult netResult = new NetResult();

        netResult.setBytedata(response.getBytedata());
        netResult.setResponseCode(response.getResponseCode());
        netResult.headerFields = response.getHeaderFields();

        boolean isParseOK = false;

        // Empty or missing bytes count as a parse failure without calling the parser.
        if (response.getBytedata() == null || response.getBytedata().length == 0) {
            isParseOK = false;
        } else {
            // With a null parser, data stays null, so a non-empty body is still treated as a parse
            // failure.
            if (parser != null) {
                netResult.data = parser.syncPaser(response.getBytedata(), netRequest.getOutputClass());
            }

            if (netResult.data != null) {
                isParseOK = true;
            }
        }

        /**
         * 解析成功
         */
        if (isParseOK) {
            netResult.setErrCode(response.getRetCode());
            netResult.setErrDescription(response.getRetMsg());
        } else {
            /**
             * 如果HTTP状态码不是200或304, 即当成出错, 不是解析错误
             */
            if (response.getResponseCode() != 200 && response.getResponseCode() != 304) {
                netResult.setResponseCode(response.getResponseCode());
                netResult.setErrCode(response.getRetCode());
                netResult.setErrDescription(response.getRetMsg());
            } else {
                /**
                 * 正常的, 并且是JSON解析错误
                 */
                netResult.setResponseCode(466);
                netResult.setErrCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                netResult.setErrDescription("服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]");
            }
        }

        return netResult;
    }
}

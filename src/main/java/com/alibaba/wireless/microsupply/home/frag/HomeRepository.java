/*
 * Loads the home layout protocol with fallbacks: a network request, then the last valid response
 * kept in a ContainerCache, then a JSON file bundled in assets. getData wraps the caller's
 * callback so results are posted through Handler_. Every outcome is reported through onSuccess,
 * and the value can be null when both cache and assets fail.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.microsupply.home.repository.ExtraInfo;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HomeRepository {
    private static final String TAG = "HomeRepository";
    private ContainerCache homeDataCache = new ContainerCache("v5homeDataCache");

    private final static String MAIN_DATA_CACHE_KEY  = "cyb_home_main_data";

    private final static String MAIN_DATA_ASSETS_KEY  = "home/home_main_data.json";

    public void getData(Callback callback) {
        getDataFromNet(new CallbackOnMainThread(callback));
    }

    private void getDataFromNet(Callback callback) {
        NetService service = ServiceManager.get(NetService.class);
        HomeProtocolRequest protocolRequest = new HomeProtocolRequest();
        // The request param is an empty JSON object, "{}", so no extra arguments are sent.
        protocolRequest.setParam(JSON.toJSONString(new HashMap()));
        protocolRequest.setIsGray(AliSettings.TAO_SDK_DEBUG);

        NetRequest netRequest = new NetRequest(protocolRequest, LayoutProtocolResponse.class);

        // These net-layer cache settings are independent of homeDataCache, which this class
        // manages itself.
        netRequest.setUseCacheAfterNetRequestFail(true);
        netRequest.setUseCacheBeforeNetRequest(true);

        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A response is shown and stored only if the API succeeded, data is present and
                // validateResponse accepts it. A failed call, missing data or a layout without a
                // home URL and title falls back to the stored copy, then to the assets file.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                    if (response == null || response.getData() == null || !validateResponse(response.getData())) {
                        callback.onSuccess(getDataFromCache());

                    } else {
                        callback.onSuccess(response.getData());
                        // Both a 304 and a fresh response are written back, so the cache holds the
                        // latest layout delivered from the network.
                        if(netResult.getResponseCode() == 304) {
                            saveCache(response.getData());
                        } else {
                            saveCache(response.getData());
                        }
                    }
                } else {
                    callback.onSuccess(getDataFromCache());
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Returns the cached entry only if it is a LayoutProtocolDO; a missing or differently typed
     * entry falls through to the assets copy.
     */
    private LayoutProtocolDO getDataFromCache() {
        Object o = homeDataCache.getAsObject(MAIN_DATA_CACHE_KEY);
        if (o instanceof LayoutProtocolDO) {
            return (LayoutProtocolDO) o;
        }
        return getDataFromAssets();
    }

    /**
     * Reads the bundled JSON, parses it as a LayoutProtocolResponse and returns its data; an
     * IOException is printed and yields null.
     */
    public LayoutProtocolDO getDataFromAssets() {
        AssetManager asset = AppUtil.getApplication().getAssets();
        LayoutProtocolDO data = null;
        try {
            InputStream open = asset.open(MAIN_DATA_ASSETS_KEY);
            String text = IOUtils.readFromInputStream(open);
            LayoutProtocolResponse response = JSON.parseObject(text, LayoutProtocolResponse.class);
            data = response.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void saveCache(LayoutProtocolDO lpdo) {
        homeDataCache.put(MAIN_DATA_CACHE_KEY, lpdo);
    }

    /**
     * Copies extraInfo into an ExtraInfo by a JSON round trip and accepts the layout only if
     * homePageConfig has both a non-empty URL and a non-empty title. Any exception, such as one
     * from a null extraInfo or homePageConfig, counts as invalid.
     */
    private boolean validateResponse(LayoutProtocolDO lpdo) {
        try {
            ExtraInfo extraInfo = JSON.parseObject(JSON.toJSONString(lpdo.getExtraInfo()), ExtraInfo.class);
            String url = extraInfo.homePageConfig.getHomePageUrl();
            String title = extraInfo.homePageConfig.getHomeTitle();
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public interface Callback<T> {
        void onSuccess(T rsp);

        void onFailed();
    }


    /**
     * Forwards each call by posting a Runnable through Handler_.getInstance(), so the wrapped
     * callback runs later on that handler's thread instead of inside the network listener.
     */
    class CallbackOnMainThread<T> implements Callback {

        Callback callback;

        public CallbackOnMainThread(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Object rsp) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(rsp);
                }
            });
        }

        @Override
        public void onFailed() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
        }
    }
}

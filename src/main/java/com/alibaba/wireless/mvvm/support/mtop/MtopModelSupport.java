/*
 * Binds one or more Mtop APIs to a model and publishes their responses as the model's data. APIs
 * sit in apiMap keyed by RESPONSE_DATA_KEY. The load methods run on an AliThreadPool thread and
 * fetch each API through NetService, or through the inherited mock reader when MOCK_DATA is set.
 * They store the unwrapped payload in dataMap under the same key, then call updateData, which
 * passes it to setData. With one API the model data is that API's payload; with several it is a
 * map from key to payload. Progress goes to the caller's IDataLoadCallback as LOADING, NO_NET,
 * NO_DATA, SUCCESS or onError.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 绑定Mtop API 支持 - 将 {@link IDataModel#getData()} 的结果自动关联API结果
 *
 */
public class MtopModelSupport extends MockModelSupport implements IMtopModel {

    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY";
    /**
     * Keyed by RESPONSE_DATA_KEY. A size above one switches loading and publishing into multi-API
     * mode.
     */
    private final HashMap<String, MtopApi> apiMap = new HashMap<>();
    private NetService netService = ServiceManager.get(NetService.class);
    /**
     * api数据集合
     */
    protected Map dataMap = Collections.synchronizedMap(new HashMap());

    public MtopModelSupport() {
    }

    /**
     * Mutates the given api so its key is DEFAULT_DATA_KEY, which is what getApi() looks up.
     */
    public MtopModelSupport(MtopApi api) {
        api.RESPONSE_DATA_KEY = DEFAULT_DATA_KEY;
        this.apiMap.put(DEFAULT_DATA_KEY, api);
    }

    @Override
    public void setApi(MtopApi api) {
        // An api with a null or empty key is ignored. One whose key already exists replaces the
        // old entry.
        if(!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) {
            apiMap.put(api.RESPONSE_DATA_KEY, api);
        }
    }

    @Override
    public MtopApi getApi() {
        return apiMap.get(DEFAULT_DATA_KEY);
    }

    @Override
    public MtopApi getApi(String dataKey) {
        return apiMap.get(dataKey);
    }

    @Override
    public void removeApi(String dataKey) {
        // Only the api is dropped. Its payload stays in dataMap until overwritten, so a multi-API
        // publish still includes it.
        apiMap.remove(dataKey);
    }

    /**
     * 数据更新
     */
    protected void updateData() {
        // Multi-API mode publishes a copy of the whole map, keyed by data key. Single-API mode
        // publishes only the value stored under that API's key (DEFAULT_DATA_KEY when none is set).
        if (isMultiApi()) {
            // Copied under the map's own lock, because iterating a synchronizedMap needs it.
            // setData gets a snapshot that later puts do not change.
            Map copy;
            synchronized (dataMap) {
                copy = new HashMap(dataMap);
            }
            setData(copy);
        } else {
            // In single mode the values iterator yields the only api, whose key selects the
            // payload. With no api, DEFAULT_DATA_KEY is used.
            setData(dataMap.get(apiMap.isEmpty() ? DEFAULT_DATA_KEY : apiMap.values().iterator().next().RESPONSE_DATA_KEY));
        }
    }

    @Override
    public Object transferData(Object data) {
        return data;
    }

    /**
     * Loads only the given api, whether or not it is in apiMap, and stores its payload under
     * api.RESPONSE_DATA_KEY. When requestApiData returns null, no event follows LOADING.
     */
    @Override
    public void load(final IDataLoadCallback callback, final MtopApi api) {
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                callback.onLoadEvent(DataLoadEvent.LOADING);
                if (checkNetWork(AppUtil.getApplication())) {
                    NetResult netResult = requestApiData(api);
                    if (netResult != null) {
                        // A failed request reports NO_DATA. A request that succeeded but whose API
                        // result failed reports onError with the error code, description and raw
                        // data.
                        if (!netResult.isSuccess()) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA);
                        } else if (!netResult.isApiSuccess()) {
                            callback.onError(netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                        } else {
                            // MtopResponseData is unwrapped with getModel(). Any other type is
                            // cast to BaseOutDo, so a responseClass of neither type throws
                            // ClassCastException on the pool thread.
                            if (netResult.getData() instanceof MtopResponseData) {
                                dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData)netResult.getData()).getModel());
                            } else {
                                dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo)netResult.getData()).getData());
                            }

                            // Publishing after the put and before SUCCESS means the callback sees
                            // the new data already set.
                            updateData();
                            callback.onLoadEvent(DataLoadEvent.SUCCESS);
                        }
                    }
                } else {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                }
            }
        });
    }

    /**
     * Loads every api in apiMap through nativeRequestData. A null result, which means no api is
     * configured, reports NO_DATA.
     */
    @Override
    public void load(final IDataLoadCallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                callback.onLoadEvent(DataLoadEvent.LOADING);
                if (checkNetWork(AppUtil.getApplication())) {
                    NetResult netResult = nativeRequestData();
                    if (netResult == null) {
                        callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    } else {
                        if (!netResult.isSuccess()) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA);
                        } else if (!netResult.isApiSuccess()) {
                            callback.onError(netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                        } else {
                            // The result data here is the map built by requestMultiApiData, keyed
                            // by RESPONSE_DATA_KEY. apiMap.get(key) resolves each key to the same
                            // api.
                            if (isMultiApi()) {
                                Map<String, Object> apiDatas = (Map<String, Object>) netResult
                                        .getData();
                                for (String responseDataKey : apiDatas.keySet()) {
                                    Object apiData = apiDatas.get(responseDataKey);
                                    dataMap.put(apiMap.get(responseDataKey).RESPONSE_DATA_KEY, apiData instanceof MtopResponseData
                                            ? ((MtopResponseData) apiData).getModel()
                                            : ((BaseOutDo) apiData).getData());
                                }
                            } else {
                                // Single mode: the payload goes under the only api's key.
                                if (netResult.getData() instanceof  MtopResponseData) {
                                    dataMap.put(
                                            apiMap.values().iterator().next().RESPONSE_DATA_KEY,
                                            ((MtopResponseData) netResult.getData()).getModel());
                                } else {
                                    dataMap.put(
                                            apiMap.values().iterator().next().RESPONSE_DATA_KEY,
                                            ((BaseOutDo) netResult.getData()).getData());
                                }
                            }

                            updateData();
                            callback.onLoadEvent(DataLoadEvent.SUCCESS);
                        }
                    }
                } else {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                }
            }
        });
    }

    @Override
    public void loadMore(IDataLoadCallback callback, MtopApi api) {
        loadMore(callback, api, null);
    }

    /**
     * Fetches the next page for api and merges it in place into the payload already stored under
     * its key, then republishes. A non-null IDataMerge replaces the default mergePage. Unlike
     * load, an API-level failure reports SUCCESS before onError.
     */
    @Override
    public void loadMore(final IDataLoadCallback callback, final MtopApi api, final IDataMerge dataMerge) {

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                callback.onLoadEvent(DataLoadEvent.LOADING);
                if (checkNetWork(AppUtil.getApplication())) {
                    NetResult netResult = requestApiData(api);
                    if (netResult == null) {
                        callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    } else {
                        if (!netResult.isSuccess()) {
                            callback.onLoadEvent(DataLoadEvent.NO_DATA);
                        } else if (!netResult.isApiSuccess()) {
                            callback.onLoadEvent(DataLoadEvent.SUCCESS);
                            callback.onError(netResult.getErrCode(), netResult.getErrDescription(), netResult.getData());
                        } else {
                            // This is the live object from dataMap, so merging mutates it
                            // directly. It is null if the key was never loaded.
                            Object data = dataMap.get(api.RESPONSE_DATA_KEY);
                            if (dataMerge != null) {
                                if (netResult.getData() instanceof MtopResponseData) {
                                    dataMerge.merge(data, ((MtopResponseData)netResult.getData()).getModel());
                                } else {
                                    dataMerge.merge(data, ((BaseOutDo)netResult.getData()).getData());
                                }
                            } else {
                                if (netResult.getData() instanceof  MtopResponseData) {
                                    mergePage(data, ((MtopResponseData)netResult.getData()).getModel());
                                } else {
                                    mergePage(data, ((BaseOutDo)netResult.getData()).getData());
                                }
                            }
                            updateData();
                            callback.onLoadEvent(DataLoadEvent.SUCCESS);
                        }
                    }
                } else {
                    callback.onLoadEvent(DataLoadEvent.NO_NET);
                }

            }
        });
    }

    /**
     * 分页更新 将数据1的值翻页更新为数据2的值
     */
    public void mergePage(Object data1, Object data2) {
        // A null page, empty JSONObject or empty JSONArray posts a short "no more data" toast
        // through Handler_ and leaves data1 untouched.
        if (data2 == null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        } else {
            if (data2 instanceof JSONObject) {
                if (((JSONObject) data2).size() == 0) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            } else {
                if (data2 instanceof JSONArray) {
                    if (((JSONArray) data2).size() == 0) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppUtil.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                }
            }
        }

        // The type of data1 chooses the merge, and data2 is cast to the same type. A JSONObject
        // page merged into a JSONArray therefore throws ClassCastException. Non-JSON data is
        // treated as a Map.
        if (data1 instanceof JSONObject) {
            mergeJSONObject((JSONObject) data1, (JSONObject) data2);
        } else if (data1 instanceof JSONArray) {
            mergeJSONArray((JSONArray) data1, (JSONArray) data2);
        } else {
            mergeMap((Map) data1, (Map) data2);
        }
    }

    /**
     * For each key of data2, nested arrays are appended and nested objects merged recursively; any
     * other value is replaced. Both maps are cast to HashMap.
     */
    @SuppressWarnings("unchecked")
    private void mergeMap(Map data1, Map data2) {
        if (data2 != null) {
            for (Object key : ((HashMap) data2).keySet()) {
                Object value1 = ((HashMap) data1).get(key);
                Object value2 = ((HashMap) data2).get(key);
                if (value1 instanceof JSONArray) {
                    mergeJSONArray((JSONArray) value1, (JSONArray) value2);
                } else if (value1 instanceof JSONObject) {
                    mergeJSONObject((JSONObject) value1, (JSONObject) value2);
                } else {
                    ((HashMap) data1).put(key, value2);
                }
            }
        }
    }

    /**
     * Keeps the same rules as mergeMap. For example, {"list":[a],"page":1} merged with
     * {"list":[b],"page":2} becomes {"list":[a,b],"page":2}.
     */
    private void mergeJSONObject(JSONObject data1, JSONObject data2) {
        for (Object key : data2.keySet()) {
            Object value1 = data1.get(key);
            Object value2 = data2.get(key);
            if (value1 instanceof JSONArray) {
                mergeJSONArray((JSONArray) value1, (JSONArray) value2);
            } else if (value1 instanceof JSONObject) {
                mergeJSONObject((JSONObject) value1, (JSONObject) value2);
            } else {
                data1.put((String) key, value2);
            }
        }
    }

    /**
     * Appends the new items after the existing ones. A null or empty page adds nothing.
     */
    private void mergeJSONArray(JSONArray data1, JSONArray data2) {
        if (data2 != null && data2.size() > 0) {
            data1.addAll(data2.subList(0, data2.size()));
        }
    }


    /**
     * Returns null with no api, the combined result with more than one, and otherwise the single
     * api's result.
     */
    protected NetResult nativeRequestData() {
        return apiMap.isEmpty() ? null : isMultiApi() ? requestMultiApiData() : requestApiData(apiMap
                .values().iterator().next());
    }

    protected boolean isMultiApi() {
        return apiMap.size() > 1;
    }

    /**
     * Requests run one after another in apiMap iteration order. The first null or failed result is
     * returned as is, and the remaining apis are not requested. On success the combined result has
     * code 200 and maps each RESPONSE_DATA_KEY to the raw response object.
     */
    private NetResult requestMultiApiData() {
        NetResult result;
        HashMap data = new HashMap();
        for (MtopApi api : apiMap.values()) {
            result = requestApiData(api);
            if (result == null || !result.isSuccess() || !result.isApiSuccess()) {
                return result;
            } else {
                data.put(api.RESPONSE_DATA_KEY, result.getData());
            }
        }

        result = new NetResult();
        result.setErrCode("SUCCESS");
        result.setData(data);
        result.setResponseCode(200);
        return result;
    }

    /**
     * Mock apis read asset data by name and version. All others go through NetService.syncConnect,
     * whose result is returned directly on the calling thread.
     */
    protected NetResult requestApiData(MtopApi api) {
        NetRequest netRequest = new NetRequest(api,api.responseClass);

        if (api.MOCK_DATA) {
            return readMockData(api.API_NAME,api.VERSION, api.responseClass);
        }

        return netService.syncConnect(netRequest);
    }

    /**
     * Returns true if any interface is CONNECTED or CONNECTING. A missing ConnectivityManager or
     * null network info gives false.
     */
    private static boolean checkNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (NetworkInfo item : info) {
                if (item == null) {
                    continue;
                }
                NetworkInfo.State tem = item.getState();
                if (tem != null && (tem == NetworkInfo.State.CONNECTED || tem == NetworkInfo.State.CONNECTING)) {
                    return true;
                }
            }
        }
        return false;
    }


}

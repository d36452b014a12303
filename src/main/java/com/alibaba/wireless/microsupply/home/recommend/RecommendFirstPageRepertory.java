/*
 * A single shared instance answers first-page requests from MemCache while the last network
 * success is at most five seconds old, and otherwise loads through ListModelSupport. The cache
 * key, an MD5 of the request's entries, is stored into api.cacheKey so both paths use the same
 * key. Successful loads are serialized to JSON, passed to the callback, then cached.
 */
package com.alibaba.wireless.microsupply.home.recommend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.cache.MemCache;

import java.util.Map;

/**
 * Serves the first page of the guess list from a short-lived memory cache, falling back to the network.
 */
public class RecommendFirstPageRepertory {
    private static final int CACHE_TIME_IN_MS = 5000;
    /**
     * One timestamp covers all keys, so a network success for any request renews freshness for
     * every cached entry. It starts at 0, so the first call always goes to the network.
     */
    private long lastCacheTime;

    private RecommendFirstPageRepertory() {
    }

    public static RecommendFirstPageRepertory getInstance() {
        return Holder.INSTANCE;
    }

    public interface Callback {
        void onSuccess(String data);
    }

    public void getGuessFirstPageData(final MtopApi api, final Callback callback) {
        api.cacheKey = getCacheKey(api);
        String cache = (String) MemCache.getInstance().getCache(api.cacheKey);
        if (!isExpire() && !TextUtils.isEmpty(cache)) {
            callback.onSuccess(cache);
        } else {
            getDataFromNet(api, callback);
        }
    }

    private boolean isExpire() {
        return System.currentTimeMillis() - lastCacheTime > CACHE_TIME_IN_MS;
    }

    private void getDataFromNet(final MtopApi api, final Callback callback) {
        final BaseModelSupport modelSupport = new ListModelSupport(api);
        modelSupport.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Only SUCCESS reaches the callback; other events and onError leave it uncalled.
                // The callback runs before the cache write and the timestamp update.
                switch (event) {
                    case SUCCESS:
                        String s = JSON.toJSONString(modelSupport.getData());
                        callback.onSuccess(s);
                        MemCache.getInstance().putCache(api.cacheKey, s);
                        lastCacheTime = System.currentTimeMillis();
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extraContext) {

            }
        });
    }

    static class Holder {
        private static final RecommendFirstPageRepertory INSTANCE = new RecommendFirstPageRepertory();
    }

    /**
     * Joins each entry as key|value in entrySet order, with no separator between entries, then
     * hashes the result; entries a=1 and b=2 give "a|1b|2".
     */
    private String getCacheKey(MtopApi api) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> item : api.entrySet()) {
            sb.append(item.getKey());
            sb.append("|");
            sb.append(item.getValue());
        }
        return MD5.getNewMD5(sb.toString());
    }
}

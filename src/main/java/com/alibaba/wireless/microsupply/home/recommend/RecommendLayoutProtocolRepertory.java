/*
 * Layout-protocol repertory for the guess list that keeps each successful response in two caches
 * keyed by scene and plan. MemCache is written synchronously and is the only cache
 * getDataFromCache reads; a ContainerCache copy is written on a background thread. When the
 * request fails, the base failure handling runs first, then the ContainerCache copy, if any, is
 * delivered to the listener as a success.
 */
package com.alibaba.wireless.microsupply.home.recommend;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.cache.MemCache;

public class RecommendLayoutProtocolRepertory extends LayoutProtocolRepertory {
    private ContainerCache homeDataCache = new ContainerCache("v5homeGuessCache");

    @Override
    protected void setPrefetchPageCacheKey(final NetRequest request, final LayoutProtocolResponse response) {
        super.setPrefetchPageCacheKey(request, response);
        if (response != null && response.getData() != null) {
            MemCache.getInstance().putCache(getCacheKey(), response.getData());
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    homeDataCache.put(getCacheKey(), response.getData());
                }
            });

        }
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        return (LayoutProtocolDO) MemCache.getInstance().getCache(getCacheKey());
    }

    @Override
    protected void onFail() {
        super.onFail();
        LayoutProtocolDO layoutProtocolDO = (LayoutProtocolDO) homeDataCache.getAsObject(getCacheKey());
        if (layoutProtocolDO != null && this.listener != null) {
            this.listener.onRequestSuccess(layoutProtocolDO);
        }
    }

    /**
     * Appends the url's sceneName and planId query values, and a missing parameter appends "null".
     * For ?sceneName=home&planId=7 the key is guess_layout_protocolhome7; with no url it stays
     * guess_layout_protocol.
     */
    private String getCacheKey() {
        String cacheKey = "guess_layout_protocol";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                cacheKey += uri.getQueryParameter("sceneName") + uri.getQueryParameter("planId");
            }
        }
        return cacheKey;
    }
}

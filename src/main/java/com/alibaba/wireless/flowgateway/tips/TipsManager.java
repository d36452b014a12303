/*
 * Singleton that supplies the tips config from whichever fetcher was last set.
 */
package com.alibaba.wireless.flowgateway.tips;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds the tips config source; without one set, SpaceX is read.
 */
public class TipsManager {
    private static final TipsManager instance = new TipsManager();
    private ITipsFetcher tipsFetcher;

    public static TipsManager getInstance() {
        return instance;
    }

    private TipsManager() {
    }

    public void setTipsFetcher(ITipsFetcher tipsFetcher) {
        this.tipsFetcher = tipsFetcher;
    }

    public JSONObject getTipsConfig() {
        // The SpaceX fetcher is created lazily on first use. Calling setTipsFetcher(null) makes
        // the next read fall back to it again.
        if (tipsFetcher == null) {
            tipsFetcher = new TipsFetcherSupportBySpaceX();
        }
        return tipsFetcher.getTipsConfig();
    }
}

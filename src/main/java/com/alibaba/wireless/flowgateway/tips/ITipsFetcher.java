package com.alibaba.wireless.flowgateway.tips;

import com.alibaba.fastjson.JSONObject;

/**
 * Supplies the config of the tips shown to users coming in by a flow link.
 */
public interface ITipsFetcher {

    JSONObject getTipsConfig();
}

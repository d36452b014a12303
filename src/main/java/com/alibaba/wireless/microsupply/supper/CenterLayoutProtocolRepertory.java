/*
 * Builds the layout-protocol request for the center page and decides whether a returned layout is
 * usable. The page options become the request's JSON parameter, without the "URL" key. A response
 * counts as valid only if it contains at least one component.
 */
package com.alibaba.wireless.microsupply.supper;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.util.AliSettings;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CenterLayoutProtocolRepertory extends LayoutProtocolRepertory {
    /**
     * Adds no behaviour of its own and only passes the options to the base class.
     */
    @Override
    public void setOptions(Map<String, String> opts) {
        super.setOptions(opts);
    }

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        CenterProtocolRequest protocolRequest = new CenterProtocolRequest();

        // 请求参数为页面选项，不带URL
        Map<String, String> paramMap = new HashMap<>();
        // With null or empty options, the parameter is the JSON of an empty map. For example,
        // {URL: a, sceneName: b} is sent as {"sceneName":"b"}.
        if (options != null && options.size() > 0) {
            paramMap.putAll(options);
            paramMap.remove("URL");
        }
        protocolRequest.param = JSON.toJSONString(paramMap);
        // The gray flag follows the SDK debug setting, not any page option.
        protocolRequest.isGray = AliSettings.TAO_SDK_DEBUG;

        return protocolRequest;
    }

    @Override
    protected boolean validateLayoutProtocol(LayoutProtocolResponse response) {
        return response != null && response.getData() != null && response.getData().getComponents() != null && !response.getData().getComponents().isEmpty();
    }
}

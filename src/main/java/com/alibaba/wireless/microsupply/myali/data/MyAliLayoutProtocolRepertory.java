/*
 * Builds the request for the my-page layout call and decides whether a layout response is usable.
 * Options become a JSON param string, and a response passes only when it has a non-empty component
 * list.
 */
package com.alibaba.wireless.microsupply.myali.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.util.AliSettings;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliLayoutProtocolRepertory extends LayoutProtocolRepertory{
    @Override
    public void setOptions(Map<String, String> options) {
        super.setOptions(options);
    }

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        MyAliProtocolRequest request = new MyAliProtocolRequest();
        HashMap<String, Object> param = new HashMap<>();
        if (options != null && options.size() > 0) {
            param.putAll(options);
            // The "URL" option never reaches the server; for example, options {URL=a, k=v} produce
            // param {"k":"v"}.
            param.remove("URL");
        }
        request.param = JSON.toJSONString(param);
        request.isGray = AliSettings.TAO_SDK_DEBUG;
        return request;
    }

    @Override
    protected boolean validateLayoutProtocol(LayoutProtocolResponse result) {
        return result != null
                && result.getData() != null
                && result.getData().getComponents() != null && !result.getData().getComponents().isEmpty();
    }

}

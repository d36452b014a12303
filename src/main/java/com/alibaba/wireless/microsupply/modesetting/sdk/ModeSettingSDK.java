/*
 * Fetches and updates the buyer's mode settings through two mtop calls made by
 * ASDK.requestNetwork, which throws MVVMException on network, API or data failure. Each method
 * returns the typed response only when its data payload is present, and null otherwise.
 */
package com.alibaba.wireless.microsupply.modesetting.sdk;

import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.HashMap;
import java.util.List;

/**
 * 模式设置SDK
 */

public class ModeSettingSDK extends ASDK {

    public ModeSettingResponseData getModeSettingData() throws MVVMException {
        // A null map makes requestNetwork skip adding parameters, so the list call sends none.
        HashMap<String,Object> requestMap = null;

        ModeSettingResponseData result = requestNetwork("mtop.alibaba.wireless.microsupply.buyer.listmode", requestMap, ModeSettingResponseData.class);

        if(result != null && result.getData() != null) {
            return result;
        }
        return null;
    }

    public ModeSettingResponseData setMode(List<String> selectedModeKeys) throws MVVMException {
        HashMap<String,Object> requestMap = new HashMap<>();
        // A null list leaves the map empty, so no parameters are sent; an empty list is still sent
        // under its key.
        if (selectedModeKeys != null) {
            requestMap.put("selectedModeKeys",selectedModeKeys);
        }

        ModeSettingResponseData result = requestNetwork("mtop.alibaba.wireless.microsupply.buyer.setmode", requestMap, ModeSettingResponseData.class);

        if(result != null && result.getData() != null) {
            return result;
        }
        return null;
    }

}

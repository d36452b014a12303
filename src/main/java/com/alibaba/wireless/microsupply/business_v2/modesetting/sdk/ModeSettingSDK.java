/*
 * Wraps the two network requests for this screen: one to list the modes and one to save the
 * selected keys. Each returns the parsed response only when its data part is present and null
 * otherwise, so callers need only a null check. Both pass on MVVMException from requestNetwork.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting.sdk;

import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeSettingSDK extends ASDK {

    public ModeSettingResponseData getModeSettingData() throws MVVMException {
        ModeSettingResponseData modeSettingData = requestNetwork(
                "mtop.alibaba.wireless.microsupply.buyer.listmode", null, ModeSettingResponseData.class);
        return modeSettingData != null && modeSettingData.getData() != null ? modeSettingData : null;
    }

    public ModeSettingResponseData setMode(List<String> modeKeys) throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        // A null key list sends the request with no selectedModeKeys parameter at all, instead of
        // an explicit null.
        if (modeKeys != null) {
            params.put("selectedModeKeys", modeKeys);
        }
        ModeSettingResponseData modeSettingSetResponseData = requestNetwork(
                "mtop.alibaba.wireless.microsupply.buyer.setmode", params, ModeSettingResponseData.class);
        return modeSettingSetResponseData != null && modeSettingSetResponseData.getData() != null ?
                modeSettingSetResponseData : null;
    }
}

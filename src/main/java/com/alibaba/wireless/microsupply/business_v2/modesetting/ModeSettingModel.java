/*
 * Loads the mode list by delegating to the shared ModeSettingSDK. The result is null when the
 * response or its data is missing, which ModeSettingVM checks before it binds anything.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting;

import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.ModeSettingSDK;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class ModeSettingModel extends AModel<ModeSettingResponseData> {

    private ModeSettingSDK mSdk;

    public ModeSettingModel(ModeSettingSDK sdk) {
        this.mSdk = sdk;
    }

    @Override
    public ModeSettingResponseData asyncLoadData() throws MVVMException {
        return mSdk.getModeSettingData();
    }
}

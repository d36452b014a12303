/*
 * Loads the mode options for ModeSettingVM by delegating asyncLoadData to the ModeSettingSDK it
 * was given; the activity also uses that SDK to save the choice.
 */
package com.alibaba.wireless.microsupply.modesetting;

import com.alibaba.wireless.microsupply.modesetting.sdk.ModeSettingSDK;
import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class ModeSettingModel extends AModel<ModeSettingResponseData> {

    private ModeSettingSDK mSdk;

    public ModeSettingModel(ModeSettingSDK sdk) {
        mSdk = sdk;
    }

    @Override
    public ModeSettingResponseData asyncLoadData() throws MVVMException {
        return mSdk.getModeSettingData();
    }
}

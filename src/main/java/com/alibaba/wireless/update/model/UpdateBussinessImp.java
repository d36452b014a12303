/*
 * Implements the update check by passing each call to UpdateRequestApi. checkUpdate adds the
 * device's Android SDK level as the OS version, while checkNewestUpdate sends no parameters.
 */
package com.alibaba.wireless.update.model;

import android.os.Build;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.update.mtop.UpdateRequestApi;

public class UpdateBussinessImp implements IUpdateBussiness {

    @Override
    public void checkUpdate(String version, V5RequestListener<AppGrayUpdateInfoResponseModel> listener) {
        // Build.VERSION.SDK_INT is an int, so it is turned into a string such as "28".
        UpdateRequestApi.requestAppUpdataInfo(Integer.toString(Build.VERSION.SDK_INT), version, listener);
    }

    @Override
    public void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> listener) {
        UpdateRequestApi.requestNewestAppUpdateInfo(listener);
    }
}

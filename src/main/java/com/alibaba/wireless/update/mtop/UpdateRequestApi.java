/*
 * Builds the two upgrade requests and sends each one through AliApiProxy.asyncApiCall with the
 * caller's V5RequestListener. requestAppUpdataInfo fills the gray-release request with the OS and
 * app versions it is given and the device model. When they are available, it also adds the device
 * ID, the last known city and the logged-in user ID. requestNewestAppUpdateInfo sends the
 * newest-version request, which has no parameters.
 */
package com.alibaba.wireless.update.mtop;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class UpdateRequestApi {

    public static void requestAppUpdataInfo(String osVersion, String appVersion, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener ){
        AliApiProxy api = AliApiProxy.getApiProxy();
        AppGrayUpdateInfoRequest requestData = new AppGrayUpdateInfoRequest();
        requestData.setOsVersion(osVersion);
        requestData.setAppVersion(appVersion);
        requestData.setModel(Build.MODEL);
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
        // Null or empty values are skipped, so the field stays null instead of being set to an
        // empty string.
        if (!TextUtils.isEmpty(deviceId)){
            requestData.setDeviceId(deviceId);
        }

        LocateInfo lastLocation = LocateManager.getLastLocation();
        if (!TextUtils.isEmpty(lastLocation.getCity())){
            requestData.setCity(lastLocation.getCity());
        }

        // A null or empty user ID from LoginStorage leaves userId null in the request.
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)){
            requestData.setUserId(userId);
        }

        api.asyncApiCall(requestData,AppGrayUpdateInfoResponse.class,requestListener);
    }

    public  static void requestNewestAppUpdateInfo( V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener){
        AliApiProxy api = AliApiProxy.getApiProxy();
        MtopAliUpgradeGetUpgradeInfoRequest mtop = new MtopAliUpgradeGetUpgradeInfoRequest();
        api.asyncApiCall(mtop, MtopAliUpgradeGetUpgradeInfoResponse.class, requestListener);
    }

}

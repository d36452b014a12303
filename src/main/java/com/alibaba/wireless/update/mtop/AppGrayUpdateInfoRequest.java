/*
 * Request object for the gray-release upgrade query, which UpdateRequestApi passes to
 * AliApiProxy.asyncApiCall. The first four fields name the remote API
 * (mtop.ali.upgrade.getAndroidGrayUpgradeInfo at version 1.0) and set both the ECODE and session
 * flags to false. The six fields after them describe the device, the app and the user. Each of
 * these six starts as null, and UpdateRequestApi sets the device ID, city and user ID only when
 * they are non-empty, so any that are not set stay null.
 */
package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppGrayUpdateInfoRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.ali.upgrade.getAndroidGrayUpgradeInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * UpdateRequestApi sets model, osVersion and appVersion on every request it builds, though the
     * values it passes may themselves be null.
     */
    private String model = null;
    private String osVersion = null;
    private String appVersion = null;
    private String userId = null;
    private String deviceId = null;
    private String city = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

/*
 * Supplies fixed app identity values to the login SDK's DefaultAppProvider and reads device,
 * version and channel values from public static fields. getDeviceId, getProductVersion and getTTID
 * fall back to literal defaults when their field is empty. getImei and getImsi return their field
 * as it is, which may be null.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;

import mtopsdk.mtop.global.SDKConfig;

public class B2BAppProvider extends DefaultAppProvider {
    public static String imei;
    public static String imsi;
    public static String ttid;
    /**
     * Also read by B2BActionReceiver to decide whether toasts are shown.
     */
    public static boolean isDebug = false;
    public static String deviceId;
    public static String productVersion;
    
    public B2BAppProvider(Context context) {
        super(context);
    }

    public int getSite() {
        return 3;
    }

    public int getEnvType() {
        // envType is inherited from DefaultAppProvider; this class never assigns it.
        return envType;
    }
    
    public boolean isUnitDeploy() {
    	return true;
    }

    public boolean needSsoLogin() {
    	return false;
    }

    public boolean needSsoLoginPage() {
    	return false;
    }

    public String getAppName() {
        return "cbu";
    }
    
    public String getAppId() {
    	return "CBU";
    }


    public String getDeviceId() {
    	// The ID is fetched lazily from Mtop's SDKConfig and cached in the static field once it is
    	// non-empty. If SDKConfig has none either, the placeholder is returned and the lookup is
    	// tried again on the next call.
    	if(TextUtils.isEmpty(deviceId)) {
    		deviceId = SDKConfig.getInstance().getGlobalDeviceId();
    	}
    	return TextUtils.isEmpty(deviceId) ? "deviceIdNotFound" : deviceId;
    }

    public String getProductVersion() {
    	return TextUtils.isEmpty(productVersion) ? "a_3.3.0" : productVersion;
    }

    public String getTTID() {
        return TextUtils.isEmpty(ttid) ? "ttid" : ttid;
    }

    public boolean isAppDebug(){
        return isDebug;
    }
    
    public String getImei() {
    	return imei;
    }
    
    public String getImsi(){
    	return imsi;
    }
}

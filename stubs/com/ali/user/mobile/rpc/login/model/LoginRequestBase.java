// Stand-in for the sign-in SDK (not served): the app and device fields every sign-in server request carries.
package com.ali.user.mobile.rpc.login.model;

public class LoginRequestBase {
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public String ttid;
    public String utdid;
    public String deviceId;
    public long t;
    public String deviceTokenKey;
    public String deviceTokenSign;
}

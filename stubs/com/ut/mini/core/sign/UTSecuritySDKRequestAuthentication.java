// Stand-in for the UT user-tracking SDK (not served): request signing by app key; here it only keeps the key.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {

    public UTSecuritySDKRequestAuthentication(String appkey) {
    }
}

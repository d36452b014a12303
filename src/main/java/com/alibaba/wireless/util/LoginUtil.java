/*
 * Holds the login info passed to setLoginInfo in a static field.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.net.ILoginInfo;

public class LoginUtil {
    private static ILoginInfo loginInfo;

    public static ILoginInfo getLoginInfo() {
        // Until login info is set, each call builds a new stub whose sid, ecode and user id are
        // all null, so callers never receive null themselves.
        if (loginInfo == null) {
            return new ILoginInfo() {
                @Override
                public String getSid() {
                    return null;
                }

                @Override
                public String getEcode() {
                    return null;
                }

                @Override
                public String getUserId() {
                    return null;
                }
            };
        }
        return loginInfo;
    }

    public static void setLoginInfo(ILoginInfo loginInfo) {
        LoginUtil.loginInfo = loginInfo;
    }
}

// Stand-in for the sign-in SDK (not served): whether a sign-in is under way (set while the sign-in screen is open).
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile boolean logining;

    public static boolean isLogining() {
        return logining;
    }

    public static void setLogining(boolean value) {
        logining = value;
    }
}

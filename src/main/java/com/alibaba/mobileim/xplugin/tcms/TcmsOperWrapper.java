package com.alibaba.mobileim.xplugin.tcms;

import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.util.TcmsCheckVersion;

/**
 * What the IM core asks of the push service (TCMS): its version check and its crash handler.
 */
public class TcmsOperWrapper {

    private static final TcmsOperWrapper sInstance = new TcmsOperWrapper();

    public static TcmsOperWrapper getInstance() {
        return sInstance;
    }

    public static void doCheck(String version) {
        TcmsCheckVersion.doCheck(version);
    }

    public void setTcmsCrashHandlerEnable(boolean enable) {
        CrashHandler.getInstance().setEnable(enable);
    }
}

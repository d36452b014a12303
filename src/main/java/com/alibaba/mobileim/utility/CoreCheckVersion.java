package com.alibaba.mobileim.utility;

import com.alibaba.wxlib.util.SysUtil;

/**
 * Debug-build check that the IM core is the version the SDK was built for.
 */
public final class CoreCheckVersion {

    /** Throws Error when the versions differ; does nothing in release builds. */
    public static void doCheck(String version) {
        if (!SysUtil.isDebug()) {
            return;
        }
        if (!SDKVersion.VERSION.equals(version)) {
            throw new Error("错误提示: IM core 版本不匹配, 当前版本为:" + SDKVersion.VERSION + ", 请获取目标版本:" + version);
        }
    }
}

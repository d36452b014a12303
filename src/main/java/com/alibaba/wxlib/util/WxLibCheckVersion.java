package com.alibaba.wxlib.util;

import com.alibaba.wxlib.config.LibVersion;

/**
 * Debug-build check that this base library is the version the SDK was built for.
 */
public final class WxLibCheckVersion {

    /**
     * Throws Error (so that catch (Exception) doesn't hide it) when the versions differ; does
     * nothing in release builds.
     */
    public static void doCheck(String version) {
        if (!SysUtil.isDebug()) {
            return;
        }
        if (!LibVersion.VERSION.equals(version)) {
            throw new Error("错误提示: wxlib 版本不匹配, 当前版本为:" + LibVersion.VERSION + ", 请获取目标版本:" + version);
        }
    }
}

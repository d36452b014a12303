package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.channel.ChannelVersion;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Debug-build check that the IM channel is the version the SDK was built for.
 */
public final class ChannelCheckVersion {

    /** Throws Error when the versions differ; does nothing in release builds. */
    public static void doCheck(String version) {
        if (!SysUtil.isDebug()) {
            return;
        }
        if (!ChannelVersion.VERSION.equals(version)) {
            throw new Error("错误提示: IM channel 版本不匹配, 当前版本为:" + ChannelVersion.VERSION + ", 请获取目标版本:" + version);
        }
    }
}

/*
 * Returns the gray-version flag from the TestConfigUtils singleton on each call, without caching.
 */
package com.taobao.android.behavix.utils;

import com.taobao.android.testutils.TestConfigUtils;

public class GrayVersionUtils {


    public static boolean isGrayVersion() {
        boolean isGrayVersion = TestConfigUtils.getInstance().isGrayVersion();
        return isGrayVersion;
    }
}

// Stand-in for the scanner SDK (not served): the SDK's settings (MaConfig) and the tracking values sent with its landing pages.
package com.taobao.ma.core;

import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.common.constants.MaConstants;
import com.taobao.ma.common.Version;

import java.util.LinkedHashMap;
import java.util.Map;

public class Ma {
    private static final MaConfig config = new MaConfig();

    public static MaConfig getMaConfig() {
        return config;
    }

    public static Map<String, String> getUtMap() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(MaConstants.UT_PARAM_KEY_APPKEY, config.appkey);
        map.put(MaConstants.UT_PARAM_KEY_UTDID, config.utdid);
        map.put(MaConstants.UT_PARAM_KEY_SDK_VERSION, Version.SDK_VERSION_CODE);
        map.put(MaConstants.UT_PARAM_KEY_ONE_SDK_VERSION, config.onesdkversion);
        return map;
    }
}

/*
 * Shared string constants for the live module: the module name, three page addresses and the query
 * parameter keys.
 */
package com.alibaba.wireless.live.common;

public class Constants {

    public static final String MODULE_NAME = "taolive";

    public static final String LIVE_HOST = "https://live.m.shop.example/page/playview.html";
    public static final String LIVE_HOST_H5 = "https://view.shop.example/cms/mobile/live.html";
    public static final String LIVE_ANCHOR = "https://view.shop.example/cms/mobile/anchor.html";

    public static final String PARAM_LIVE_ID = "liveId";
    /**
     * The keys numbered 2 give a second parameter name alongside the live id and user id keys.
     */
    public static final String PARAM_LIVE_ID_2 = "feedId";
    public static final String PARAM_USER_ID = "hostId";
    public static final String PARAM_USER_ID_2 = "userId";
    public static final String PARAM_LIVE_TYPE = "living";

    public static final String PARAM_SCREEN_ORIENTATION = "screenOrientation";

}

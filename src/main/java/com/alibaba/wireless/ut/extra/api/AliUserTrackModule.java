package com.alibaba.wireless.ut.extra.api;

import com.alibaba.wireless.ut.UTLog;

/**
 * The "userTrack" module of weex pages: a page reports a click on its controls.
 */
public class AliUserTrackModule {

    public void click(String page, String name) {
        UTLog.pageButtonClick(page, name);
    }
}

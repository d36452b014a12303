package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * Told by DataTrack of each page enter, page leave and view click, after the spm data is
 * attached.
 */
public interface DataTrackEventListener {

    void pageEnter(Object pageObj, String pageName);

    void pageLeave(Object pageObj, String pageName);

    void viewClick(String pageName, String controlName, Map<String, String> args);
}

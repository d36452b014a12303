/*
 * init installs CPS_LISTENER on the DataTrack singleton. From then on, each page enter checks the
 * stored CPS mark and, while the mark is within its interval, sets it on that page object. Leave
 * and click events do nothing.
 */
package com.alibaba.wireless.ut.extra;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.extra.cps.CpsStore;

import java.util.Map;

/**
 * Extra tracking: each page entered while a CPS mark counts (CpsStore) gets it as page property
 * "cps".
 */
public class DataTrackExtraInit {

    private static final DataTrackEventListener CPS_LISTENER = new DataTrackEventListener() {
        @Override
        public void pageEnter(Object pageObj, String pageName) {
            // A store is made per enter, so it re-reads the saved mark and its time on each page.
            CpsStore store = new CpsStore();
            if (store.inCacheTime()) {
                DataTrack.getInstance().updatePageProperty(pageObj, "cps", store.getCps());
            }
        }

        @Override
        public void pageLeave(Object pageObj, String pageName) {
        }

        @Override
        public void viewClick(String pageName, String controlName, Map<String, String> args) {
        }
    };

    public static void init() {
        DataTrack.getInstance().setDataTrackEventListener(CPS_LISTENER);
    }
}

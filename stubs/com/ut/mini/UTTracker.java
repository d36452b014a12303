// Stand-in for the UT user-tracking SDK (not served): keeps the name of the page now shown; there is no tracking
// server, so hits and page properties go nowhere.
package com.ut.mini;

import android.net.Uri;

import java.util.Map;

public class UTTracker {

    private String mCurrentPageName;

    public synchronized void pageAppear(Object page) {
        pageAppear(page, page == null ? null : page.getClass().getSimpleName());
    }

    public synchronized void pageAppear(Object page, String pageName) {
        pageAppearDonotSkip(page, pageName);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        if (page != null) {
            mCurrentPageName = pageName;
        }
    }

    public synchronized void skipPage(Object page) {
    }

    public synchronized void pageDisAppear(Object page) {
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            mCurrentPageName = pageName;
        }
    }

    public synchronized void updatePageUrl(Object page, Uri uri) {
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
    }

    public synchronized void send(Map<String, String> hit) {
    }

    /** A property sent with every later hit. */
    public synchronized void setGlobalProperty(String key, String value) {
    }

    public synchronized String getCurrentPageName() {
        return mCurrentPageName;
    }
}

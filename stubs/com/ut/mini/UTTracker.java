// Stand-in for the UT user-tracking SDK (not served): keeps the name of the page now shown and the properties given
// for each page; there is no tracking server, so hits go nowhere.
package com.ut.mini;

import android.net.Uri;

import java.util.Map;

public class UTTracker {

    private String mCurrentPageName;
    private final Map<Object, Map<String, String>> mPageProperties = new java.util.WeakHashMap<Object, Map<String, String>>();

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
        if (page != null && properties != null) {
            Map<String, String> kept = mPageProperties.get(page);
            if (kept == null) {
                kept = new java.util.HashMap<String, String>();
                mPageProperties.put(page, kept);
            }
            kept.putAll(properties);
        }
    }

    /** the properties given for the page so far (empty for none) */
    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> kept = page == null ? null : mPageProperties.get(page);
        return kept == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<String, String>(kept);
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

// Stand-in for the UT user-tracking SDK (not served): keeps page names and properties per page object and the sent hits in memory.
package com.ut.mini;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {

    private static final int MAX_HITS = 500;

    private final Map<Object, Map<String, String>> mPageProperties = new WeakHashMap<Object, Map<String, String>>();
    private final Map<Object, String> mPageNames = new WeakHashMap<Object, String>();
    private final Map<String, String> mNextPageProperties = new HashMap<String, String>();
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
    private String mCurrentPageName;

    public synchronized void pageAppear(Object page) {
        pageAppear(page, page == null ? null : page.getClass().getSimpleName());
    }

    public synchronized void pageAppear(Object page, String pageName) {
        pageAppearDonotSkip(page, pageName);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        if (page == null) {
            return;
        }
        mPageNames.put(page, pageName);
        mCurrentPageName = pageName;
        if (!mNextPageProperties.isEmpty()) {
            properties(page).putAll(mNextPageProperties);
            mNextPageProperties.clear();
        }
    }

    public synchronized void skipPage(Object page) {
        if (page != null) {
            mPageNames.remove(page);
            mPageProperties.remove(page);
        }
    }

    public synchronized void pageDisAppear(Object page) {
        if (page == null || !mPageNames.containsKey(page)) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(properties(page));
        hit.put("page", mPageNames.get(page));
        hit.put("eventId", "2001");
        addHit(hit);
        mPageProperties.remove(page);
        mPageNames.remove(page);
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            mPageNames.put(page, pageName);
            mCurrentPageName = pageName;
        }
    }

    public synchronized void updatePageUrl(Object page, Uri uri) {
        if (page != null && uri != null) {
            properties(page).put("url", uri.toString());
        }
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
        if (page != null && status != null) {
            properties(page).put("page_status", status.name());
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            properties(page).putAll(properties);
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        if (hit != null) {
            addHit(new HashMap<String, String>(hit));
        }
    }

    private final Map<String, String> mGlobalProperties = new HashMap<String, String>();

    /** A property sent with every later hit. */
    public synchronized void setGlobalProperty(String key, String value) {
        mGlobalProperties.put(key, value);
    }

    public synchronized String getCurrentPageName() {
        return mCurrentPageName;
    }

    private Map<String, String> properties(Object page) {
        Map<String, String> p = mPageProperties.get(page);
        if (p == null) {
            p = new HashMap<String, String>();
            mPageProperties.put(page, p);
        }
        return p;
    }

    private void addHit(Map<String, String> hit) {
        for (Map.Entry<String, String> e : mGlobalProperties.entrySet()) {
            if (!hit.containsKey(e.getKey())) {
                hit.put(e.getKey(), e.getValue());
            }
        }
        mHits.add(hit);
        if (mHits.size() > MAX_HITS) {
            mHits.remove(0);
        }
    }
}

/*
 * Declares the tracking calls of the tracker: page lifecycle and page properties keyed by a page
 * object, then overloads for view clicks, view exposures and custom events. The shorter overloads
 * leave out the page name, position, exposure count or argument map of the fullest form, and the
 * interface fixes no defaults for them.
 */
package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * The tracking calls of DataTrack: page enter/leave and page properties, view clicks, view
 * exposures and custom events.
 */
public interface IDataTrack {

    /**
     * pageObj names the page here, and pageSkip, pageLeave and every page update below take the
     * same kind of object rather than a name.
     */
    void pageEnter(Object pageObj, String pageName);

    void pageSkip(Object pageObj);

    void pageLeave(Object pageObj);

    void updatePageName(Object pageObj, String newPageName);

    void updatePageUrl(Object pageObj, String url);

    void updateH5PageStatus(Object pageObj, String h5Url);

    void updatePageProperty(Object pageObj, String tkey, String tval);

    void updatePageProperty(Object pageObj, Map<String, String> properties);

    void updateNextPageProperty(Object pageObj, String tkey, String tval);

    void updateNextPageProperty(Object pageObj, Map<String, String> properties);

    void viewClick(String controlName);

    void viewClick(String controlName, int position);

    void viewClick(String pageName, String controlName);

    void viewClick(String pageName, String controlName, int position);

    void viewClick(String pageName, String controlName, Map<String, String> userArgs);

    void viewClick(String pageName, String controlName, Map<String, String> userArgs, int position);

    void viewExpose(String controlName);

    void viewExpose(String controlName, int position);

    void viewExpose(String pageName, String controlName);

    void viewExpose(String pageName, String controlName, int position);

    /**
     * exposureCount is a long and position an int, so these overloads are kept apart by type and
     * order.
     */
    void viewExpose(String pageName, String controlName, long exposureCount);

    void viewExpose(String pageName, String controlName, long exposureCount, int position);

    void viewExpose(String pageName, String controlName, long exposureCount, Map<String, String> args);

    void viewExpose(String pageName, String controlName, long exposureCount, Map<String, String> args, int position);

    void customEvent(String eventId);

    void customEvent(String pageName, String eventId);

    void customEvent(String pageName, String eventId, Map<String, String> args);

    void customEvent(String pageName, String eventId, String arg2, String arg3, Map<String, String> args);

    /**
     * The only call taking an int event id; every other customEvent takes a String.
     */
    void customEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}

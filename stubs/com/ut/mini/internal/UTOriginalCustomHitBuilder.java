// Stand-in for the UT user-tracking SDK (not served): a custom event hit with its page, event id and three arguments.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        setProperties(args);
        setProperty("page", pageName);
        setProperty("eventId", String.valueOf(eventId));
        setProperty("arg1", arg1);
        setProperty("arg2", arg2);
        setProperty("arg3", arg3);
    }
}

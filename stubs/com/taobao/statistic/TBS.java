// Stand-in for the older TBS tracking API (not served): sends its events as hits through the UT tracker stand-in.
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class TBS {

    public static class Adv {
        public static void ctrlClicked(CT type, String controlName, String... kvs) {
            String page = UTAnalytics.getInstance().getDefaultTracker().getCurrentPageName();
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, type + "-" + controlName);
            builder.setProperties(toMap(kvs));
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3) {
            commitEvent(null, eventId, arg1, arg2, arg3);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            if (page == null) {
                page = UTAnalytics.getInstance().getDefaultTracker().getCurrentPageName();
            }
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId,
                    str(arg1), str(arg2), str(arg3), toMap(kvs));
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /** "key=value" entries; an entry without '=' is kept under its position. */
    static Map<String, String> toMap(String... kvs) {
        Map<String, String> map = new HashMap<String, String>();
        if (kvs != null) {
            for (int i = 0; i < kvs.length; i++) {
                String kv = kvs[i];
                if (kv == null) continue;
                int eq = kv.indexOf('=');
                if (eq > 0) map.put(kv.substring(0, eq), kv.substring(eq + 1));
                else map.put("arg" + i, kv);
            }
        }
        return map;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}

// Stand-in for the UT user-tracking SDK (not served): builds a hit as a map of fields.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> mHit = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null && value != null) {
                mHit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mHit);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            mHit.put("page", pageName);
            mHit.put("arg1", pageName + "_" + controlName);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            mHit.put("arg1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            mHit.put("page", pageName);
            return this;
        }
    }
}

/*
 * Keeps one shared registry that maps an interface class to the object that implements it, reached
 * through a lazily created singleton. The get method looks an object up by class and casts it, and
 * returns null when no entry exists.
 */
package com.taobao.stable.probe.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StableProbeContainer {

    protected Map<Class, Object> mObjMap;

    public StableProbeContainer() {
        mObjMap = new ConcurrentHashMap(5);
    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, so the instance is
     * created once and thread-safely without locking.
     */
    private static class SingletonHolder {
        private final static StableProbeContainer INSTANCE = new StableProbeContainer();
    }

    public static final StableProbeContainer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> itf) {
        Object implObject = mObjMap.get(itf);
        if (implObject != null) {
            return (T) implObject;
        } else {
            return null;
        }
    }
}

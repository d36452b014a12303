// Stand-in for the Weex SDK (not served): the engine's global settings.
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> modules = new HashMap<String, Class<?>>();

    /** the module class pages call by this name */
    public static synchronized boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, moduleClass);
        return true;
    }

    private static final Map<String, Class<?>> components = new HashMap<String, Class<?>>();

    /** the component class that renders this element type of a page */
    public static synchronized boolean registerComponent(String type, Class<?> clazz, boolean appendTree) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type and class are required");
        }
        components.put(type, clazz);
        return true;
    }

    /** Restarts the engine (e.g. to pick up a debug proxy): no engine runs here, so nothing restarts. */
    public static void reload(android.app.Application application, boolean remoteDebug) {
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
    }
}

/*
 * Keeps one renderer supplier per page type in a static map shared by all callers.
 */
package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which renderer draws a kind of page ("page": the list page).
 */
public class RendererFactory {

    public interface Supplier {
        IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance instance);
    }

    private static final Map<String, Supplier> suppliers = new ConcurrentHashMap<String, Supplier>();

    /**
     * A later register with the same type replaces the earlier supplier; the concurrent map
     * rejects a null type or supplier with a NullPointerException.
     */
    public static void register(String type, Supplier supplier) {
        suppliers.put(type, supplier);
    }

    /**
     * A type with no supplier gets the list-page renderer, so this returns null only if a supplier
     * does; a null type throws on the lookup.
     */
    public static IRenderer create(String type, LayoutProtocolDO lpdo, CTSDKInstance instance) {
        Supplier supplier = suppliers.get(type);
        return supplier != null ? supplier.create(lpdo, instance) : new PageRenderer(lpdo, instance);
    }
}

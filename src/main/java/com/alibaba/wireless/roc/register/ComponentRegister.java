package com.alibaba.wireless.roc.register;

import android.content.Context;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which component class makes the view of a component type.
 */
public class ComponentRegister {

    private static final Map<String, Supplier<RocUIComponent>> suppliers = new ConcurrentHashMap<String, Supplier<RocUIComponent>>();

    public static void register(String componentType, Supplier<RocUIComponent> supplier) {
        if (componentType != null && supplier != null) {
            suppliers.put(componentType, supplier);
        }
    }

    public static boolean isRegistered(String componentType) {
        return componentType != null && suppliers.containsKey(componentType);
    }

    /** a new component of the type, or null when none is registered */
    public static RocUIComponent create(String componentType) {
        Supplier<RocUIComponent> supplier = componentType == null ? null : suppliers.get(componentType);
        return supplier == null ? null : supplier.get();
    }
}

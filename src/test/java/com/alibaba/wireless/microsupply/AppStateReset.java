package com.alibaba.wireless.microsupply;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Test side only: before each test, clears the per-process state that the app's application keeps
 * in statics (a device runs onCreate once a process; Robolectric makes a new application for every
 * test in one JVM), and calls the @Resetter methods of the transport shadows. Registered through
 * META-INF/services, as Robolectric resets only through ShadowProviders.
 */
public class AppStateReset implements ShadowProvider {
    private static final String[] RESETTERS = {
            "com.alibaba.tcms.service.ShadowTCMPush",
            "com.alibaba.mobileim.channel.service.ShadowInetIO",
    };

    @Override
    public void reset(ClassTracker tracker) {
        ClassLoader loader = (ClassLoader) tracker;
        try {
            Class<?> scheduler = loader.loadClass("com.alibaba.wireless.init.InitScheduler");
            for (String name : new String[] {"flowMap", "initJobMap", "initFlowMap"}) {
                ((Map<?, ?>) field(scheduler, name).get(null)).clear();
            }
            field(loader.loadClass("com.alibaba.wireless.microsupply.MainApplication"), "inited").set(null, false);
            for (String shadow : RESETTERS) {
                Method reset = loader.loadClass(shadow).getMethod("reset");
                reset.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}

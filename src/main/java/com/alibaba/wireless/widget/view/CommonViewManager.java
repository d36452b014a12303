/*
 * Keeps a static map from type key to View class, filled with the built-in types when the class
 * loads. Each get call builds a fresh instance through the class's public constructor that takes
 * one Context.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a new common view of a registered type, on the application context.
 */
public class CommonViewManager {
    private static final Map<String, Class<? extends View>> sViews = new HashMap<String, Class<? extends View>>();

    static {
        register(CommonViewContexts.LOADING, AlibabaLoadingView.class);
        register(CommonViewContexts.NO_DATA, AlibabaNoDataView.class);
        register(CommonViewContexts.NO_NET, AlibabaNoNetView.class);
        register(CommonViewContexts.GPS_FAILED, AlibabaGPSFailView.class);
        register(CommonViewContexts.GPS_NO_OPEN, AlibabaGPSCloseView.class);
    }

    public static void register(String type, Class<? extends View> viewClass) {
        // A later registration for the same type replaces the earlier class.
        sViews.put(type, viewClass);
    }

    /**
     * A new view of the type, or null when the type is unknown.
     */
    public static View get(String type) {
        Class<? extends View> viewClass = sViews.get(type);
        if (viewClass == null) {
            return null;
        }
        // Any reflection failure, such as a missing public (Context) constructor or an exception
        // thrown inside it, becomes an IllegalStateException that names the type.
        try {
            Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
            return constructor.newInstance(AppUtil.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException("can not create CommonView type is:" + type, e);
        }
    }
}

// Stand-in for the Dinamic template SDK (not served): keeps the registered view constructors and event handlers by name and hands template events to them; bindData keeps the new data on the rendered root view.
package com.taobao.android.dinamic;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.exception.DinamicException;

import java.util.HashMap;
import java.util.Map;

public class Dinamic {

    private static final Map<String, AbsDinamicEventHandler> sEventHandlers = new HashMap<>();
    private static final Map<String, DinamicViewAdvancedConstructor> sViewConstructors = new HashMap<>();

    public static void init(Context context, boolean debug) {
    }

    public static void registerEventHandler(String name, AbsDinamicEventHandler handler) throws DinamicException {
        if (name == null || handler == null) {
            throw new DinamicException("registerEventHandler: name or handler is null");
        }
        if (sEventHandlers.containsKey(name)) {
            throw new DinamicException("registerEventHandler: " + name + " is registered already");
        }
        sEventHandlers.put(name, handler);
    }

    public static void registerView(String name, DinamicViewAdvancedConstructor constructor) throws DinamicException {
        if (name == null || constructor == null) {
            throw new DinamicException("registerView: name or constructor is null");
        }
        if (sViewConstructors.containsKey(name)) {
            throw new DinamicException("registerView: " + name + " is registered already");
        }
        sViewConstructors.put(name, constructor);
    }

    public static DinamicViewAdvancedConstructor getViewConstructor(String name) {
        return sViewConstructors.get(name);
    }

    /** Hands a template event to the handler registered under name; false when there is none. */
    public static boolean handleEvent(String name, View view, String type, Object fields, Object data, Object context) {
        AbsDinamicEventHandler handler = sEventHandlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handleEvent(view, type, fields, data, context);
        return true;
    }

    /** Binds new data to a rendered template: the data is kept on its root view. */
    public static void bindData(View rootView, Object data, Object context) {
        if (rootView != null) {
            rootView.setTag(data);
            rootView.invalidate();
        }
    }
}

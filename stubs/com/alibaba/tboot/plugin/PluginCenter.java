// Stand-in for the plugin-framework SDK (not served): plugins by name; a call finds the plugin's @Action method and fills its parameters from the JSON data (@Param), the context (@ContextParam) and the callback (@CallbackParam).
package com.alibaba.tboot.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginCenter {
    private static final PluginCenter instance = new PluginCenter();
    private final Map<String, IPluginFactory> factories = new HashMap<String, IPluginFactory>();
    private final Map<String, IPlugin> globalPlugins = new HashMap<String, IPlugin>();

    public static PluginCenter getInstance() {
        return instance;
    }

    public synchronized void registerPlugin(String name, IPluginFactory factory) {
        factories.put(name, factory);
    }

    private synchronized IPlugin obtain(String name) {
        IPlugin plugin = globalPlugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        IPluginFactory factory = factories.get(name);
        if (factory == null) {
            return null;
        }
        plugin = factory.getPlugin();
        plugin.onCreate();
        if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_GLOBAL) {
            globalPlugins.put(name, plugin);
        }
        return plugin;
    }

    public void callPluginMethod(Context context, String pluginName, String action, String data, IPluginCallback callback) {
        IPlugin plugin = obtain(pluginName);
        if (plugin == null) {
            PluginCallBackUtil.callFailed(callback, "NO_PLUGIN");
            return;
        }
        JSONObject params = data == null || data.length() == 0 ? new JSONObject() : JSON.parseObject(data);
        for (Method method : plugin.getClass().getMethods()) {
            Action a = method.getAnnotation(Action.class);
            if (a == null || !a.action().equals(action)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                for (Annotation an : annotations[i]) {
                    if (an instanceof ContextParam) {
                        args[i] = context;
                    } else if (an instanceof CallbackParam) {
                        args[i] = callback;
                    } else if (an instanceof Param) {
                        args[i] = convert(params.get(((Param) an).value()), types[i]);
                    }
                }
            }
            try {
                method.invoke(plugin, args);
            } catch (Exception e) {
                PluginCallBackUtil.callFailed(callback, "ERROR");
            }
            return;
        }
        PluginCallBackUtil.callFailed(callback, "NO_ACTION");
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == long.class) {
            return value == null ? 0L : Long.parseLong(value.toString());
        } else if (type == int.class) {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } else if (type == boolean.class) {
            return value != null && Boolean.parseBoolean(value.toString());
        } else if (type == double.class) {
            return value == null ? 0d : Double.parseDouble(value.toString());
        } else if (type == String.class) {
            return value == null ? null : value.toString();
        }
        return value;
    }
}

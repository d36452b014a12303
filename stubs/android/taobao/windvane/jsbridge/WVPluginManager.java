// Stand-in for the WindVane web container SDK (not served): the table of plugin names pages may call, and the call itself.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> classes = new HashMap<String, Class<? extends WVApiPlugin>>();

    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        classes.put(name, clazz);
    }

    /** a plugin registered by class is made anew for each web view */
    public static synchronized WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz = classes.get(name);
        if (clazz == null) {
            return null;
        }
        WVApiPlugin plugin;
        try {
            plugin = clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
        plugin.initialize(context, webView);
        return plugin;
    }

    /** calls plugin.action(params); false when no plugin of that name handles it */
    public static boolean call(WVApiPlugin plugin, String action, String params, WVCallBackContext callback) {
        return plugin != null && plugin.execute(action, params, callback);
    }
}

// Stand-in for the WindVane web container SDK (not served): the container's web view over the UC web view stand-in; pages call
// registered plugins through window.__windvane__.call(plugin, method, params, callbackId) and get the answer in
// window.WindVane.onSuccess/onFailure(callbackId, json).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {

    protected Context context;
    private boolean isPop;
    private final Map<String, WVApiPlugin> plugins = new HashMap<String, WVApiPlugin>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
        addJavascriptInterface(new Bridge(), "__windvane__");
    }

    public void setIsPop(boolean isPop) { this.isPop = isPop; }
    public boolean isPop() { return isPop; }
    public void setIsFinishing(boolean finishing) { }
    public void setIsFinishing() { setIsFinishing(true); }
    public void setForbidProgressBar(boolean forbid) { }

    /** view tag key under which the page's navigation start time (ms) is kept */
    public static final int WEBVIEW_NAV_START_TIME_TAG = 0x7e000001;
    private final java.util.List<String> earlyScripts = new java.util.ArrayList<String>();
    private final android.taobao.windvane.webview.WVUIModel uiModel = new android.taobao.windvane.webview.WVUIModel(this);

    /** the plugin answers this page's calls under the name, in place of a registered one */
    public void addJsObject(String name, WVApiPlugin plugin) {
        plugin.initialize(context, this);
        plugins.put(name, plugin);
    }

    /** run in each page as its loading starts, before its own scripts */
    public void injectJsEarly(String script) {
        earlyScripts.add(script);
    }

    /** the scripts given to injectJsEarly, in order (the container's page client runs them) */
    public java.util.List<String> getEarlyScripts() {
        return earlyScripts;
    }

    public android.taobao.windvane.webview.WVUIModel getWvUIModel() {
        return uiModel;
    }

    public String getCurrentUrl() { return getUrl(); }

    public String objectToString() { return super.toString(); }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ",{detail:"
                + (data == null || data.length() == 0 ? "{}" : data) + "}));");
    }

    public void coreDestroy() {
        for (WVApiPlugin p : plugins.values()) {
            p.onDestroy();
        }
        plugins.clear();
        super.destroy();
    }

    /** results of Activities that this view's plugins started */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (WVApiPlugin p : plugins.values()) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destroy() {
        coreDestroy();
    }

    /** runs plugin.method(params) on the main thread; answers failure when nothing handles it */
    public void callPlugin(String name, String method, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(this, callbackId);
        WVApiPlugin plugin = plugins.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name, context, this);
            if (plugin != null) {
                plugins.put(name, plugin);
            }
        }
        if (!WVPluginManager.call(plugin, method, params, callback)) {
            callback.error();
        }
    }

    /** Clears the page cache, disk files included. */
    public void clearCache() {
        clearCache(true);
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String name, final String method, final String params, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callPlugin(name, method, params, callbackId);
                }
            });
        }
    }
}

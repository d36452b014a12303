/*
 * Turns a page call, made of a plugin name and a JSON argument string, into a String[] of
 * parameters. It runs the named plugin's handler on the main thread and returns the result to the
 * page as a JSON string. The calling thread waits on a FutureTask until the main thread has run
 * it.
 */
package com.alibaba.wireless.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The "ali1688" bridge of a system web view core: finds the handler by its plugin name and runs it on the main
 * thread with the page's arguments.
 */
public class AliWvJsHandler implements JsHandlerInterface {

    protected final AliWebView mWebView;

    public AliWvJsHandler(AliWebView webView) {
        mWebView = webView;
    }

    @Override
    @JavascriptInterface
    public String invoke(final String name, String args) {
        final String[] params = parseArgs(args);
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return run(name, params);
            }
        });
        // JavascriptInterface calls arrive off the main thread. When the call is already on it,
        // the task runs inline, because posting and then waiting would block the main thread on
        // itself.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            task.run();
        } else {
            mWebView.post(task);
        }
        try {
            return task.get();
        } catch (Exception e) {
            // Any failure or interruption answers the page with success false and no data.
            return new AliWvJSNativeResult().toString();
        }
    }

    protected String run(String name, String[] params) {
        WVApiPlugin plugin = WVPluginManager.createPlugin(name, mWebView.getWebViewContext(), mWebView);
        AliWvJSNativeResult result = null;
        // Only plugins that implement AliWvJsInterface are run, and only when there is at least an
        // action. Everything else, and a null result, answers success false.
        if (plugin instanceof AliWvJsInterface && params.length > 0) {
            result = ((AliWvJsInterface) plugin).handler(mWebView.getAliWebContext(), params);
        }
        return (result == null ? new AliWvJSNativeResult() : result).toString();
    }

    private static String[] parseArgs(String args) {
        JSONArray array = null;
        try {
            array = JSON.parseArray(args);
        } catch (Exception e) {
            // not a JSON array: the whole string is the action
        }
        if (array == null) {
            return args == null ? new String[0] : new String[]{args};
        }
        String[] params = new String[array.size()];
        for (int i = 0; i < params.length; i++) {
            Object o = array.get(i);
            // For example, ["share",{"id":1}] gives share and the text {"id":1}. Input that is not
            // an array becomes one parameter, and null input gives none.
            params[i] = o == null ? null : (o instanceof String ? (String) o : JSON.toJSONString(o));
        }
        return params;
    }
}

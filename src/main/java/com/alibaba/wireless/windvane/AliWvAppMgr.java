/*
 * Holds one eagerly created instance of the web container's process-wide state: a key-value
 * settings map filled by init, a flag set by initExtend, and the Handler, AliWvContext and
 * JsHandlerInterface set by callers.
 */
package com.alibaba.wireless.windvane;

import android.os.Handler;

import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's shared state: its settings (ua name, wingweb host), the page in front (its context, bridge
 * and the handler its title/loading messages go to).
 */
public class AliWvAppMgr {

    private static final AliWvAppMgr instance = new AliWvAppMgr();

    private final Map<String, Object> mapping = new HashMap<String, Object>();
    private boolean extendInited;
    private Handler handler;
    private AliWvContext aliWvContext;
    private JsHandlerInterface jsHandler;

    public static AliWvAppMgr getInstance() {
        return instance;
    }

    public synchronized void init(Map<String, Object> mappingMap) {
        if (mappingMap != null) {
            // Entries are merged, so keys from a later init replace earlier values and other keys
            // stay. UrlConfig is initialised on every call, even with a null map.
            mapping.putAll(mappingMap);
        }
        UrlConfig.getInstance().init();
    }

    /** runs once, after init */
    public synchronized void initExtend() {
        extendInited = true;
    }

    public boolean isExtendInited() {
        return extendInited;
    }

    /**
     * Synchronized like init, so a lookup never sees the map mid-merge. Returns null for unknown
     * keys.
     */
    public synchronized Object getMapping(String key) {
        return mapping.get(key);
    }

    /**
     * Handler, context and bridge are plain fields with no locking; each setter replaces the last
     * value.
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public AliWvContext getAliWvContext() {
        return aliWvContext;
    }

    public void setAliWvContext(AliWvContext context) {
        this.aliWvContext = context;
    }

    public JsHandlerInterface getJsHandler() {
        return jsHandler;
    }

    public void setJsHandler(JsHandlerInterface jsHandler) {
        this.jsHandler = jsHandler;
    }
}

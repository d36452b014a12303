/*
 * fetchCyberLayout turns every non-null value of param into a string option, picks a cache key,
 * and asks a new repertory for a fresh layout. The key is the url, or sceneName when url is empty.
 * A non-null answer is stored under that key and replaces any earlier one; a failure or a null
 * answer leaves the map as it was.
 */
package com.alibaba.wireless.container.cache.cybert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cybertron page layouts fetched ahead of their pages, by the page's link (url) or scene name.
 */
public class CyberCache {
    private static final CyberCache INSTANCE = new CyberCache();
    private final Map<String, LayoutProtocolDO> layouts = new ConcurrentHashMap<>();

    public static CyberCache getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the layout a page would ask for; param holds its link ("url") and the options it
     * sends ("sceneName" and others).
     */
    public void fetchCyberLayout(JSONObject param) {
        if (param == null) {
            return;
        }
        Map<String, String> options = new HashMap<>();
        for (String key : param.keySet()) {
            if (param.get(key) != null) {
                options.put(key, param.get(key).toString());
            }
        }
        // For {"url":"","sceneName":"home"} the url is empty, so the key is "home". With neither
        // value set, nothing is fetched.
        final String key = !TextUtils.isEmpty(options.get("url")) ? options.get("url") : options.get("sceneName");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LayoutProtocolRepertory repertory = new LayoutProtocolRepertory();
        // Taking url out of options sends it as the repertory's URL and not among its options. The
        // key was fixed above, before this removal.
        repertory.setUrl(options.remove("url"));
        repertory.setOptions(options);
        // Always asks for a fresh layout, not the repertory's cached one.
        repertory.setForceFresh(true);
        repertory.submitRequest(new ILayoutProtocolListener() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestSuccess(LayoutProtocolDO layoutProtocol) {
                if (layoutProtocol != null) {
                    layouts.put(key, layoutProtocol);
                }
            }

            @Override
            public void onRequestFail() {
            }
        });
    }
}

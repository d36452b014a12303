package com.alibaba.wireless.windvane.pha.preRender;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pages rendered ahead in web views of their own, by key, for their page to take when it opens.
 * At most three are kept (the oldest goes first) besides those asked to stay (preloadResident
 * "true"). A PHA template's page loads with its templateKey, so its html comes from the page cache.
 */
public class PreRenderManager {
    private static final PreRenderManager INSTANCE = new PreRenderManager();
    private static final int MAX_RENDERS = 3;

    private final LinkedHashMap<String, AliWebView> renders = new LinkedHashMap<>();
    private final LinkedHashMap<String, AliWebView> residents = new LinkedHashMap<>();

    public static PreRenderManager getInstance() {
        return INSTANCE;
    }

    /** Call on the main thread; webView is the view to render in, null for a new one. */
    public void triggerRender(String url, String key, Context context, AliWebView webView, Map<String, String> options) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || renders.containsKey(key) || residents.containsKey(key)) {
            return;
        }
        AliWebView view = webView != null ? webView : new AliWebView(context);
        String templateKey = options == null ? null : options.get("templateKey");
        String pageUrl = url;
        if (!TextUtils.isEmpty(templateKey)) {
            pageUrl = Uri.parse(url).buildUpon().appendQueryParameter("templateKey", templateKey).build().toString();
        }
        view.loadUrl(pageUrl);
        if (options != null && "true".equals(options.get("preloadResident"))) {
            residents.put(key, view);
            return;
        }
        renders.put(key, view);
        Iterator<Map.Entry<String, AliWebView>> it = renders.entrySet().iterator();
        while (renders.size() > MAX_RENDERS && it.hasNext()) {
            it.next().getValue().coreDestroy();
            it.remove();
        }
    }
}

package com.alibaba.wireless.roc.request;

import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.store.ComponentStore;
import com.alibaba.wireless.roc.util.CombineDependUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads what weex pages need into the ComponentStore: rx JS bundles from their CDN urls. Runs on the caller's
 * thread (the callers run it off the main thread).
 */
public class TemplateFetcher {

    public interface Callback {
        void onFetched(int count);
    }

    /**
     * Component templates come with the page config (inline templateStr); ids the store lacks have no other
     * source here, so nothing is fetched for them.
     */
    public static void getComponentTemplates(Set<String> templateIds, Callback callback) {
        if (callback != null) {
            callback.onFetched(0);
        }
    }

    public static void getRxJsBundles(Set<String> urls, Callback callback, DPath dPath) {
        List<ComponentRxDO> fetched = new ArrayList<ComponentRxDO>();
        for (String url : urls) {
            String js = CombineDependUtil.getJsByHttp(url);
            if (!TextUtils.isEmpty(js)) {
                fetched.add(new ComponentRxDO(url, js));
            }
        }
        if (!fetched.isEmpty()) {
            ComponentStore.instance().putRxJsBundle(fetched, dPath);
        }
        if (callback != null) {
            callback.onFetched(fetched.size());
        }
    }
}

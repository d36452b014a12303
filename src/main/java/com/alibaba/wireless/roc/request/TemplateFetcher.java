package com.alibaba.wireless.roc.request;

import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.store.ComponentStore;
import com.alibaba.wireless.roc.util.CombineDependUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads what weex pages need into the ComponentStore: component templates and rx JS bundles from their CDN urls. Runs on the caller's
 * thread (the callers run it off the main thread).
 */
public class TemplateFetcher {

    public interface Callback {
        void onFetched(int count);
    }

    /**
     * Component templates the store lacks, fetched from their ids (the templates' CDN urls) into the store.
     */
    public static void getComponentTemplates(Set<String> templateIds, Callback callback) {
        List<ComponentTemplateDO> fetched = new ArrayList<ComponentTemplateDO>();
        for (String id : templateIds) {
            String template = CombineDependUtil.getJsByHttp(id);
            if (!TextUtils.isEmpty(template)) {
                ComponentTemplateDO templateDO = new ComponentTemplateDO();
                templateDO.setComponentTemplateId(id);
                templateDO.setTemplate(template);
                fetched.add(templateDO);
            }
        }
        if (!fetched.isEmpty()) {
            ComponentStore.instance().put(fetched, false);
        }
        if (callback != null) {
            callback.onFetched(fetched.size());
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

/*
 * Process-wide store for page configs, component templates and JS bundle strings, kept in static
 * concurrent maps with a deletable disk cache behind them. Writes go to both layers. Reads try
 * memory first and fall back to the cache, copying templates and bundles found there back into
 * memory. Pages, templates and bundles share one cache key space, keyed by page id, template id
 * and URL. Requests to load missing templates go through the registered TemplateService, which by
 * default forwards to TemplateFetcher.
 */
package com.alibaba.wireless.roc.store;

import android.text.TextUtils;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.TemplateFetcher;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentStore {

    /**
     * Built eagerly, so the constructor's service registration and cache lookup run when the class
     * is first used.
     */
    private final static ComponentStore instance = new ComponentStore();
    private static Map<String, ComponentTemplateDO> componentTemplates = new ConcurrentHashMap<String, ComponentTemplateDO>();
    private static Map<String, PageConfigDO> pages = new ConcurrentHashMap<String, PageConfigDO>();
    private static Map<String, String> rxJsBundles = new ConcurrentHashMap<String, String>();

    /**
     * Stays null if CacheService could not be obtained; every cache helper then does nothing and
     * the store works from memory only.
     */
    private DeletableCache cache;

    private TemplateService componentTemplateService;

    private ComponentStore(){
        // Default service: empty sets are ignored and non-empty ones are handed to TemplateFetcher
        // with a null second argument.
        register(new TemplateService() {
            @Override
            public void ensureTemplatesExist(Set<String> templates) {
               if (!templates.isEmpty()) {
                   TemplateFetcher.getComponentTemplates(templates, null);
               }
            }

            @Override
            public void ensureRxTemplatesExist(Set<String> templateId, DPath dPath) {
                if (!templateId.isEmpty()) {
                    TemplateFetcher.getRxJsBundles(templateId, null, dPath);
                }
            }
        });

        initCache();

    }

    private void initCache(){
        if(cache == null){
            // Any exception while obtaining the service is printed and swallowed, leaving cache
            // null so a later initCache call, as in put with forceRemoveCache, can try again.
            try {
                CacheService cacheService = ServiceManager.get(CacheService.class);
                cache = cacheService.getDeletableCache();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    private void putCache(String key,Object object){
        if(cache!=null) {
            cache.putCache(key, object);
        }
    }

    private Object getCache(String key){
        Object object = null;
        if(cache!=null){
            object = cache.getCache(key);
        }
        return object;
    }

    private void removeCache(String key){
        if(cache!=null){
            cache.removeCache(key);
        }
    }

    public static ComponentStore instance() {
        return instance;
    }


    public void putPage(PageConfigDO pageContainerDO) {
        pages.put(pageContainerDO.getPid(), pageContainerDO);
        putCache(pageContainerDO.getPid(),pageContainerDO);
    }

    public PageConfigDO getPage(String pageKey) {
        PageConfigDO pageContainerDO = pages.get(pageKey);
        if(pageContainerDO == null){
            // Unlike templates and bundles, a page found only in the cache is not copied back into
            // the memory map.
            pageContainerDO = (PageConfigDO) getCache(pageKey);
        }
        return pageContainerDO;
    }

    public ComponentTemplateDO getComponentTemplate(String key) {

        ComponentTemplateDO template =  componentTemplates.get(key);
        if(template == null){
            Object object = getCache(key);
            if(object == null){
                template = null;
            }else{
                // The cast assumes the cache entry under this key is a template;
                // getWeexComponentTemplate checks the type instead.
                template = (ComponentTemplateDO) object;
                componentTemplates.put(key,template);
            }
        }
        return  template;
    }
     public ComponentTemplateDO getWeexComponentTemplate(String key){
         ComponentTemplateDO template =  componentTemplates.get(key);
         if(template == null){
             Object object = getCache(key);
             // An entry of another type under the same key, such as a bundle string, yields null
             // rather than a ClassCastException.
             if(object == null || !(object instanceof ComponentTemplateDO )){
                 template = null;
             }else{
                 template = (ComponentTemplateDO) object;
                 componentTemplates.put(key,template);
             }
         }
         return  template;
    }
    /**
     * Replaces any earlier service; only one is held at a time.
     */
    public void register(TemplateService componentTemplateService) {
        this.componentTemplateService = componentTemplateService;
    }

    public void ensureComponentTemplatesExist(HashSet<String> templates) {
        if(componentTemplateService != null) {
            componentTemplateService.ensureTemplatesExist(templates);
        }
    }

    public void ensureRxTemplatesExist(HashSet<String> templateIds, DPath dPath) {
        if(componentTemplateService != null) {
            componentTemplateService.ensureRxTemplatesExist(templateIds, dPath);
        }
    }

    public void put(String key, ComponentTemplateDO template) {

        putCache(key,template);
        componentTemplates.put(key,template);
    }

    /**
     * Fills memory only, keyed by each template's id, so these templates are not in the cache and
     * are gone once the memory map is cleared.
     */
    public void putWithoutCache(List<ComponentTemplateDO> templates){
        for (ComponentTemplateDO template : templates) {
            componentTemplates.put(template.getComponentTemplateId(),template);
        }
    }

    /**
     * With forceRemoveCache, the cache is retried, each listed id is removed from the cache and
     * the whole memory map is cleared, not just the listed ids. Example: memory holds A and B, and
     * put([A], true) leaves only A in memory; B, if it was cached, comes back from the cache on
     * the next getComponentTemplate("B").
     */
    public void put(List<ComponentTemplateDO> templates, boolean forceRemoveCache) {
        if(forceRemoveCache){
            initCache();
            for (ComponentTemplateDO template : templates) {
                String componentTemplateId = template.getComponentTemplateId();
                removeCache(componentTemplateId);
            }
            componentTemplates.clear();
        }
        for (ComponentTemplateDO template : templates) {
            put(template.getComponentTemplateId(), template);
        }
    }

    public void putRxJsBundle(List<ComponentRxDO> rxBundles, DPath dPath) {
        for (ComponentRxDO rxDO : rxBundles) {
            putRxJsBundle(rxDO.getUrl(), rxDO.getJsBundle(), dPath);
        }
    }

    /**
     * When dPath is set, the cache size and every in-memory bundle are logged before and after
     * storing; IDataGetter defers building each entry's text.
     */
    public void putRxJsBundle(String url, String jsBundle, final DPath dPath) {
        if(dPath != null) {
            if(cache != null) dPath.d("ComponentStore", "cache.getCacheSize() = " + cache.getCacheSize());
            for (final String key : rxJsBundles.keySet()) {
                final String value = rxJsBundles.get(key);
                dPath.d("ComponentStore", new IDataGetter() {
                    @Override
                    public String getData() {
                        return "rxJsBundles, key = " + key + ", value = " + value;
                    }
                });
            }
        }

        putCache(url,jsBundle);
        rxJsBundles.put(url, jsBundle);

        if(dPath != null) {
            if(cache != null) dPath.d("ComponentStore", "cache.getCacheSize() = " + cache.getCacheSize());
            for (final String key : rxJsBundles.keySet()) {
                final String value = rxJsBundles.get(key);
                dPath.d("ComponentStore", new IDataGetter() {
                    @Override
                    public String getData() {
                        return "rxJsBundles, key = " + key + ", value = " + value;
                    }
                });
            }
        }
    }

    public String getRxJsBundle(String url) {
        String template =  getMemoryRxJsBundle(url);
        // An empty string in memory counts as missing; the cache hit must be a String and is then
        // copied into memory.
        if(TextUtils.isEmpty(template)){
            Object object = getCache(url);
            if(object == null || !(object instanceof String )){
                template = null;
            }else{
                template = (String) object;
                rxJsBundles.put(url, template);
            }
        }
        return template;
    }

    /**
     * Reads memory only, never the cache.
     */
    public String getMemoryRxJsBundle(String url) {

        String template =  rxJsBundles.get(url);
        return template;
    }
}

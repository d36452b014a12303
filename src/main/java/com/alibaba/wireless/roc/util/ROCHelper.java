/*
 * Thin helpers over ComponentStore. Each batch lookup first asks the store to load the ids it
 * lacks, then reads them back and leaves out any still missing. Component templates are read with
 * the type-checked getWeexComponentTemplate, and JS bundles with getRxJsBundle.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.store.ComponentStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ROCHelper {

    public static Map<String, ComponentTemplateDO> getComponentTemplates(List<String> componentTemplateIds){
        Map<String, ComponentTemplateDO> result = new HashMap<String, ComponentTemplateDO>(componentTemplateIds.size());
        // The result holds only the ids whose template is in memory or in the cache when the loop
        // runs after this request.
        ensureComponentTemplatesExist(componentTemplateIds);
        for (String componentTemplateId : componentTemplateIds) {
            ComponentTemplateDO componentTemplate = ComponentStore.instance().getWeexComponentTemplate(componentTemplateId);
            if (componentTemplate != null) {
                result.put(componentTemplateId, componentTemplate);
            }
        }
        return result;
    }

    /**
     * Collects only ids with no template yet; the default TemplateService ignores an empty set.
     */
    private static void ensureComponentTemplatesExist(List<String> componentTemplateIds){
        HashSet<String> templates = new HashSet<String>();
        for (String componentTemplateId : componentTemplateIds) {
            ComponentTemplateDO template = ComponentStore.instance().getWeexComponentTemplate(componentTemplateId);
            if (template == null)
                templates.add(componentTemplateId);
        }
        ComponentStore.instance().ensureComponentTemplatesExist(templates);
    }

    public static Map<String, String> getRxTemplates(List<String> componentTemplateIds, DPath dPath){
        Map<String, String> result = new HashMap<String, String>(componentTemplateIds.size());
        ensureRxTemplatesExist(componentTemplateIds, dPath);
        for (String componentTemplateId : componentTemplateIds) {
            String jsBundle = ComponentStore.instance().getRxJsBundle(componentTemplateId);
            // Empty bundles are left out of the map, so a caller sees them the same as missing
            // ones.
            if(!TextUtils.isEmpty(jsBundle)) {
                result.put(componentTemplateId, jsBundle);
            }
        }
        return result;
    }

    public static String getRxTemplate(String componentTemplateId){
        String jsBundle = ComponentStore.instance().getRxJsBundle(componentTemplateId);
        return jsBundle;
    }

    public static void ensureRxTemplatesExist(List<String> componentTemplateIds, DPath dPath){
        HashSet<String> templates = new HashSet<String>();
        for (String componentTemplateId : componentTemplateIds) {
            if(dPath != null) {
                dPath.d("ensureRxTemplatesExist", "componentTemplateId = " + componentTemplateId);
            }
            String templateStr = ComponentStore.instance().getRxJsBundle(componentTemplateId);
            // Only null counts as missing; getRxJsBundle also gives null for an empty in-memory
            // entry with no cache hit, so those entries are requested again.
            if (templateStr == null)
                templates.add(componentTemplateId);
        }
        // When dPath is set, each checked id has been logged, and the path is handed on to the
        // fetch.
        ComponentStore.instance().ensureRxTemplatesExist(templates, dPath);
    }
}

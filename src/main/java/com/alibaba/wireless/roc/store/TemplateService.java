/*
 * Hook that ComponentStore calls to load component templates or JS bundles missing locally.
 */
package com.alibaba.wireless.roc.store;

import com.alibaba.wireless.divine.model.DPath;

import java.util.Set;

public interface TemplateService {

    void ensureTemplatesExist(Set<String> templates);

    void ensureRxTemplatesExist(Set<String> templateId, DPath dPath);

}

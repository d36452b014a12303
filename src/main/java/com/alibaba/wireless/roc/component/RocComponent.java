/*
 * Holds a component's config and context. Its spm position comes from the config's data unless it
 * is set directly, and its visibility starts true until bindVisible changes it.
 */
package com.alibaba.wireless.roc.component;

import com.alibaba.wireless.roc.model.ComponentDO;

/**
 * One component placed on a page: its config, its context, its spm position and whether it shows.
 */
public class RocComponent {

    public boolean mVisible = true;

    private final ComponentContext componentContext;
    private final ComponentDO componentDO;
    private String spmc;

    public RocComponent(ComponentContext componentContext, ComponentDO componentDO) {
        this.componentContext = componentContext;
        this.componentDO = componentDO;
    }

    public ComponentContext getComponentContext() {
        return componentContext;
    }

    public ComponentDO getComponentDO() {
        return componentDO;
    }

    public String getComponentType() {
        return componentDO == null ? null : componentDO.getComponentType();
    }

    /**
     * Reads "spmc" from the data once and caches it. A null result is not cached, so the data is
     * read again on the next call. setSpmc overrides the cached value.
     */
    public String getSpmc() {
        if (spmc == null && componentDO != null && componentDO.getData() != null) {
            spmc = componentDO.getData().getString("spmc");
        }
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public void bindVisible(boolean visible) {
        mVisible = visible;
    }
}

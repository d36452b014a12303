/*
 * Wraps a page's PageContext so that a component's Android context calls go to the page context,
 * while getPageContext still returns that page context itself.
 */
package com.alibaba.wireless.roc.component;

import android.content.ContextWrapper;

import com.alibaba.wireless.roc.component.page.PageContext;

/**
 * The context of one component, within its page's context.
 */
public class ComponentContext extends ContextWrapper {

    private final PageContext pageContext;

    public ComponentContext(PageContext pageContext) {
        super(pageContext);
        this.pageContext = pageContext;
    }

    public PageContext getPageContext() {
        return pageContext;
    }
}

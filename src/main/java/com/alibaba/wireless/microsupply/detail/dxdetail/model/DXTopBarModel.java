/*
 * Wraps a list of tab entries, each a key, display name and URL in public fields; the list
 * reference is stored and returned as given.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

import java.util.List;

public class DXTopBarModel {
    private List<TopNavItem> topNavItems;

    public List<TopNavItem> getTopNavItems() {
        return topNavItems;
    }

    public void setTopNavItems(List<TopNavItem> topNavItems) {
        this.topNavItems = topNavItems;
    }

    public static class TopNavItem{
        public String tabKey;
        public String tabName;
        public String tabUrl;
    }
}

package com.alibaba.wireless.microsupply.search.searchInput;

import com.alibaba.wireless.microsupply.search.dynamic.SearchComponentManager;

/**
 * Registers the components the search input page needs (once).
 */
public class SearchInputComponentManager {

    private static boolean sInit;

    public static synchronized void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        SearchComponentManager.init();
    }
}

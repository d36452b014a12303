/*
 * Registers the search result tab component with the component registry once per process: init
 * sets a static flag before registering, so later calls do nothing. The registered supplier builds
 * a new SearchTabBarComponent on the application context each time it is asked.
 */
package com.alibaba.wireless.microsupply.search.dynamic;

import com.alibaba.wireless.microsupply.search.dynamic.tab.SearchTabBarComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

public class SearchComponentManager {
    private static boolean sInit = false;

    private SearchComponentManager() {

    }

    public static void init() {
        if (!sInit) {
            sInit = true;
            registerComponents();
            registerEvent();
        }
    }

    private static void registerComponents() {
        ComponentRegister.register("ms_search_result_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchTabBarComponent(AppUtil.getApplication());
            }
        });
    }

    private static void registerEvent() {
    }
}

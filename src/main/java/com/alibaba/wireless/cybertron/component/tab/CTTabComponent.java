/*
 * Changes only which fragment each tab gets. A tab whose URL has the WXFilter.WH_WX query value
 * "true" gets a WeexRocFragment with the URL as its "URL" argument, and any other tab gets the
 * base class's dynamic page fragment.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.weex.adpter.WXFilter;

/**
 * Tabs whose pages are dynamic pages, or weex pages for URLs marked __weex__=true.
 */
public class CTTabComponent extends CTTabBaseComponent<CTTabListDO> {

    public CTTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    protected Fragment getWeexFragment(String weexUrl) {
        Bundle args = new Bundle();
        args.putString("URL", weexUrl);
        return WeexRocFragment.newInstance(args);
    }

    @Override
    protected Fragment createTabFragment(CTTabListDO.Tab tab) {
        if (tab.url != null) {
            Uri uri = Uri.parse(tab.url);
            // "true".equals keeps a missing parameter (null) from matching, and the hierarchical
            // check stops getQueryParameter from throwing on opaque URIs.
            if (uri.isHierarchical() && "true".equals(uri.getQueryParameter(WXFilter.WH_WX))) {
                return getWeexFragment(tab.url);
            }
        }
        return super.createTabFragment(tab);
    }
}

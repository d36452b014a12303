package com.alibaba.wireless.microsupply.search.dynamic.tab;

import android.content.Context;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.microsupply.search.dynamic.fragment.SearchResultListFragment;

/**
 * The tab bar of the search result page ("ms_search_result_tab"): one result list per tab, each loading its
 * tab's URL with the search parameters.
 */
public class SearchTabBarComponent extends CTTabBaseComponent<CTTabListDO> {

    public SearchTabBarComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    protected CybertronFragment getCybertronFragment() {
        return SearchResultListFragment.newInstance(mParent != null && mParent.getActivity() != null ? mParent.getActivity() : mContext);
    }
}

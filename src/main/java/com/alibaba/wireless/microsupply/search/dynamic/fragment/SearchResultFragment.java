/*
 * Search results page fragment: newInstance packs the scene name, page URL, current keyword and
 * serialized filter into the arguments, and createCtInstance builds a SearchCTInstance backed by
 * SearchLayoutProtocolRepertory, so the layout is fetched through that repertory.
 */
package com.alibaba.wireless.microsupply.search.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.microsupply.search.dynamic.SearchComponentManager;
import com.alibaba.wireless.microsupply.search.dynamic.data.FilterManager;
import com.alibaba.wireless.microsupply.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.microsupply.search.dynamic.repertory.SearchLayoutProtocolRepertory;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends CyberDataTrackFragment {

    private String keyWord;

    private static final String PAGE_SCENE_NAME = "chimera_6144";

    static {
        // Runs once when the class is loaded, ahead of any newInstance call or fragment creation.
        SearchComponentManager.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static SearchResultFragment newInstance(Context context) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", PAGE_SCENE_NAME);
        // The URL repeats the same sceneName as the argument; the repertory parses its url's query
        // parameters and expects sceneName to be present.
        bundle.putString("URL", "https://pages.example/search/index.html?sceneName=" + PAGE_SCENE_NAME);
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        bundle.putString("request", FilterManager.getInstance().getFilterParam(context));
        // Arguments are all strings, so flags are passed as "false"/"true" text: load-more is off
        // and pull-to-refresh is disabled.
        bundle.putString("enable_loadmore", "false");
        bundle.putString("disable_refresh", "true");
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void createCtInstance() {
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return "Page_MSSearch";
    }

}

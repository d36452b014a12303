/*
 * Base fragment for pages that serve both as normal pages and as search tabs. A boolean argument
 * under ACTION_SEARCH switches on search mode: automatic loading is skipped, queries from
 * Search_v2Activity are passed to the view model when it implements ISearchCallbackV2, and an
 * empty result shows the shared search-empty layout instead of the subclass's own. Outside search
 * mode, data events drive the same content and empty views, but the layout comes from
 * emptyLayoutId and is bound through initEmptyView.
 */
package com.alibaba.wireless.microsupply.business_v2.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseFrag;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;

public abstract class ASearchFrag<VM extends ABaseVM> extends ABaseFrag<VM> implements Search_v2Activity.ISearchCallbackV2 {
    /**
     * Set once in onCreate from the arguments; it stays false when no arguments are given.
     */
    private boolean inSearch = false;

    public final static String ACTION_SEARCH = "search";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            inSearch = getArguments().getBoolean(ACTION_SEARCH, false);
        }
    }

    /**
     * View hidden when the result is empty and shown otherwise; subclasses whose list lives in
     * another view override this.
     */
    protected View getContentView() {
        return findViewById(R.id.tRecyclerView);
    }

    @Override
    protected void loadData() {
        // In search mode nothing loads until a query arrives through search.
        if (!supportSearch()) {
            super.loadData();
        }
    }

    protected boolean supportSearch() {
        return inSearch;
    }

    @Override
    public void search(String query) {
        // When the view model does not implement the callback, the query is dropped without any
        // effect.
        if (getViewModel() instanceof Search_v2Activity.ISearchCallbackV2) {
            ((Search_v2Activity.ISearchCallbackV2) getViewModel()).search(query);
        }
    }

    @Override
    public String getQuery() {
        if (getViewModel() instanceof Search_v2Activity.ISearchCallbackV2) {
            return ((Search_v2Activity.ISearchCallbackV2) getViewModel()).getQuery();
        }
        // An empty string never equals a non-empty box text, so the activity's tab-switch check
        // always searches such a page again.
        return "";
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        if (getActivity() != null) {
            if (event instanceof IView.DataLoadingEvent) {
                // A new load hides any empty view left over from the previous result.
                findViewById(R.id.lay_empty_container).setVisibility(View.GONE);
            } else if (event instanceof IView.DataSuccessEvent) {
                if (getViewModel().emptyData()) {
                    getContentView().setVisibility(View.GONE);
                } else {
                    getContentView().setVisibility(View.VISIBLE);
                }
                if (getViewModel().emptyData()) {
                    RelativeLayout layEmptyContainer = (RelativeLayout) findViewById(R.id.lay_empty_container);
                    layEmptyContainer.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated successful loads from stacking several empty
                    // views in the container.
                    layEmptyContainer.removeAllViews();
                    int layoutId = supportSearch() ? R.layout.v2_search_empty : emptyLayoutId();
                    View emptyView = View.inflate(getActivity(), layoutId, null);
                    // Only the subclass's own empty layout goes through the initEmptyView hook;
                    // the shared search layout is added exactly as inflated.
                    if (!supportSearch()) {
                        initEmptyView(emptyView);
                    }
                    layEmptyContainer.addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    /**
     * Hook for subclasses to bind views inside their empty layout; it does nothing by default.
     */
    protected void initEmptyView(View emptyView) {

    }

    protected abstract int emptyLayoutId();
}

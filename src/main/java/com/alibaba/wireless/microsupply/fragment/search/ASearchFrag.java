/*
 * Base fragment for list screens that run either as a normal list or as a search result view,
 * chosen by a boolean fragment argument. In search mode the first automatic load is skipped.
 * Results then come only when search(query) is forwarded to the view model, which must itself
 * implement ISearchCallbackV2. Data events switch between the content list and an empty-state
 * layout inflated into a shared container.
 */
package com.alibaba.wireless.microsupply.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseFrag;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.widget.R;

/**
 * 搜索Frag
 *
 */
public abstract  class ASearchFrag<VM extends ABaseVM> extends ABaseFrag<VM> implements ISearchCallbackV2{
    /**
     * Argument key read in onCreate; a true value puts the fragment in search mode.
     */
    public  static final String ACTION_SEARCH = "search";
    private boolean inSearch = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            inSearch = getArguments().getBoolean(ACTION_SEARCH, false);
        }
    }

    protected View getContentView(){
        return findViewById(R.id.tRecyclerView);
    }

    @Override
    protected void loadData() {
        // In search mode nothing loads until a query arrives, so no list is fetched up front.
        if(!supportSearch()){
            super.loadData();
        }
    }

    protected boolean supportSearch() {
        return inSearch;
    }

    @Override
    public void search(String query) {
        // The query is forwarded only when the view model implements the callback; otherwise it is
        // dropped silently.
        if(getViewModel() instanceof ISearchCallbackV2){
            ((ISearchCallbackV2)getViewModel()).search(query);
        }
    }

    @Override
    public String getQuery() {
        if(getViewModel() instanceof ISearchCallbackV2){
            return ((ISearchCallbackV2)getViewModel()).getQuery();
        }
        return "";
    }
    /**空列表提示**/
    protected abstract int emptyLayoutId() ;

    protected void initEmptyView(View emptyView) {}

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        super.onDataEvent(dataEvent);
        // Once the fragment is detached there is no Activity to inflate the empty view with, so
        // the UI work is skipped.
        if(getActivity() == null){
            return;
        }
        if(dataEvent instanceof IView.DataLoadingEvent){
            // Hides any empty view left from an earlier result while a new load runs; a success
            // with data does not touch this container again.
            findViewById(R.id.lay_empty_container).setVisibility(View.GONE);
        }else if(dataEvent instanceof IView.DataSuccessEvent){

            if (getViewModel().emptyData()) {
                getContentView().setVisibility(View.GONE);
            }else{
                getContentView().setVisibility(View.VISIBLE);
            }

            if(getViewModel().emptyData()){
                RelativeLayout emptyLay = (RelativeLayout) findViewById(R.id.lay_empty_container);
                emptyLay.setVisibility(View.VISIBLE);
                // Clears the previous empty view so that repeated empty results do not stack
                // layouts.
                emptyLay.removeAllViews();
                // Search mode uses the shared search empty layout and skips initEmptyView, which
                // applies only to the subclass layout.
                int layId = supportSearch() ? R.layout.v2_search_empty: emptyLayoutId();
                View emptyV = View.inflate(getActivity(), layId, null);
                if(!supportSearch()) {
                    initEmptyView(emptyV);
                }
                emptyLay.addView(emptyV, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                ));
            }
        }
    }
}

/*
 * Lazy grid list of search results shown as a tab child and driven by the current filter. Filter
 * changes arrive as SEARCH_FILTER route events and scroll-to-top requests as EventBus events; both
 * registrations are made in onCreate and removed in onDestroy. A filter event stores the new
 * request parameter and refetches at once if the tab is visible; otherwise isFilterChanged stays
 * set so setUserVisibleHint refetches when the tab is next shown.
 */
package com.alibaba.wireless.microsupply.search.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.GridItemDec;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.microsupply.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.microsupply.search.dynamic.data.FilterManager;
import com.alibaba.wireless.microsupply.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.microsupply.search.dynamic.repertory.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.microsupply.search.event.ScrollToTopEvent;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchResultListFragment extends CyberDataTrackFragment implements IRouteEventCallback {

    /**
     * True while a filter change still needs a fetch; cleared after each fetch it triggers.
     */
    private boolean isFilterChanged;
    private static final int PAGE_SIZE = 20;
    /**
     * Set only when the host is a DynamicSearchResultActivity, otherwise stays null.
     */
    private DynamicSearchResultActivity activity;
    private String mLayoutType;

    public static SearchResultListFragment newInstance(Bundle bundle) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public static SearchResultListFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("pageLayoutType", "grid");
        bundle.putString("tabChild", "true");
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        bundle.putString("isLazy", "true");
        bundle.putString("disable_refresh", "true");
        return newInstance(bundle);
    }

    @Override
    protected void createCtInstance() {
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof DynamicSearchResultActivity) {
            this.activity = (DynamicSearchResultActivity) fragmentActivity;
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View rootView) {
        super.onViewCreated(instance, rootView);
        // Applied after super, so this 10dp left and right padding replaces whatever padding the
        // list had.
        mRecyclerView.setPadding(DisplayUtil.dipToPixel(10), 0, DisplayUtil.dipToPixel(10), 0);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // Only index 0 is checked: if the base setup put a GridItemDec there it is removed,
            // leaving the grid without that spacing.
            if (mRecyclerView.getItemDecorationAt(0) instanceof GridItemDec) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both buses are unregistered here to match the registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        EventRouter.getDefault().unregister(this);
    }

    @Override
    public void onFireEvent(IRouteEvent routeEvent) {
        JSONObject data = routeEvent.getRouteData();
        if (data != null && !data.isEmpty()) {
            Object obj = data.get("request");
            // Only a String request value replaces the stored request. A missing isPriceChange
            // counts as a filter change; for example {request: "...", isPriceChange: true} sets
            // isFilterChanged to false, so a hidden tab will not refetch when shown again.
            if (obj != null && obj instanceof String) {
                mParamMap.put("request", obj.toString());
                if (!data.containsKey("isPriceChange")) {
                    isFilterChanged = true;
                } else {
                    isFilterChanged = !data.getBoolean("isPriceChange");
                }

            }
            // A visible tab refetches immediately, even when the event carried no request value,
            // and clears the pending flag.
            if (isVisibleToUser) {
                prepareFetchData(true);
                isFilterChanged = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        // Only the visible tab scrolls, so other tabs keep their position; stopScroll halts any
        // fling before jumping to item 0.
        if (isVisibleToUser) {
            if (mRecyclerView != null) {
                if (mRecyclerView.getLayoutManager() != null) {
                    mRecyclerView.stopScroll();
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible the request parameter is reloaded from FilterManager before the base
        // class handles visibility.
        if (isVisibleToUser) {
            mParamMap.put("request", FilterManager.getInstance().getFilterParam(getContext()));
        }
        // The flag is read before super runs, so the check below uses the state from before this
        // visibility change: a tab whose data was not yet initiated gets no extra refetch here.
        boolean isInit = isDataInitiated;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFilterChanged && isInit) {
            prepareFetchData(true);
            isFilterChanged = false;
        }
    }

    @Override
    public boolean isValidEvent(IRouteEvent event) {
        // Accepts only SEARCH_FILTER, the event model this fragment registers for.
        return event.getEventModel() == EventModel.SEARCH_FILTER;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}

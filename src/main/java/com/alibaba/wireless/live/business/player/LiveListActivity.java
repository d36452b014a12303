/*
 * Shows a paged, pull-to-refresh list of live broadcasts, building its request once from intent
 * extras and then driving paging and empty or end states through event-bus subscriptions.
 * getDomainModel lazily wraps an MtopApi in a LiveListModel. Refresh resets pageNum to 1, and
 * formatLoadMoreMtopApi advances it by one for each further page. After each load, the
 * CommonAssembleEvent handler posts a no-data, no-more-data or reset event back to the view
 * model's bus. Item clicks navigate and log, and two buttons either call remind on the item or
 * reopen this activity in "pre" mode.
 */
package com.alibaba.wireless.live.business.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.player.model.LiveListItem;
import com.alibaba.wireless.live.business.player.model.LiveListModel;
import com.alibaba.wireless.live.business.player.mtop.list.LiveListResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class LiveListActivity extends UIKFeatureActivity {
    /**
     * Created once in getDomainModel and reused afterwards; every event handler dereferences it,
     * so they rely on getDomainModel having run first.
     */
    private LiveListModel homeModel;
    /**
     * Kept so the live_more click can pass the same resource on. A missing value is forwarded as
     * null, and the new activity then falls back to 28651 as well.
     */
    private String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_video_list);
        initTitleView();
    }

    protected void initTitleView() {
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleBarView != null) {
            titleBarView.setVisibility(View.VISIBLE);
            titleBarView.setTitleType(1);
            titleBarView.setTitle("1688直播");
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (homeModel == null) {
            // Extras are read only on the first call, because later calls return the cached model.
            resourceId = getIntent().getStringExtra("resourceId");
            String type = getIntent().getStringExtra("type");
            MtopApi api;
            // Only the exact value "pre" selects LIVE_LIST_PRE; any other value, including null,
            // uses LIVE_LIST.
            if ("pre".equals(type)) {
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_PRE);
            } else {
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST);
            }
            api.responseClass = LiveListResponse.class;
            // Stored as a Long because formatLoadMoreMtopApi casts it to Long; an Integer here
            // would throw ClassCastException there.
            api.put("pageNum", 1L);
            api.put("pageSize", 10);
            if (!TextUtils.isEmpty(resourceId)) {
                api.put("resourceId", resourceId);
            } else {
                api.put("resourceId", 28651);
            }
            // Only the query part of nav_url is forwarded: a URL whose query is a=1&b=2 sends
            // params "a=1&b=2", and a URL without a query adds nothing.
            String paramHost = getIntent().getStringExtra("nav_url");
            if (!TextUtils.isEmpty(paramHost)) {
                Uri data = Uri.parse(paramHost);
                String params = data.getQuery();
                if (!TextUtils.isEmpty(params)) {
                    api.put("params", params);
                }
            }
            homeModel = new LiveListModel(api);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        LiveListItem itemModel = (LiveListItem) clickEvent.getListAdapter().getItemData();
        // Items flagged as "more" are neither navigated to nor logged.
        if (!itemModel.isMoreItem()) {
            Nav.from(null).to(itemModel.navUrl());
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchorId", itemModel.userId);
            UTLog.pageButtonClickExt("Live_LiveListClick", params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getSource().getId() == R.id.live_remind_me) {
            LiveListItem itemModel = (LiveListItem) event.getItemData();
            itemModel.remind();
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchorId", itemModel.userId);
            UTLog.pageButtonClickExt("Live_LiveListBookClick", params);
        } else if (event.getSource().getId() == R.id.live_more) {
            // Opens a new instance of this list in "pre" mode for the same resourceId.
            Intent intent = new Intent(this, LiveListActivity.class);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("type", "pre");
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // The page is reset and isLastPage cleared before reloading, so a refreshed list
                // starts again from its first page.
                homeModel.getApi().put("pageNum", 1L);
                homeModel.isLastPage = false;
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // The empty check comes first, so an empty result shows the no-data state rather than
            // the end-of-list state.
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                Object pageNum = homeModel.getApi().get("pageNum");
                // The toast appears only past the first page. A single-page result ends silently,
                // while reaching the end on page 3 shows it.
                if (Long.parseLong(pageNum.toString()) != 1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads using whatever pageNum is currently stored.
            loadData(true);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Advances the stored page, for example from 2 to 3, before the next request.
        long pageNum = (Long) api.get("pageNum");
        api.put("pageNum", pageNum + 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        // Any data error is shown as the same empty state used for a result with no items.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
}

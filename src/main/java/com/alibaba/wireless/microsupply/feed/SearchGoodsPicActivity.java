/*
 * Lets the user search offers and pick up to 10 of them, then returns the picks to the calling
 * screen. onCreate reads the already chosen offers from the intent. The base class binds the
 * layout to a lazily built domain model through executeBinding, which runs the first search with
 * an empty title. Typing and editor actions are debounced 300 ms on the main-thread Handler before
 * a new page-1 search. List taps, taps on the horizontal strip and each finished load keep the
 * offers list, the adapter and the domain model's checked flags in step, and the save button
 * returns offers as a result.
 */
package com.alibaba.wireless.microsupply.feed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.feed.adapter.SearchGoodAdapter;
import com.alibaba.wireless.microsupply.feed.model.ChooseRelatedGoodsDomainModel;
import com.alibaba.wireless.microsupply.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse;
import com.alibaba.wireless.microsupply.feed.utils.ModelUtils;
import com.alibaba.wireless.microsupply.view.sync.AfterTextChangeEvent;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.util.DipUtils;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.microsupply.view.widget.HorizontalRecyclerView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchGoodsPicActivity extends BaseTitleActivity {

    /**
     * Holds the search request and the loaded results. It is created once in getDomainModel and
     * read by every event handler, so those handlers assume binding has already happened.
     */
    private ChooseRelatedGoodsDomainModel chooseRelatedGoodsDomainModel;
    private View noDataView;
    private SearchGoodAdapter myAdapter;
    private HorizontalRecyclerView hrv_show_list;
    /**
     * Number of selected offers shown in the title as "(size/10)". For example, 3 picks give
     * "(3/10)". It is refreshed from the adapter's count in updateUIModel.
     */
    private int size = 0;
    /**
     * The selected offers, and the list sent back on save. It can become null if the intent
     * conversion returns null, which is why checkSelectStatus and initView test for null.
     */
    private List<OfferDetail> offers = new ArrayList<OfferDetail>();
    /**
     * Main-thread Handler used only to delay and cancel textChangedRunnable and searchRunnable.
     */
    Handler mhandler = new Handler();
    /**
     * Text captured by the last editor action and read later by searchRunnable, so that a later
     * edit cannot change a search that is already queued.
     */
    String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so offers and size are filled in before initView hands
        // offers to the adapter and before the title is built.
        initIntent();
        setContentView(R.layout.activity_search_related_goods_cyb);
        initView();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables uses the drawable's own bounds, so without this 12 dp square the
        // search icon would not be drawn at a set size.
        drawable.setBounds(0, 0, DipUtils.Dp2Px(this, 12.0F), DipUtils.Dp2Px(this, 12.0F));
        ((EditText) findViewById(R.id.search_edit)).setCompoundDrawables(drawable, null, null, null);
    }

    private void initIntent() {
        try {
            // If the conversion throws, offers keeps its empty list and size stays 0, so the
            // screen opens with nothing selected instead of crashing.
            offers = ModelUtils.transferOfferModelToOfferDetailModel((List) getIntent().getSerializableExtra("offers"));
            if (!CollectionUtil.isEmpty(offers)) {
                size = offers.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected View executeBinding(int layoutId) {

        mContentView = ServiceManager.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        // Starts the first search once binding is done. At that point the request still carries
        // the empty title and page 1 set in getDomainModel.
        loadData(false);
        return mContentView;
    }

    @Override
    protected String getCommonTitle() {
        return "选择关联商品" + "(" + size + "/10)";
    }

    /**
     * Needs mContentView and titleView to already exist, which is why onCreate calls it after
     * setContentView.
     */
    private void initView() {
        hrv_show_list = (HorizontalRecyclerView) mContentView.findViewById(R.id.hrv_checked_list);
        // A tap on an item in the selected strip drops it from both offers and the adapter, clears
        // its checked flag in the result list, and hides the strip once it is empty.
        myAdapter = new SearchGoodAdapter(offers, this) {
            @Override
            public void click(int postion, OfferDetail offerDetail) {
                SearchGoodsPicActivity.this.offers.remove(offerDetail);
                remove(offerDetail);
                updateUIModel(offerDetail.getId());
                if (getItemCount() == 0) {
                    setVisiable(View.GONE);
                }
            }

            @Override
            public void setVisiable(int visiable) {
                hrv_show_list.setVisibility(visiable);
            }
        };
        hrv_show_list.setAdapter(myAdapter);
        // Shows the strip at once when the intent already carried selections.
        if (offers != null && offers.size() > 0) {
            hrv_show_list.setVisibility(View.VISIBLE);
        }
        mContentView.findViewById(R.id.title_save).setVisibility(View.VISIBLE);
        titleView.setMoreBtnVisibility(View.GONE);
        titleView.findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataView = mContentView.findViewById(R.id.no_data_layout);
        TextView textView = (TextView) noDataView.findViewById(R.id.no_data_text);
        textView.setText("没有结果哦，亲.");
    }

    /**
     * Toggles the offer's checked flag in the domain model by id, then rebuilds the title from the
     * adapter count so the "(n/10)" text matches the strip.
     */
    private void updateUIModel(long id) {
        chooseRelatedGoodsDomainModel.setChecked(id);
        size = myAdapter.getItemCount();
        titleView.setTitle(getCommonTitle());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getSource().getId() == R.id.title_save) {
            Intent intent = new Intent();
            // Converts the selected OfferDetail list back to the model type the caller passed in,
            // then finishes with RESULT_OK.
            intent.putExtra("offers", (Serializable) ModelUtils.transferOfferDetailToOfferModel(offers));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        OfferDetail offerDetail = (OfferDetail) event.getListAdapter().getItemData();
        // A checked item is deselected. An unchecked one is added only while fewer than 10 are
        // selected. With 10 already chosen, an 11th tap just shows a toast and returns, leaving
        // every list as it was.
        if (offerDetail.checked) {
            offers.remove(offerDetail);
            myAdapter.remove(offerDetail);
            updateUIModel(offerDetail.getId());
            if (myAdapter.getOffers().size() <= 0) {
                hrv_show_list.setVisibility(View.GONE);
            }
        } else {
            //限制10个
            if (myAdapter.getOffers().size() >= 10) {
                ToastUtil.showToast("最多绑定10个商品!");
                return;
            }
            offers.add(offerDetail);
            myAdapter.append(offerDetail);
            updateUIModel(offerDetail.getId());
            // The strip may have been hidden when it became empty, so it is shown again on the
            // first new pick.
            if (hrv_show_list.getVisibility() == View.INVISIBLE || hrv_show_list.getVisibility() == View.GONE) {
                hrv_show_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        EditText_ editText = (EditText_) event.getSource();
        // Copies the text now, because searchRunnable runs 300 ms later and uses this field, not
        // the live field.
        query = editText.getText() != null ? "" + editText.getText() : "";
        // Cancels both pending runnables so that only this search runs. A text-change refresh
        // queued just before it is dropped.
        mhandler.removeCallbacks(textChangedRunnable);
        mhandler.removeCallbacks(searchRunnable);
        mhandler.postDelayed(searchRunnable, 300);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built lazily because the base class asks for it during binding, before any handler runs.
        // Later calls return the same instance.
        if (chooseRelatedGoodsDomainModel == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.wireless.microsupply.feed.searchoffers";
            mtopApi.responseClass = MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse.class;
            mtopApi.put("title", "");
            mtopApi.put("page", 1);
            mtopApi.put("pageSize", 10);
            mtopApi.put("isWeigong", true);
            chooseRelatedGoodsDomainModel = new ChooseRelatedGoodsDomainModel(mtopApi);
        }
        return chooseRelatedGoodsDomainModel;
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // A pull-to-refresh restarts paging. refresh() then re-reads the search box, so
                // the refreshed list still matches the visible query.
                chooseRelatedGoodsDomainModel.getApi().put("page", 1);
                //刷新时加载数据
                refresh(false);
                break;
            case LOAD_MORE:
                //此处上拉加载更多
                loadMore();
                break;
            default:
                break;
        }
    }

    private void refresh(boolean loadingMu) {
        if (chooseRelatedGoodsDomainModel != null) {
            MtopApi api = chooseRelatedGoodsDomainModel.getApi();
            if (api.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.searchoffers")) {
                // Reads the live search box, trimmed, so that "  ab " searches for "ab". The
                // request parameters are reset to page 1 with 10 per page.
                String query = ((EditText_) findViewById(R.id.search_edit)).getText().toString().trim();
                if (query != null) {
                    api.put("title", query);
                    api.put("page", 1);
                    api.put("pageSize", 10);
                    api.put("isWeigong", true);
                    loadData(loadingMu);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        CommonAssembleEvent.Action action = event.getAction();
        // After each load, re-applies checked flags to the new rows, then sets the empty view and
        // the pull-refresh footer: empty result shows the empty view and RESET, last page gives
        // NO_MORE_DATA, and any other page gives RESET so more can load.
        if (action == CommonAssembleEvent.Action.ON_DATA_LOAD || action == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            checkSelectStatus();
            if (noDataView == null) {
                return;
            }
            if (chooseRelatedGoodsDomainModel.isNoData()) {
                noDataView.setVisibility(View.VISIBLE);
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                noDataView.setVisibility(View.GONE);
                if (chooseRelatedGoodsDomainModel.isLastPage()) {
                    chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                } else {
                    chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry from the error view reloads with the loading indicator on.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error is shown through the same no-data state.
        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * 设置已选择状态
     */
    private void checkSelectStatus() {
        if (offers == null) {
            return;
        }
        // Collects the ids of all selected offers as keys, with unused 0 values. Duplicate ids
        // collapse to one key. The domain model uses the set to mark the matching result rows as
        // checked.
        LongSparseArray<Long> checked = new LongSparseArray<Long>();
        for (int index = 0; index < offers.size(); index++) {
            checked.put(offers.get(index).getId(), 0l);
        }
        chooseRelatedGoodsDomainModel.setChecked(checked);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        if (event.getSource().getId() == R.id.search_edit) {
            // Every keystroke cancels what is pending and restarts the 300 ms timer. Typing "abc"
            // quickly therefore causes one refresh, not three.
            mhandler.removeCallbacks(textChangedRunnable);
            mhandler.removeCallbacks(searchRunnable);
            mhandler.postDelayed(textChangedRunnable, 300);
        }
    }

    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (chooseRelatedGoodsDomainModel != null) {
                // Clears the shown results before loading page 1 for the captured query, so old
                // rows do not stay mixed with new ones.
                chooseRelatedGoodsDomainModel.myFollowUIModel.clearData();
                chooseRelatedGoodsDomainModel.getApi().put("title", query);
                chooseRelatedGoodsDomainModel.getApi().put("page", 1);
                loadData(false);
            }
        }
    };

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Load-more asks for the page after the last one loaded. For example, currentPage 2
        // requests page 3.
        api.put("page", chooseRelatedGoodsDomainModel.currentPage + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and sets no result, so the caller receives no changes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Debounced target of AfterTextChangeEvent. Unlike searchRunnable it does not clear the data
     * itself and reads the box again when it runs.
     */
    Runnable textChangedRunnable = new Runnable() {
        @Override
        public void run() {
            //手动触发了刷新逻辑
            refresh(false);
        }
    };


    @Override
    public void onDestroy() {
        // Drops pending searches so that none runs loadData after the activity is gone.
        mhandler.removeCallbacks(textChangedRunnable);
        mhandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

}

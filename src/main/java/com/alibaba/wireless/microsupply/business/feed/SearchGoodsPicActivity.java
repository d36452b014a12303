/*
 * Lets the user search offers through a paged remote API and pick at most 10 of them, then returns
 * the picks in the "offers" result extra. Offers passed in by the caller seed both the selected
 * list and a horizontal strip adapter. Each toggle updates that list, the adapter, the domain
 * model's mark and the title count together. Search text changes are debounced by 300 ms on one
 * Handler, then paging is reset and the list reloads. After each load the marks are rebuilt from
 * the selected list, and the refresh footer is told whether more pages remain.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.app.Activity;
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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.adapter.SearchGoodAdapter;
import com.alibaba.wireless.microsupply.business.feed.model.ChooseRelatedGoodsDomainModel;
import com.alibaba.wireless.microsupply.business.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse;
import com.alibaba.wireless.microsupply.business.feed.utils.ModelUtils;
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
import com.pnf.dex2jar0;
import com.pnf.dex2jar2;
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
     * Created lazily by getDomainModel; it holds the search API parameters and the per-item
     * checked marks.
     */
    private ChooseRelatedGoodsDomainModel chooseRelatedGoodsDomainModel;
    private HorizontalRecyclerView hrv_show_list;
    private SearchGoodAdapter myAdapter;
    private View noDataView;
    /**
     * Selected count shown in the title. It comes from the intent at start, then from the
     * adapter's item count after each toggle.
     */
    private int size = 0;
    /**
     * Selected offers. Every add or remove is made here and in the adapter separately, so the two
     * must stay in step.
     */
    private List<OfferDetail> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        // Must run before initView, which hands offers to the strip adapter and decides from it
        // whether the strip is shown.
        initIntent();
        setContentView(R.layout.activity_search_related_goods);
        // initView reads mContentView, which executeBinding assigns.
        initView();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables draws only drawables whose bounds are already set, so the icon is
        // sized to a 12dp square first.
        drawable.setBounds(0, 0, DipUtils.Dp2Px(this, 12), DipUtils.Dp2Px(this, 12));
        ((EditText) findViewById(R.id.search_edit)).setCompoundDrawables(drawable, null, null, null);
    }
    private void initIntent() {

        try {
            // If the extra is missing or conversion throws, the exception is printed, offers keeps
            // its empty initial list and size stays 0.
            offers = ModelUtils.transferOfferModelToOfferDetailModel((List) getIntent().getSerializableExtra("offers"));
            if (!CollectionUtil.isEmpty(offers)) {
                size = offers.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View executeBinding(int layoutResID) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        // Binds the layout to the domain model's view model. The first load then runs with an
        // empty title, page 1.
        mContentView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
        loadData(false);

        return mContentView;
    }

    @Override
    protected String getCommonTitle() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // With 3 picks this gives "选择关联商品(3/10)". The 10 matches the cap enforced in the
        // list-click handler.
        return "选择关联商品(" + size + "/" + 10 + ")";
    }

    private void initView() {
        hrv_show_list = (HorizontalRecyclerView) mContentView.findViewById(R.id.hrv_checked_list);
        // Clicking a chip in the strip removes it from both lists and passes its id to the model
        // mark. The strip is hidden once it is empty.
        myAdapter = new SearchGoodAdapter(offers, this) {
            @Override
            public void click(int position, OfferDetail item) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                SearchGoodsPicActivity.this.offers.remove(item);
                remove(item);
                updateUIModel(item.getId());
                if (getItemCount() == 0) {
                    setVisiable(View.GONE);
                }
            }

            @Override
            public void setVisiable(int visibility) {
                hrv_show_list.setVisibility(visibility);
            }
        };
        hrv_show_list.setAdapter(myAdapter);

        if(offers!=null&&offers.size()>0) {
            hrv_show_list.setVisibility(View.VISIBLE);
        }
        mContentView.findViewById(R.id.title_save).setVisibility(View.VISIBLE);
        titleView.setMoreBtnVisibility(View.GONE);
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no offers.
        titleView.findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noDataView=mContentView.findViewById(R.id.no_data_layout);
        ((TextView)noDataView.findViewById(R.id.no_data_text)).setText("没有结果哦，亲.");
    }


    private void updateUIModel(long id) {
        //选择商品标记
        chooseRelatedGoodsDomainModel.setChecked(id);
        // The count is taken from the adapter, so the title matches what the strip holds.
        size = myAdapter.getItemCount();
        titleView.setTitle(getCommonTitle());
    }


    @Subscribe(threadMode =ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only the save button returns data. It converts the picks back to the caller's model type
        // under the same "offers" key that initIntent reads.
        if(clickEvent.getSource().getId()==R.id.title_save){
            Intent intent = new Intent();
            intent.putExtra("offers", (Serializable) ModelUtils.transferOfferDetailToOfferModel(offers));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 列表点击时
     * 1.被选中后如果列表中存在的话。先移除,并且更新标记位
     * 2.添加到列表中，并添加item 并且更新标记位
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The item's checked flag, read before any change, decides the branch: remove if checked,
        // otherwise add.
        OfferDetail item = (OfferDetail)event.getListAdapter().getItemData();
        boolean checked = item.checked;
        if (checked) {
            offers.remove(item);
            myAdapter.remove(item);
            updateUIModel(item.getId());
            //选中列表为空则隐藏视图
            if (myAdapter.getOffers().size() <= 0) {
                hrv_show_list.setVisibility(View.GONE);
            }
        } else {
            // The cap is checked against the adapter. With 10 chips already shown, an 11th
            // unchecked item only shows the toast and nothing changes.
            if (myAdapter.getOffers().size() >= 10) {
                ToastUtil.showToast("最多绑定10个商品!");
            } else {
                offers.add(item);
                myAdapter.append(item);
                updateUIModel(item.getId());
                // The strip may have been hidden when the last chip was removed, so it is shown
                // again on the first add.
                if(hrv_show_list.getVisibility()==View.INVISIBLE||hrv_show_list.getVisibility()==View.GONE){
                    hrv_show_list.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * A single Handler carries both debounce runnables, so either handler can cancel the other's
     * pending run.
     */
    Handler mhandler = new Handler();
    String query = "";
    /**
     * 请求数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        EditText_ editText_ = (EditText_) event.getSource();
        // The query is captured now and read by searchRunnable when it fires.
        query = editText_.getText() == null ? "" : editText_.getText() + "";
        // Both pending runs are cancelled, so only the latest input causes one load 300 ms later.
        mhandler.removeCallbacks(textChangedRunnable);
        mhandler.removeCallbacks(searchRunnable);
        mhandler.postDelayed(searchRunnable, 300);
    }

    /**
     * Clears the shown results, puts the captured query and page 1 into the API, and reloads. It
     * does nothing if the domain model has not been created yet.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            if (chooseRelatedGoodsDomainModel != null) {
                chooseRelatedGoodsDomainModel.myFollowUIModel.clearData();
                MtopApi mtopApi = chooseRelatedGoodsDomainModel.getApi();
                mtopApi.put("title", query);
                mtopApi.put("page", 1);
                loadData(false);
            }
        }
    };

    /**
     * Unlike searchRunnable, this reads the search box's current text through refresh instead of
     * the captured query.
     */
    Runnable textChangedRunnable = new Runnable() {
        @Override
        public void run() {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            refresh(false);
        }
    };

    @Override
    protected IDomainModel getDomainModel() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Built once with default parameters: empty title, page 1, pageSize 10, isWeigong true.
        if (chooseRelatedGoodsDomainModel == null) {
            MtopApi searchGoodsApi = new MtopApi();
            searchGoodsApi.API_NAME = "mtop.alibaba.wireless.microsupply.feed.searchoffers";
            searchGoodsApi.responseClass = MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse.class;
            searchGoodsApi.put("title", "");
            searchGoodsApi.put("page", 1);
            searchGoodsApi.put("pageSize", 10);
            searchGoodsApi.put("isWeigong", true);
            chooseRelatedGoodsDomainModel =  new ChooseRelatedGoodsDomainModel(searchGoodsApi);
        }

        return chooseRelatedGoodsDomainModel;

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        switch (event.getAction()) {
            case REFRESH: {
                // Resets to page 1. refresh then reloads using the current search text.
                chooseRelatedGoodsDomainModel.getApi().put("page", 1);
                refresh(false);
                break;
            }
            case LOAD_MORE: {
                loadMore();
            }
            break;
            default:
                break;
        }
    }

    private void refresh(boolean isRefresh) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (chooseRelatedGoodsDomainModel != null) {
            MtopApi mtopApi = chooseRelatedGoodsDomainModel.getApi();
            // Reloads only while the API points at the search endpoint set in getDomainModel;
            // otherwise the call does nothing.
            if (mtopApi.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.searchoffers")) {
                EditText_ editText_ = (EditText_) findViewById(R.id.search_edit);
                String keyWord = editText_.getText().toString().trim();
                if (keyWord != null) {
                    // All four parameters are rewritten, so a refresh always starts from page 1
                    // with a page size of 10.
                    mtopApi.put("title", keyWord);
                    mtopApi.put("page", 1);
                    mtopApi.put("pageSize", 10);
                    mtopApi.put("isWeigong", true);
                    loadData(isRefresh);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        CommonAssembleEvent.Action action = event.getAction();
        if (action == CommonAssembleEvent.Action.ON_DATA_LOAD || action == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Marks are rebuilt after every page, so newly loaded rows that are already selected
            // appear checked.
            checkSelectStatus();
            if(noDataView!=null){
                // No data: the empty view is shown and the footer is reset. Otherwise the footer
                // gets NO_MORE_DATA on the last page, or RESET so further pages can load.
                if( chooseRelatedGoodsDomainModel.isNoData()){
                    noDataView.setVisibility(View.VISIBLE);
                    chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                } else {
                    noDataView.setVisibility(View.GONE);
                    if(chooseRelatedGoodsDomainModel.isLastPage()){
                        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    }else {
                        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry reloads with the refresh flag set to true.
            loadData(true);
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onEvent(event);
        // After the base handling, the error is passed on as a NO_DATA event on the view model's
        // bus.
        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    private void checkSelectStatus() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (offers != null) {
            // Only the keys carry meaning here: each is a selected offer id, every value is 0L,
            // and duplicate ids collapse into one key.
            LongSparseArray<Long> selectedIds = new LongSparseArray<>();
            for (int i = 0; i < offers.size(); i++) {
                selectedIds.put(offers.get(i).getId(),0L);
            }
            chooseRelatedGoodsDomainModel.setChecked(selectedIds);
        }
    }

    /**
     * 文本添加变更完时
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only the search box triggers the debounce. It uses the same 300 ms delay and
        // cancellation as the editor-action handler.
        if (event.getSource().getId() == R.id.search_edit) {
            mhandler.removeCallbacks(textChangedRunnable);
            mhandler.removeCallbacks(searchRunnable);
            mhandler.postDelayed(textChangedRunnable, 300);
        }
    }
    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The next page is currentPage + 1; for example, after page 2 has loaded, the request asks
        // for page 3.
        mtopApi.put("page", chooseRelatedGoodsDomainModel.currentPage + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without a result, like the title return button, and super is not called
        // for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pending debounce runs are removed so that no load fires after the activity is destroyed.
        mhandler.removeCallbacks(textChangedRunnable);
        mhandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}

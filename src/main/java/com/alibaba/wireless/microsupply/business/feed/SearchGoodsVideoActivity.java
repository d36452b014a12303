/*
 * Lets the user search offers through a paged mtop search API and pick up to ten of them as
 * related goods, starting from a list passed in the "offers" intent extra. The selection is kept
 * in the offers list and mirrored in the horizontal strip adapter, and each change passes the
 * offer id to the domain model and refreshes the count in the title. Event-bus handlers drive
 * loading: editor actions, text changes and pull-to-refresh reload the search, load-more asks for
 * the next page, and each load result reapplies the checked state and sets the empty view and
 * refresh footer. Save returns the converted selection with RESULT_OK.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchGoodsVideoActivity extends BaseTitleActivity {
    private HorizontalRecyclerView hrv_show_list;//已选商品的横向列表
    private SearchGoodAdapter myAdapter;
    /**
     * Number of selected offers shown in the title. It is set from the incoming list, then copied
     * from the adapter's item count after each change.
     */
    private int size = 0;
    private View noDataView;//没有数据的View


    /**
     * Replaced in initIntent by the converted intent list. Every add or remove path updates both
     * this list and the adapter, so the two stay in step.
     */
    private List<OfferDetail> offers = new ArrayList<>();//已选的关联商品

    private ChooseRelatedGoodsDomainModel chooseRelatedGoodsDomainModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set so that offers and size are filled before initListView
        // builds the adapter from them.
        initIntent();
        setContentView(R.layout.activity_search_related_goods);
        initListView();
        Drawable pic = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables draws using the drawable's own bounds, so the search icon gets a
        // 12dp square here or it would not show.
        pic.setBounds(0, 0, DipUtils.Dp2Px(this,12), DipUtils.Dp2Px(this,12));
        EditText editText = (EditText) findViewById(R.id.search_edit);
        editText.setCompoundDrawables(pic, null, null, null);
    }

    @Override
    protected View executeBinding(int layoutResID) {
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        // getDomainModel creates the model on first call, so the view model exists before binding
        // and the first load starts with an empty title on page 1.
        mContentView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
        loadData(false);
        return mContentView;
    }

    private void initIntent(){
        try {
            // If reading or converting the extra throws, offers stays the empty list from its
            // initializer and size stays 0.
            List os = (List) getIntent().getSerializableExtra("offers");
            offers = ModelUtils.transferOfferModelToOfferDetailModel(os);
            if(!CollectionUtil.isEmpty(offers)){
                size = offers.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getCommonTitle() {
        String commonTitle = "选择关联商品";
        // With 3 offers passed in the title reads "(3/10)"; the 10 matches the cap checked when
        // adding an item.
        commonTitle += "(" + size + "/10)";
        return commonTitle;
    }

    private void initListView() {
        hrv_show_list = (HorizontalRecyclerView) mContentView.findViewById(R.id.hrv_checked_list);
        // Tapping an item in the strip deselects it. The offer is removed from both lists, its id
        // is passed to the domain model, and the strip hides once it is empty.
        myAdapter = new SearchGoodAdapter(offers,this) {
            @Override
            public void click(int position, OfferDetail detail) {
                SearchGoodsVideoActivity.this.offers.remove(detail);
                remove(detail);
                updateUIModel(detail.getId());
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
        if (offers != null && offers.size() > 0) {
            hrv_show_list.setVisibility(View.VISIBLE);
        }
        View save = mContentView.findViewById(R.id.title_save);
        save.setVisibility(View.VISIBLE);
        titleView.setMoreBtnVisibility(View.GONE);
        // Closing from the return button sets no result.
        titleView.findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataView = mContentView.findViewById(R.id.no_data_layout);
        TextView txtView = (TextView) noDataView.findViewById(R.id.no_data_text);
        txtView.setText("没有结果哦，亲.");
    }

    private void updateUIModel(long id) {
        chooseRelatedGoodsDomainModel.setChecked(id);
        // The title count comes from the adapter, not from offers. That is correct only while
        // every path changes both lists together.
        size = myAdapter.getItemCount();
        titleView.setTitle(getCommonTitle());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only the save button is handled here; other clicks are ignored.
        if (clickEvent.getSource().getId() == R.id.title_save) {
            Intent i = new Intent();
            List offersModel = ModelUtils.transferOfferDetailToOfferModel(offers);
            i.putExtra("offers", (Serializable) offersModel);
            // Leaving by back or the return button sets no result, so those changes are dropped.
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        OfferDetail detail = (OfferDetail) event.getListAdapter().getItemData();
        // The row's checked flag is its state before this tap: a checked row is removed from the
        // selection and an unchecked one is added.
        boolean isChecked = detail.checked;
        if (isChecked) {
            offers.remove(detail);
            myAdapter.remove(detail);
            updateUIModel(detail.getId());
            if (myAdapter.getOffers().size() <= 0) {
                hrv_show_list.setVisibility(View.GONE);
            }
        } else {
            // The cap uses the adapter count. With 10 selected, tapping an eleventh row shows the
            // toast and changes nothing.
            if (myAdapter.getOffers().size() >= 10) {
                ToastUtil.showToast("最多绑定10个商品!");
                return;
            }
            offers.add(detail);
            myAdapter.append(detail);
            updateUIModel(detail.getId());
            // Shows the strip again when the first item is added after it was hidden.
            if (hrv_show_list.getVisibility() == View.INVISIBLE || hrv_show_list.getVisibility() == View.GONE) {
                hrv_show_list.setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        if (chooseRelatedGoodsDomainModel != null) {
            // Clears the old rows before the new search. Only the title is changed here; the page
            // value is left as it was.
            chooseRelatedGoodsDomainModel.myFollowUIModel.clearData();
            MtopApi api = chooseRelatedGoodsDomainModel.getApi();
            EditText_ editText_ =  (EditText_) event.getSource();
            // A null editor text is sent as an empty title.
            api.put("title", editText_.getText() == null ?  "": editText_.getText());
            loadData(false);
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Created once per activity. It defaults to an empty title, page 1, pages of 10 and the
        // isWeigong flag set.
        if (null == chooseRelatedGoodsDomainModel) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.wireless.microsupply.feed.searchoffers";
            api.responseClass = MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponse.class;
            api.put("title", "");
            api.put("page", 1);
            api.put("pageSize", 10);
            api.put("isWeigong", true);
            chooseRelatedGoodsDomainModel = new ChooseRelatedGoodsDomainModel(api);
        }
        return chooseRelatedGoodsDomainModel;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent ev) {
        switch (ev.getAction()) {
            case REFRESH:
                // Pull-to-refresh goes back to page 1 and keeps the current title.
                chooseRelatedGoodsDomainModel.getApi().put("page", 1);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }


    /**
     * Rebuilds every search parameter from the trimmed edit text, starting again at page 1. It
     * only runs when the model uses the search API.
     */
    private void refresh(boolean isRetry) {
        if (chooseRelatedGoodsDomainModel != null) {
            MtopApi api = chooseRelatedGoodsDomainModel.getApi();
            if (api.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.searchoffers")) {
                EditText editText = (EditText) findViewById(R.id.search_edit);
                String keywords = editText.getText().toString().trim();
                if (keywords != null) {
                    api.put("title", keywords);
                    api.put("page", 1);
                    api.put("pageSize", 10);
                    api.put("isWeigong", true);
                    loadData(isRetry);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        CommonAssembleEvent.Action action = event.getAction();
        switch (action) {
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
                // Loaded rows do not know about the current selection, so the selected ids are
                // applied again after each page arrives.
                checkSelectStatus();
                if (noDataView != null) {
                    // An empty result shows the no-data view and resets the footer. Otherwise the
                    // footer shows no-more-data on the last page and is reset on any other page.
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
                }
                break;
            case RETRY:
                // A retry reloads with the isRetry flag set.
                loadData(true);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        super.onEvent(event);
        // After the base class has handled the error, NO_DATA is posted on the view model's bus.
        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));

    }

    private void checkSelectStatus() {
        if (offers != null) {
            // Selected ids go in as keys; the 0L values only mark that a key is present. Repeated
            // ids end up as one entry.
            LongSparseArray<Long> temp = new LongSparseArray<>();
            for (int i = 0; i < offers.size(); i++) {
                temp.put(offers.get(i).getId(), 0L);
            }
            chooseRelatedGoodsDomainModel.setChecked(temp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        if (event.getSource().getId() == R.id.search_edit) {
            refresh(false);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Load-more asks for the page after the model's current one, so currentPage 2 requests
        // page 3.
        api.put("page", chooseRelatedGoodsDomainModel.currentPage + 1);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result, like the return button, and returns
        // false instead of passing the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

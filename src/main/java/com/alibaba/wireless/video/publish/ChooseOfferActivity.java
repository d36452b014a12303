/*
 * Lets the user search their own offers and pick one, returning it to the caller as the "offer"
 * extra with RESULT_OK. Typing or an editor action stores the query and schedules a delayed
 * search, which clears the list and reloads page 1 through the lazily built domain model. Bus
 * events drive the rest: list clicks toggle the single selection and the confirm button's enabled
 * state, pull gestures refresh or load the next page, and load or error events post no-data or
 * paging state back to the view model's bus. The same domain model instance and its request
 * parameters are shared by every path.
 */
package com.alibaba.wireless.video.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.model.ChooseOfferDomainModel;
import com.alibaba.wireless.video.publish.model.ChooseOfferResponse;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChooseOfferActivity extends UIKFeatureActivity {
    private ChooseOfferDomainModel chooseRelatedGoodsDomainModel;
    /**
     * The offer currently chosen, or null; confirm is enabled exactly when this is non-null, and
     * it starts from the "offer" extra passed in.
     */
    private OfferModel selectedOffer;
    private TextView confirm;

    Handler mhandler = new Handler();
    String query = "";
    /**
     * Debounced search body: wipes the shown list first so results for the old query don't remain,
     * then reloads from page 1 with the current query.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (chooseRelatedGoodsDomainModel != null) {
                chooseRelatedGoodsDomainModel.myFollowUIModel.clearData();
                refresh(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_search_related_offer);
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBarUIElementColorStyle(1);
            titleBar.setTitle("选择关联商品");// 作为默认值
            titleBar.setBarBackgroundAlpha(0);
            titleBar.findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);
        }

        confirm = (TextView) findViewById(R.id.choose_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == selectedOffer) {
                    ToastUtil.showToast("请选择offer");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("offer", selectedOffer);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        selectedOffer = (OfferModel) (getIntent().getParcelableExtra("offer"));
        if (selectedOffer != null) {
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
        }
        EditText_ input = (EditText_) findViewById(R.id.search_edit);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                query = s.toString();
                // Cancelling the pending search before posting a new one means only the last edit
                // within 300 ms runs a search; typing "abc" quickly fires one search for "abc",
                // not three.
                mhandler.removeCallbacks(searchRunnable);
                mhandler.postDelayed(searchRunnable, 300);

            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                query = v.getText() + "";
                mhandler.removeCallbacks(searchRunnable);
                mhandler.postDelayed(searchRunnable, 300);
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
    }

    //  TitleBar的back点击时间
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getSource().getId() == R.id.title_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Single selection toggle: the old selection is unchecked first, then a click on the same
        // id clears the selection, while a click on a different offer checks that offer. Ids are
        // compared with ==.
        OfferModel offerModel = (OfferModel) (event.getListAdapter().getItemData());
        if (null != offerModel) {
            if (null != selectedOffer) {
                chooseRelatedGoodsDomainModel.changeChecked(selectedOffer.id);
                // Example: with A selected, clicking B calls changeChecked(A) then
                // changeChecked(B); clicking A again calls changeChecked(A) only and disables
                // confirm.
                if (selectedOffer.id == offerModel.id) {
                    selectedOffer = null;
                    confirm.setEnabled(false);
                    return;
                }
            }
            selectedOffer = offerModel;
            chooseRelatedGoodsDomainModel.changeChecked(selectedOffer.id);
            confirm.setEnabled(true);
        }
    }

    @Override
    protected IDomainModel getDomainModel() {

        // Built only once; the initial request searches an empty title, page 1, 10 per page, with
        // the isWeigong filter set to false.
        if (chooseRelatedGoodsDomainModel == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.offervideo.searchofferinusershop2";
            mtopApi.responseClass = ChooseOfferResponse.class;
            mtopApi.put("title", "");
            // 设置server分页开始
            mtopApi.put("page", 1);
            // 设置server分页每页size
            mtopApi.put("pageSize", 10);
            // 是否过滤微供
            mtopApi.put("isWeigong", false);
            // The selection known at creation is handed to the model.
            chooseRelatedGoodsDomainModel = new ChooseOfferDomainModel(mtopApi, selectedOffer);
        }
        return chooseRelatedGoodsDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Requests the page after the model's current page, so with currentPage 2 the next request
        // asks for page 3.
        int pageSize = chooseRelatedGoodsDomainModel.myFollowUIModel.currentPage;
        api.put("page", pageSize + 1);
    }

    /**
     * Every refresh resets paging to page 1 with 10 per page and applies the latest search text
     * before loading.
     */
    private void refresh(boolean isFirstLoad) {
        if (chooseRelatedGoodsDomainModel != null) {
            MtopApi api = chooseRelatedGoodsDomainModel.getApi();
            api.put("title", query);
            // 设置server分页开始
            api.put("page", 1);
            // 设置server分页每页size
            api.put("pageSize", 10);
            loadData(isFirstLoad);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Runs after both first loads and load-more results, translating the model's state into
        // feature events on the view model's bus.
        if ((event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) || (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            if (chooseRelatedGoodsDomainModel.isNoData()) {
                // 无数据
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                // 加载完成
                if (chooseRelatedGoodsDomainModel.isLastPage()) {
                    // Tells the pull-to-refresh feature to stop offering load more.
                    chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // The no-more-data toast is suppressed when the request was for page 1, so a
                    // single-page result loads silently and only a load-more that reaches the end
                    // shows it.
                    if (Integer.parseInt(chooseRelatedGoodsDomainModel.getApi().get("page").toString()) != 1) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    // Not the last page, so the pull feature is reset to allow further loads.
                    chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry reloads as a first load, with whatever request parameters are currently set.
            loadData(true);
        }
    }

    // 数据请求出错
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any request error is shown the same way as an empty result.
        chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onDestroy() {
        // Drops a pending debounced search so it cannot run after the activity is gone.
        mhandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}

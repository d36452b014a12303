/*
 * Shows the user's forwarded offers as a paged, searchable list that works in two modes: in list
 * mode a tap opens the offer or feed detail, and in select mode offers are picked through the SKU
 * screen and returned to the host activity. Arguments "type" and "mode" are read in onCreateView.
 * executeBinding then builds the model lazily through getDomainModel and either loads at once or
 * switches to the search request. setApi swaps the model's request between the forward-list call,
 * which pages by offsetId, and the search call, which pages by offsetTime. refresh resets that
 * cursor and formatLoadMoreMtopApi advances it. List clicks, refreshes, load results and errors
 * all arrive as EventBus events, so the fragment registers in onCreate and unregisters in
 * onDestroy.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.business.sku.BaseSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.feed.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.SelectForwardActivity;
import com.alibaba.wireless.microsupply.feed.home.model.MyForwardModel;
import com.alibaba.wireless.microsupply.feed.home.model.MyForwardOffer;
import com.alibaba.wireless.microsupply.feed.home.mtop.ForwardResponse;
import com.alibaba.wireless.microsupply.supplier.SearchInterface;
import com.alibaba.wireless.microsupply.view.sync.AfterTextChangeEvent;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.utils.DialogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人转发主页
 */
public class MyForwardFrag extends BaseFragment implements SearchInterface {
    //搜索模式
    public static int FILTER_NORMAL = 0;
    /**
     * Compared against showType; setApi switches to FILTER_SEARCH whenever a non-empty keyword is
     * set.
     */
    public static int FILTER_SEARCH = 1;

    //页面模式
    public static int MODE_LIST = 0;
    /**
     * In MODE_SELECT, list item taps are ignored and the submit button opens SKU selection for a
     * result instead of just showing it.
     */
    public static int MODE_SELECT = 1;

    /**
     * Created on first call to getDomainModel and null before that; setApi, refresh and
     * onActivityResult skip their work while it is null.
     */
    private MyForwardModel homeModel;
    /**
     * Starts from the "type" argument and is changed at runtime by setApi, so it tracks whether a
     * keyword is active rather than how the fragment was created.
     */
    private int showType = FILTER_NORMAL;
    private int mode = MODE_LIST;//页面显示模式，有列表模式，选择模式

    /**
     * onCreateView and setApi both read "type" from the arguments, so instances need to be built
     * here or given the same two keys.
     */
    public static MyForwardFrag newInstance(int type, int mode) {
        MyForwardFrag fragment = new MyForwardFrag();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * DYNAMIC_NEW feeds go to the text detail when mediaType is TYPE_PICTURE and to the video
     * detail for every other media type; all other entries open the offer detail.
     */
    private void gotoOfferDetail(MyForwardOffer offer) {
        if (offer.forwardFeed == MyForwardOffer.DYNAMIC_NEW) {
            if (offer.mediaType == MyForwardOffer.TYPE_PICTURE) {
                Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
                intent.putExtra("feedId", offer.feedId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
                intent.putExtra("feedId", offer.feedId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
            // The offer detail receives offerId as a String, whereas the SKU screen in
            // onEvent(ClickEvent) receives the raw value.
            intent.putExtra("offerId", String.valueOf(offer.offerId));
            startActivity(intent);
        }
    }
    TextView noDataText;
    EditText input;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before executeBinding because that method branches on showType, and getDomainModel
        // passes showType and mode into the model.
        showType = getArguments().getInt("type");
        mode = getArguments().getInt("mode");
        // Sets rootView, which every findViewById below depends on; it also creates homeModel as a
        // side effect.
        executeBinding(R.layout.fragment_home_forward);

        noDataView = rootView.findViewById(R.id.no_data_layout);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
        // The empty-state button navigates away and finishes the host activity, which closes this
        // fragment with it.
        noDataView.findViewById(R.id.select_offer_no_data_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navn.from().to(Uri.parse("http://market.example"));
                getActivity().finish();

            }
        });

        input = (EditText) rootView.findViewById(R.id.search_edit);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Matching only ACTION_DOWN keeps one Enter press from searching twice, once for
                // the down event and once for the up event.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    search(input.getText().toString());
                    return true;

                }
                return false;
            }
        });

        // homeModel already exists here because executeBinding called getDomainModel, so in select
        // mode the title includes the current selection count.
        updateTitle();
        horizontalRecyclerView = (TRecyclerView)rootView.findViewById(R.id.choose_offer_rv);
        horizontalRecyclerView.addItemDecoration(new SelectOfferItemDecoration());
        // Holds the chosen offers for select mode and is hidden together with the submit button
        // when the list has no data.
        MvvmLinearLayoutManager manager = new MvvmLinearLayoutManager(getContext(), 0, false);
        horizontalRecyclerView.setLayoutManager(manager);
        submitView = (TextView) rootView.findViewById(R.id.select_offer_all_submit);
        selectOfferHint = (TextView) rootView.findViewById(R.id.select_offer_hint_tv);
        return rootView;
    }

    @Override
    protected View executeBinding(int viewRes) {
        // getDomainModel runs first inside this call, so the model exists before setApi below
        // inspects it.
        rootView = ServiceManager.get(BindService.class).bind(this, viewRes, getDomainModel().getViewModel());
        // In search type, no request is sent at first: ON_DATA_LOAD is fed to the drag feature so
        // the list settles as loaded. setApi("") then keeps showType at FILTER_SEARCH, because the
        // argument says so, and installs the search request with an empty keyword.
        if (showType == FILTER_SEARCH) {
            TRecyclerView recyclerView = (TRecyclerView)rootView.findViewById(R.id.tRecyclerView);
            if (recyclerView != null) {
                DragToRefreshFeature feature = (DragToRefreshFeature) recyclerView.findFeature(DragToRefreshFeature.class);
                feature.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
            setApi("");
        } else {
            // The normal type loads the forward list immediately with a clean load.
            loadData(true);

        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // onCreate running on an already-registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Reports leaving the page to UTLog.
        pageLeave();
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (homeModel == null) {
            // The model always starts with the forward-list request and isDown set to 0, whatever
            // the type; the search type is switched over afterwards by setApi.
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos");
            api.responseClass = ForwardResponse.class;

            api.put("isDown", 0);
            homeModel = new MyForwardModel(api, showType, mode);
        }
        return homeModel;
    }

    @Override
    public void search() {
        // Uses whichever request setApi last installed, and loads without clearing the list first.
        loadData(false);

    }

    /**
     * The key must be applied before loading, otherwise the previous request and keyword would be
     * sent.
     */
    public void search(String key) {
        setApi(key);
        search();

    }

    @Override
    public void setSearchKey(String key) {
        // Only reconfigures the request; no load happens until search() or a refresh.
        setApi(key);
    }

    private void setApi(String key) {
        // An empty key restores the argument type, so a fragment created as FILTER_SEARCH stays in
        // search type even with an empty keyword.
        if (TextUtils.isEmpty(key)) {
            showType = getArguments().getInt("type");

        } else {
            showType = FILTER_SEARCH;

        }
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            if (showType == FILTER_SEARCH) {
                // An existing search request is reused, keeping its other parameters; otherwise a
                // fresh one is taken. Either way the keyword is replaced and offsetTime is reset
                // to 0 so the new search starts at the first page.
                if (!api.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward.search")) {
                    api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.forward.search");

                }
                api.put("keyword", TextUtils.isEmpty(key) ? "" : key);
                api.put("offsetTime", 0L);
            } else {
                if (!api.API_NAME.equals("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos")) {
                    api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos");

                }
                // The forward list pages by offsetId, so only that cursor is reset here.
                api.put("offsetId", 0L);
            }
            api.responseClass = ForwardResponse.class;
            // The response class and data key are set on every call, because the request may be a
            // freshly fetched object.
            api.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            homeModel.setApi(api);
            // The model receives the new type together with the new request.
            homeModel.setType(showType);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent item) {
        // Select mode handles picking through ClickEvent, so item taps and long presses do nothing
        // here.
        if (mode == MODE_SELECT) {
            return;
        }
        if (item.isLongClick()) {
            List<String> list = new ArrayList<>();
            list.add("删除此转发记录");
            // feedId and position are captured now because the adapter's current item can change
            // before the dialog choice is made.
            final long feedId = ((MyForwardOffer) item.getListAdapter().getItemData()).feedId;
            final int position = item.getListAdapter().itemPosition();
            DialogUtil.showPopUpDialog(getActivity(), list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    // The dialog has a single entry, so index 0 is the delete choice.
                    if (which == 0) {
                        MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteOfferForward");
                        List<Long> feedIds = new ArrayList<Long>();
                        feedIds.add(feedId);
                        // The delete call takes a list of ids; here it always holds just the one
                        // long-pressed feed.
                        api.put("feedIds", feedIds);
                        NetRequest request = new NetRequest(api, MtopResponseData.class);
                        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
                            @Override
                            public void onProgress(String s, int i, int i1) {

                            }

                            @Override
                            public void onDataArrive(NetResult netResult) {
                                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                    ToastUtil.showToast("删除成功！记得还要去删除朋友圈或微博等下游信息哦");
                                    // The row is removed from the model only after the server
                                    // confirms success, and the removal is posted to Handler_
                                    // instead of running inside the network callback.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            homeModel.remove(position);
                                        }
                                    });
                                } else {
                                    // On any transport or API failure, the server's error
                                    // description is shown and the row stays.
                                    ToastUtil.showToast(netResult.errDescription);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            MyForwardOffer offer = (MyForwardOffer) item.getListAdapter().getItemData();
            // Entries with isDelete other than 0 show a toast instead of opening a detail screen.
            if (offer.isDelete == 0) {
                gotoOfferDetail(offer);
            } else {
                ToastUtil.showToast("该商品已被删除");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int viewId = event.getSource().getId();

        // The event name is checked first, then the submit button's view id, then "deleteOffer";
        // only the first match is handled.
        if ("clickSubmit".equals(event.getEvent())) {
            MyForwardOffer offer = (MyForwardOffer) event.getItemData();
            // Deleted, taken-down and DYNAMIC_NEW entries cannot be bought, so a toast is shown
            // and no SKU screen opens.
            if (offer.isDelete == 1 || offer.isDown == 1 || offer.forwardFeed == MyForwardOffer.DYNAMIC_NEW) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "已下架/已失效商品暂不持在线交易", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Intent intent = new Intent(getActivity(), WGSkuSelectActivity.class);
            intent.putExtra("offerId", offer.offerId);
            // In list mode the SKU screen opens on its own. In select mode it is started with
            // ACTION_ADD and request code 4, and the chosen model comes back through
            // onActivityResult.
            if (mode == MODE_LIST) {
                startActivity(intent);
            } else {
                intent.putExtra("user_operate_action", BaseSkuSelectActivity.ACTION_ADD);
                startActivityForResult(intent, 4);
            }

        } else if (viewId == R.id.select_offer_all_submit) {
            if (homeModel != null) {
                // The host's own launching intent is reused as the result, carrying every chosen
                // SKU model under "sku_list"; the cast requires the returned list to be
                // Serializable.
                Intent result = getActivity().getIntent();
                result.putExtra("sku_list", (Serializable) homeModel.list.getAllSkuModels());
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        } else if ("deleteOffer".equals(event.getEvent())) {
            // Removes the chosen offer at the event's position and updates the count shown in the
            // title.
            homeModel.list.removeSelectOffer(event.getPosition());
            updateTitle();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        // Every text change in the search box triggers a full search, in addition to the Enter key
        // handled in onCreateView.
        if ((event.getSource().getId() == R.id.search_edit)) {
            search(input.getText().toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // An external refresh clears the list before loading, while a pull-to-refresh
        // (refresh(false)) does not.
        if (event.isForwardRefresh()) {
            refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Drag actions other than REFRESH and LOAD_MORE are ignored.
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * Which cursor to reset is decided by the installed request's name rather than by showType.
     */
    private void refresh(boolean isClean) {
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            if (api.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward.search")) {
                api.put("offsetTime", 0L);
            } else {
                api.put("offsetId", 0L);
            }
            loadData(isClean);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // noDataView is assigned only in onCreateView, so load events that arrive earlier are
            // dropped.
            if (noDataView == null) {
                return;
            }
            // With no data, the selection strip, submit button and hint are hidden and the footer
            // is reset; the empty text differs between search and list.
            if (homeModel.isNoData()) {//无数据
                noDataView.setVisibility(View.VISIBLE);
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                if (showType != FILTER_SEARCH) {
                    noDataText.setText("还没有已转发的商品");
                } else {
                    noDataText.setText(R.string.search_no_data);
                }
                submitView.setVisibility(View.GONE);
                horizontalRecyclerView.setVisibility(View.GONE);
                selectOfferHint.setVisibility(View.GONE);
            } else {//有数据
                noDataView.setVisibility(View.GONE);
                // On the last page the footer switches to no-more-data; the cursor then decides
                // whether a toast is also shown.
                if (homeModel.isLastPage) {         //是否到了最后一页
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    long id;
                    Object offset;
                    if (showType == FILTER_SEARCH) {
                        offset = homeModel.getApi().get("offsetTime");
                    } else {
                        offset = homeModel.getApi().get("offsetId");
                    }
                    // The cursor is parsed through toString, so both Long and String values work;
                    // for example offsetId 0L becomes "0" and then 0, so no toast.
                    id = offset == null ? 0 : Long.parseLong(offset.toString());
                    // A non-zero offset means the last page came from a load-more, so the toast
                    // appears only when scrolling past the end. A refresh sends offset 0 and a
                    // first load sends none; both stay silent.
                    if (id != 0) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }

                } else {
                    // A page that is not the last resets the footer so that load-more stays
                    // available.
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry always reloads cleanly.
            loadData(true);
        }

    }

    /**
     * These views are assigned in onCreateView and stay null before it runs.
     */
    private View noDataView;
    TRecyclerView horizontalRecyclerView;
    TextView submitView;
    TextView selectOfferHint;
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent error) {
        // After the base handling, search type posts ON_DATA_LOAD to the view model's bus, while
        // list type posts NO_DATA.
        super.onEvent(error);
        if (showType == FILTER_SEARCH) {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        } else {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        if (showType == FILTER_SEARCH) {
            api.put("offsetTime", homeModel.latestUpdateTime());
        } else {
            api.put("offsetId", homeModel.latestId());
        }

    }

    public static final int SELECT_PRODUCT_CODE = 5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches the select-mode launch in onEvent(ClickEvent).
        if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
            SkuOfferModel model = (SkuOfferModel) data.getSerializableExtra("model");
            // A result without a "model" extra, or one that arrives before the model exists, adds
            // nothing.
            if (model != null) {
                if (homeModel != null) {
                    homeModel.list.addSelectOffer(model);
                    updateTitle();
                }


            }
        }

    }

    private void updateTitle() {
        // The title is only set in select mode inside SelectForwardActivity, and shows the number
        // of chosen offers in full-width parentheses, e.g. 3 chosen gives "选择商品（3）".
        if (mode == MODE_SELECT && getActivity() instanceof SelectForwardActivity) {
            String title = "选择商品";
            if (homeModel != null) {
                title += "（" + homeModel.list.selectOffers.size() + "）";

            }
            ((SelectForwardActivity) getActivity()).setTitle(title);
        }
    }

    /**
     * Every item gets a right offset of 0; only the item at adapter position 0 gets a 12dp left
     * inset, converted to pixels.
     */
    private class SelectOfferItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = 0;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DisplayUtil.dipToPixel(12);
            }
        }
    }

    /**
     * Reports entering the page to UTLog under the name "HomeForward".
     */
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeForward");
    }

    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }
}

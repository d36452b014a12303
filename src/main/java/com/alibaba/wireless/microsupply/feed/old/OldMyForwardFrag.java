/*
 * Shows the user's forwarded offers, either as the plain list or as a keyword search, in a list
 * mode or a select mode. Data comes from an OldMyForwardModel wrapping one MtopApi; setApi swaps
 * between the list and search APIs, and each uses its own paging key, "offsetId" or "offsetTime".
 * refresh resets that key to 0, and formatLoadMoreMtopApi sets it from the last row shown.
 * EventBus events drive reloads, load-more, item taps and the empty or no-more states. In select
 * mode the forward button starts SKU selection for a result, which onActivityResult hands back to
 * the host activity before finishing it.
 */
package com.alibaba.wireless.microsupply.feed.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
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

import java.util.ArrayList;
import java.util.List;

public class OldMyForwardFrag extends BaseFragment implements SearchInterface {

    private OldMyForwardModel homeModel;
    private View noDataView;

    /**
     * Starts from the "type" argument; setApi switches it to FILTER_SEARCH when a keyword is set
     * and back to the argument when the keyword is empty.
     */
    private int showType = FILTER_NORMAL;
    /**
     * MODE_SELECT makes item taps do nothing and turns the forward button into a pick-and-return
     * flow.
     */
    private int mode = MODE_LIST;
    // add for search
    EditText input;

    public static final int SELECT_PRODUCT_CODE = 5;


    TextView noDataText;

    public static int FILTER_NORMAL = 0;
    public static int FILTER_SEARCH = 1;

    public static int MODE_LIST = 0;
    public static int MODE_SELECT = 1;
    /**
     * Create the fragment through this method: onCreateView and setApi read "type" and "mode" from
     * the arguments.
     */
    public static OldMyForwardFrag newInstance(int showType, int mode){
        OldMyForwardFrag fragement = new OldMyForwardFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", showType);
        bundle.putInt("mode", mode);
        fragement.setArguments(bundle);
        return fragement;
    }

    /**
     * New-style dynamic feeds open by feedId, picture posts in the text detail screen and any
     * other media type in the video screen; all other offers open the offer detail screen with
     * offerId passed as a String.
     */
    private void gotoOfferDetail(OldMyForwardOffer offer) {
        if (offer.forwardFeed == OldMyForwardOffer.DYNAMIC_NEW) {
            if (offer.mediaType == OldMyForwardOffer.TYPE_PICTURE) {
                Intent albumIntent = new Intent(getActivity(), DynamicDetailTextActivity.class);
                albumIntent.putExtra("feedId", offer.feedId);
                startActivity(albumIntent);
            } else {
                Intent detailIntent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
                detailIntent.putExtra("feedId", offer.feedId);
                startActivity(detailIntent);
            }
        } else {
            Intent detailIntent = new Intent(getActivity(), OfferDetailActivity.class);
            detailIntent.putExtra("offerId", String.valueOf(offer.offerId));
            startActivity(detailIntent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both must be set before executeBinding, because getDomainModel builds the model from
        // them the first time it is called.
        showType = getArguments().getInt("type");
        mode = getArguments().getInt("mode");
        executeBinding(R.layout.old_fragment_home_forward);
        noDataView = rootView.findViewById(R.id.no_data_layout);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
        input = (EditText) rootView.findViewById(R.id.search_edit);
        // Enter on key-down runs a search with the current text; returning true consumes that key
        // event.
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == event.ACTION_DOWN) {
                    OldMyForwardFrag.this.search(input.getText().toString());
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }


    @Override
    protected View executeBinding(int layoutRes) {
        rootView = ServiceManager.get(BindService.class)
                .bind(this, layoutRes, getDomainModel().getViewModel());
        // Search type does not load on creation. It tells the drag-to-refresh feature a load
        // finished and calls setApi(""). The empty key restores the argument type, here
        // FILTER_SEARCH, so the model is switched to the search API with keyword "" and offsetTime
        // 0.
        if (showType == FILTER_SEARCH) {
            TRecyclerView recyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
            if (recyclerView != null) {
                DragToRefreshFeature feature = (DragToRefreshFeature) recyclerView.findFeature(DragToRefreshFeature.class);
                feature.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
            setApi("");
        } else {
            // The list type loads right away, passing true, the flag refresh calls
            // isShowLoadingUI.
            loadData(true);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, hence the check.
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
        // Closes the tracking page that pageEnter opens.
        pageLeave();
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Created once. The initial request is always the list API with isDown 0, even for search
        // type; setApi later replaces it when needed.
        if (homeModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos");
            mtopApi.responseClass = OldForwardResponse.class;
            mtopApi.put("isDown", 0);
            homeModel = new OldMyForwardModel(mtopApi, showType, mode);
        }
        return homeModel;
    }


    @Override
    public void search() {
        loadData(false);
    }
    public void search(String keyword){
        setApi(keyword);
        search();
    }

    @Override
    public void setSearchKey(String key) {
        setApi(key);
    }

    /**
     * Picks the API from the key, resets its paging key to 0 so the next load starts a fresh list,
     * and hands it to the model. Example: with the list API active, setApi("shoes") sets showType
     * to FILTER_SEARCH, fetches the search request and puts keyword "shoes" with offsetTime 0.
     * Does nothing until getDomainModel has created the model.
     */
    private void setApi(String key){
        if (TextUtils.isEmpty(key)) {
            showType = getArguments().getInt("type");
        } else {
            showType = FILTER_SEARCH;
        }
        OldMyForwardModel model = this.homeModel;
        if(model != null) {
            MtopApi mtopRequest = model.getApi();
            if (showType == FILTER_SEARCH) {
                // The current request is reused when it already targets the search API, so its
                // other parameters carry over.
                if (!mtopRequest.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward" +
                        ".search")) {
                    mtopRequest = MtopApiManager.instance().getMtopRequest("mtop.alibaba" +
                            ".wireless.microsupply.forward.search");
                }
                mtopRequest.put("keyword", TextUtils.isEmpty(key) ? "" : key);
                mtopRequest.put("offsetTime", 0L);
            } else {
                if (!mtopRequest.API_NAME.equals("com.alibaba.china.microsupply.mtop.api" +
                        ".myForwardSupplierInfos")) {
                    mtopRequest = MtopApiManager.instance().getMtopRequest("com.alibaba.china" +
                            ".microsupply.mtop.api.myForwardSupplierInfos");
                }
                mtopRequest.put("offsetId", 0L);
            }
            // Set on reused and freshly fetched requests alike, so either one parses into
            // OldForwardResponse.
            mtopRequest.responseClass = OldForwardResponse.class;
            mtopRequest.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            homeModel.setApi(mtopRequest);
            // Keeps the model reading the same paging key that this fragment writes.
            homeModel.setType(showType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // In select mode item taps and long presses are ignored; only the forward button acts.
        if(mode == MODE_SELECT){
            return;
        }

        if (event.isLongClick()) {
            List<String> list = new ArrayList<>();
            list.add("删除此转发记录");
            // Captured now so the dialog and network callbacks act on the item that was
            // long-pressed.
            final long feedId = ((OldMyForwardOffer) event.getListAdapter().getItemData()).feedId;
            final int position = event.getListAdapter().itemPosition();
            DialogUtil.showPopUpDialog(getActivity(), list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 0 is the only entry in the menu built above.
                    if (pos == 0) {
                        MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteOfferForward");
                        List<Long> feedIds = new ArrayList<>();
                        feedIds.add(feedId);
                        api.put("feedIds", feedIds);
                        NetRequest request = new NetRequest(api, MtopResponseData.class);
                        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
                            @Override
                            public void onDataArrive(final NetResult netResult) {
                                // Both transport and API success are needed; any other result
                                // shows the server's error description.
                                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                    ToastUtil.showToast("删除成功！记得还要去删除朋友圈或微博等下游信息哦");
                                    // The removal is posted through Handler_ rather than run in
                                    // the network callback, and it uses the position captured at
                                    // long-press time; remove ignores indexes past the end.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            homeModel.remove(position);
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(netResult.errDescription);
                                }
                            }

                            @Override
                            public void onProgress(String phase, int i, int i1) {

                            }
                        });
                    }
                }
            });
        } else {
            OldMyForwardOffer offer = (OldMyForwardOffer) event.getListAdapter().getItemData();
            // Deleted offers show a toast instead of opening a detail screen.
            if (offer.isDelete == 0) {
                gotoOfferDetail(offer);
            } else {
                ToastUtil.showToast("该商品已被删除");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        OldMyForwardOffer offer = (OldMyForwardOffer) event.getItemData();
        // Only the forward button is handled; other clicks fall through.
        if (event.getSource().getId() == R.id.forward_submit) {
            // Forwarding is refused for offers flagged deleted or delisted and for new-style
            // dynamic feeds.
            if (offer.isDelete != 1 && offer.isDown != 1 && offer.forwardFeed != OldMyForwardOffer.DYNAMIC_NEW) {
                Intent intent = new Intent(getActivity(), WGSkuSelectActivity.class);
                intent.putExtra("offerId", offer.offerId);
                if (mode == MODE_LIST) { //不选择商品 直接转发
                    startActivity(intent);
                } else { //选择商品 拿返回值
                    intent.putExtra("user_operate_action", BaseSkuSelectActivity.ACTION_ADD);
                    // Request code 4 is the one onActivityResult checks for.
                    startActivityForResult(intent, 4);
                }
            } else {
                // The toast needs an attached activity, so it is skipped when the fragment is
                // detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "已下架/已失效商品暂不持在线交易", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event){
        // Every text change in the search box runs a search, in addition to the Enter key
        // listener.
        if(event.getSource().getId() == R.id.search_edit) {
            search(input.getText().toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        if (event.isForwardRefresh()) {
            refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            // Pull-down reloads from the start without the loading UI; load-more is left to the
            // base class.
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * Resets the paging key to 0 so transferData sees a first page and build replaces the list.
     * The key is chosen from the active API name, not from showType.
     */
    private void refresh(boolean isShowLoadingUI) {
        OldMyForwardModel model = this.homeModel;
        if(model != null) {
            MtopApi mtopRequest = model.getApi();
            // 发布刷新时间为0，从头查询
            if (mtopRequest.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward" +
                    ".search")) {
                mtopRequest.put("offsetTime", 0L);
            } else {
                mtopRequest.put("offsetId", 0L);
            }
            loadData(isShowLoadingUI);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Runs after a page load to show the empty view or set the refresh footer state.
        if (event.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD||event.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // The views are bound in onCreateView; events arriving earlier are ignored.
            if (noDataView == null) {
                return;
            }
            if (homeModel.isNoData()) {
                noDataView.setVisibility(View.VISIBLE);
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                if (showType != FILTER_SEARCH) {
                    noDataText.setText("不转发商品，怎么会有订单呢？");
                } else {
                    noDataText.setText(R.string.search_no_data);
                }
            } else {
                noDataView.setVisibility(View.GONE);
                if (homeModel.isLastPage) {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    Object offsetTime = null;
                    if (showType == FILTER_SEARCH) {
                        offsetTime = homeModel.getApi().get("offsetTime");
                    } else {
                        offsetTime = homeModel.getApi().get("offsetId");
                    }
                    // The toast appears only when the paging key is nonzero, so a load-more that
                    // hits the end shows it. Example: a first page that is also the last has
                    // offsetId 0, so no toast appears.
                    if (offsetTime != null && Long.parseLong(offsetTime.toString()) != 0) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        }else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            //重试
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void onEvent(DataErrorEvent event){
        super.onEvent(event);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the select-mode SKU flow: the chosen SkuOfferModel is copied onto the host
        // activity's intent, returned as RESULT_OK, and the activity finishes.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            SkuOfferModel model = (SkuOfferModel)data.getSerializableExtra("model");
            if(null != model){
                Intent intent = getActivity().getIntent();
                intent.putExtra("model", model);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Opens the tracking page "HomeForward"; onDestroy closes it through pageLeave.
     */
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeForward");
    }

    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }
}

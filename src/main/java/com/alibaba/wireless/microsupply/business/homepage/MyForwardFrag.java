/*
 * Shows the user's forwarded offers and feeds as a list that can be switched between a normal
 * listing and a keyword search, and used either as a plain list or as a picker for batch
 * forwarding. newInstance stores the display type and mode as arguments. onCreateView reads them
 * and binds the layout to a MyForwardModel that getDomainModel creates once. After that, EventBus
 * events registered in onCreate drive everything: item clicks, submit clicks, text changes,
 * pull-to-refresh and load-more. setApi swaps the model's MtopApi between the list and search
 * endpoints, and each endpoint pages by its own key: offsetId for the list, offsetTime for search.
 */
package com.alibaba.wireless.microsupply.business.homepage;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.homepage.model.MyForwardModel;
import com.alibaba.wireless.microsupply.business.homepage.model.MyForwardOffer;
import com.alibaba.wireless.microsupply.business.homepage.mtop.ForwardResponse;
import com.alibaba.wireless.microsupply.business.search.SearchInterface;
import com.alibaba.wireless.microsupply.business.sku.BaseSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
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

/**
 * 我的转发
 */
public class MyForwardFrag extends BaseFragment implements SearchInterface {
    //搜索模式
    public static int FILTER_NORMAL = 0;
    public static int FILTER_SEARCH = 1;
    /**
     * Starts from the "type" argument, becomes FILTER_SEARCH whenever setApi gets a non-empty
     * query, and falls back to the argument when the query is emptied.
     */
    private int showType = FILTER_NORMAL;

    //选择模式, 进入sku选择批量转发
    public static int MODE_LIST = 0;
    public static int MODE_SELECT = 1;
    /**
     * In MODE_SELECT, list item clicks are ignored and submit clicks return a chosen SKU model to
     * the host activity instead of simply opening the SKU screen.
     */
    private int mode = MODE_LIST;

    public static final int SELECT_PRODUCT_CODE = 5;
    /**
     * Created lazily in getDomainModel, which executeBinding calls during onCreateView; refresh
     * and setApi still check it for null.
     */
    private MyForwardModel homeModel;
    private View noDataView; //没有数据提示
    TextView noDataText;
    EditText input;

    /**
     * onCreateView and setApi both read the "type" and "mode" arguments, so the fragment needs
     * this bundle set before it is shown.
     */
    public static MyForwardFrag newInstance(int type, int mode) {
        MyForwardFrag frag = new MyForwardFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type); //normal or search
        bundle.putInt("mode", mode); //list or select
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Entries with forwardFeed DYNAMIC_NEW are dynamic feeds opened by feedId: TYPE_PICTURE goes
     * to the text detail, and any other media type goes to the video detail. All other entries
     * open the offer detail, with offerId passed as a string.
     */
    private void gotoOfferDetail(MyForwardOffer data) {
        if(data.forwardFeed == MyForwardOffer.DYNAMIC_NEW) {
            if(data.mediaType == MyForwardOffer.TYPE_PICTURE) {
                Intent intent = new Intent(getActivity(),DynamicDetailTextActivity.class);
                intent.putExtra("feedId",data.feedId);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(),DynamicDetailVideoActivity.class);
                intent.putExtra("feedId",data.feedId);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
            intent.putExtra("offerId", String.valueOf(data.offerId));
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values must be read before executeBinding, which branches on showType and creates
        // the model with showType and mode.
        showType = getArguments().getInt("type"); //初始化显示模式
        mode = getArguments().getInt("mode");
        // executeBinding assigns rootView, so the findViewById calls below depend on it running
        // first.
        executeBinding(R.layout.fragment_home_forward);
        noDataView = rootView.findViewById(R.id.no_data_layout);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
        input = (EditText) rootView.findViewById(R.id.search_edit);

        //搜索框事件
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN is handled, so one Enter press starts one search instead of two
                // (down and up); returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { //回车键
                    handled = true;
                    search(input.getText().toString());
                }
                return handled;
            }
        });
        return rootView;
    }

    @Override
    protected View executeBinding(int resId) {
        BindService bindService = ServiceManager.get(BindService.class);
        // getDomainModel here creates homeModel before setApi or loadData below run, so their use
        // of homeModel finds it set.
        rootView = (View) bindService.bind(this, resId, getDomainModel().getViewModel());

        // The search type shows no spinner and loads nothing until a query arrives. setApi("")
        // keeps the type at FILTER_SEARCH and points the model at the search endpoint with an
        // empty keyword, while the normal type loads its first page immediately.
        if(showType == FILTER_SEARCH) {
            //初始化不显示拖拽等待图标
            TRecyclerView recyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
            if (recyclerView != null) {
                DragToRefreshFeature drag = recyclerView.findFeature(DragToRefreshFeature.class);
                drag.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
            setApi("");
        }else {
            loadData(true);
        }
        return rootView;
    }

    /*初始化事件监听*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps the fragment from registering with the default bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*解除事件监听*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pageLeave();
    }


    @Override
    protected IDomainModel getDomainModel() {
        if(homeModel == null) {
            // The model always starts on the list endpoint, even for the search type;
            // executeBinding's setApi call then switches it.
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos");
            api.responseClass = ForwardResponse.class;
            api.put("isDown", 0); //只显示正常的
            homeModel = new MyForwardModel(api, showType, mode);
        }
        return homeModel;
    }

    /**
     * Reloads with whatever API and parameters the model currently holds; search(String) and
     * setSearchKey are what change them.
     */
    @Override
    public void search() {
        loadData(false);
    }

    public void search(String key) {
        setApi(key);
        search();
    }

    /**
     * Only configures the request; a later search() call is needed to fetch results.
     */
    @Override
    public void setSearchKey(String key) {
        setApi(key);
    }

    /**
     * Example: with query "" on a fragment created as FILTER_NORMAL, showType becomes 0 and the
     * model gets the list endpoint with offsetId 0. With "shoes", showType becomes 1 and the model
     * gets the search endpoint with keyword "shoes" and offsetTime 0. If the current API already
     * has the needed name, it is reused and only these parameters are overwritten.
     */
    private void setApi(String query) {

        if(TextUtils.isEmpty(query)) {
            showType = getArguments().getInt("type"); //初始化显示模式
        }else {
            showType = FILTER_SEARCH;
        }
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            if(showType == FILTER_SEARCH) {
                if (!api.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward.search")) {
                    api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.forward.search");
                }
                api.put("keyword", TextUtils.isEmpty(query) ? "" : query);
                api.put("offsetTime", 0L);
            }else {
                if (!api.API_NAME.equals("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos")) {
                    api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos");
                }
                api.put("offsetId", 0L);
            }

            // Set on every path because an API object fetched from MtopApiManager here has not
            // been given a response class or data key.
            api.responseClass = ForwardResponse.class;
            api.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            homeModel.setApi(api);
            // Keeps the model's type in step with showType, which the empty-state text and paging
            // below also read.
            homeModel.setType(showType);
        }
    }

    /**
     * 列表点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent listClickEvent) {
        if(mode == MODE_SELECT) {//选择模式下不响应列表点击
            return;
        }

        // A long press offers a one-entry menu to delete the forward record; a short press opens
        // the detail.
        if (listClickEvent.isLongClick()) {
            List<String> data = new ArrayList<String>();
            data.add("删除此转发记录");

            // feedId and position are captured now because the dialog and network callbacks run
            // later, after the adapter may have moved on.
            MyForwardOffer offer = (MyForwardOffer) listClickEvent.getListAdapter().getItemData();
            final long feedId = offer.feedId;
            final int position = listClickEvent.getListAdapter().itemPosition();

            DialogUtil.showPopUpDialog(getActivity(), data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                        long arg3) {
                    switch (pos) {
                        case 0: {
                            MtopApi delete = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteOfferForward");
                            List<Long> feedIds = new ArrayList<Long>();
                            feedIds.add(feedId);
                            // The delete API takes a list of feed ids; here it always holds
                            // exactly this one entry.
                            delete.put("feedIds", feedIds);
                            NetRequest mtopData = new NetRequest(delete, MtopResponseData.class);
                            NetService service =
                                    ServiceManager.get(NetService.class);
                            service.asynConnect(mtopData, new NetDataListener() {
                                @Override
                                public void onProgress(String phahse, int total, int progress) {
                                }

                                @Override
                                public void onDataArrive(NetResult result) {
                                    // isSuccess covers the transport and isApiSuccess the server's
                                    // answer; the list row is removed only when both pass, and
                                    // either failure shows errDescription.
                                    if (result.isSuccess()) {
                                        if(result.isApiSuccess()) {
                                            ToastUtil.showToast("删除成功！记得还要去删除朋友圈或微博等下游信息哦");
                                            // The row removal is posted through Handler_ instead
                                            // of changing the model directly inside the network
                                            // callback.
                                            Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    homeModel.remove(position);
                                                }
                                            });
                                        }else{
                                            ToastUtil.showToast(result.errDescription);
                                        }
                                    }else {
                                        ToastUtil.showToast(result.errDescription);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            });
        } else {
            MyForwardOffer offer = (MyForwardOffer) listClickEvent.getListAdapter().getItemData();
            // Only entries with isDelete 0 open a detail; deleted ones just show a toast.
            if (offer.isDelete == 0) {
                gotoOfferDetail(offer);
            } else {
                ToastUtil.showToast("该商品已被删除");
            }
        }
    }

    /**
     * 加入清单,进入批量代发sku选择
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        MyForwardOffer offer = (MyForwardOffer) clickEvent.getItemData();
        if (clickEvent.getSource().getId() == R.id.forward_submit) {
            // Deleted, taken-down and dynamic-feed entries cannot be traded. getActivity is
            // checked because the fragment may already be detached when the event arrives.
            if(offer.isDelete == 1 || offer.isDown == 1 || offer.forwardFeed == MyForwardOffer.DYNAMIC_NEW) {
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), "已下架/已失效商品暂不持在线交易", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Intent intent = new Intent(getActivity(), WGSkuSelectActivity.class);
            intent.putExtra("offerId", offer.offerId);
            // In list mode the SKU screen is only opened. In select mode it is started with
            // ACTION_ADD and request code 4, which onActivityResult handles.
            if(mode == MODE_LIST) {
                startActivity(intent);
            }else {
                intent.putExtra("user_operate_action",BaseSkuSelectActivity.ACTION_ADD);
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * 搜索框文字变化后重新搜索
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent afterTextChangeEvent) {
        // Text-change events for any view arrive here, so only the search box's id is acted on.
        // Every edit re-searches, and clearing the box returns the list to the argument's type
        // through setApi.
        if (afterTextChangeEvent.getSource().getId() == R.id.search_edit) {
            search(input.getText().toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent clickEvent) {
        // Only refresh events flagged for the forward list reload this fragment.
        if(clickEvent.isForwardRefresh()) {
            refresh(true);
        }
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            // A pull-down refresh calls refresh(false), while a HomeRefreshEvent calls
            // refresh(true); the flag is passed straight to loadData.
            case REFRESH: { //下拉
                refresh(false);
                break;
            }
            case LOAD_MORE: {
                loadMore(); //加载更多
                break;
            }
        }
    }

    /**
     * Chooses which paging key to reset from the current API name rather than showType, so it
     * matches whichever endpoint setApi last installed.
     */
    private void refresh(boolean isRefresh) {
        if (homeModel != null) {
            //刷新，需将分页偏移重置为0
            MtopApi api = homeModel.getApi();
            if(api.API_NAME.equals("mtop.alibaba.wireless.microsupply.forward.search")) {
                api.put("offsetTime", 0L);
            }else {
                api.put("offsetId", 0L);
            }
            loadData(isRefresh);
        }
    }

    /*监听是否有数据，如果没有数据触发提示页面展示*/

    /**
     * 无数据提醒
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // After a first page or a further page arrives, shows either the empty view, the
        // no-more-data state or the normal pull-to-load state.
        if(event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if(noDataView != null) {
                if(homeModel.isNoData()) {
                    noDataView.setVisibility(View.VISIBLE);
                    // The empty text depends on showType: a search shows the no-results string,
                    // and the list shows a prompt to forward goods.
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    if(showType != FILTER_SEARCH) {
                        noDataText.setText("不转发商品，怎么会有订单呢？");
                    }else {
                        noDataText.setText(R.string.search_no_data);
                    }
                }else {
                    noDataView.setVisibility(View.GONE);
                    //提示没得更多数据了
                    if(homeModel.isLastPage) {
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                        // Example: on the first list page offsetId is still 0, so no toast
                        // appears. After a load-more has set offsetId to homeModel.latestId(), a
                        // non-zero value makes the last page show "no more data".
                        Object offsetId = showType == FILTER_SEARCH ? homeModel.getApi().get("offsetTime") : homeModel.getApi().get("offsetId");
                        if (offsetId != null && Long.parseLong(offsetId.toString()) != 0) { //第一页不提示
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    }else { //刷新页面，以显示上拉加载更多
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        }else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        }
    }


    /**
     * 数据加载失败
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void onEvent(DataErrorEvent event) {
        // The base handling runs first. Then a search failure posts ON_DATA_LOAD and a list
        // failure posts NO_DATA on the view model's bus.
        super.onEvent(event);
        if(showType == FILTER_SEARCH) {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }else {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * 加载分页更多数据
     */
    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Paging cursors differ by endpoint: search continues from homeModel.latestUpdateTime()
        // and the list from homeModel.latestId(). refresh puts both back to 0.
        if (showType == FILTER_SEARCH) {
            api.put("offsetTime", homeModel.latestUpdateTime());
        } else {
            api.put("offsetId", homeModel.latestId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches the select-mode startActivityForResult above. A model with
        // denyType 1 is rejected with a toast. Otherwise it is placed on the host activity's
        // intent as "model", returned with RESULT_OK, and the host is finished, ending the
        // selection.
        if(requestCode == 4 && resultCode == Activity.RESULT_OK) {
            SkuOfferModel offer = (SkuOfferModel) data.getSerializableExtra("model");
            if(offer != null) {
                if(offer.denyType == 1) {
                    ToastUtil.showToast("限购商品不允许加入代发清单");
                }else {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("model", offer);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();

                }
            }
        }
    }
    /**
     * Reports page entry to UTLog under the name HomeForward; the matching pageLeave runs from
     * onDestroy.
     */
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeForward");
    }

    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }
}

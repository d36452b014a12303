/*
 * Shows the user's suppliers as a paged list. The list is backed by a supplier-list MtopApi
 * wrapped in a MySupplierModel, which getDomainModel builds once. The fragment is registered on
 * the default EventBus between onCreate and onDestroy, and its main-thread handlers react to home
 * refresh requests, pull-to-refresh and load-more drags, item clicks and long clicks, and load
 * results. After every first-page or load-more result it shows or hides the empty-state view and
 * tells the list, through the view model's own event bus, whether more pages remain. A long press
 * offers one menu entry that removes the supplier relation and then drops that row from the model.
 */
package com.alibaba.wireless.microsupply.business.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.model.MySupplierItem;
import com.alibaba.wireless.microsupply.business.homepage.model.MySupplierModel;
import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponse;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.utils.DialogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MySupplierFrag extends BaseFragment {
    /**
     * Created on the first getDomainModel call; the event handlers use it without null checks, so
     * they assume that call has already happened.
     */
    private MySupplierModel homeModel;

    public static MySupplierFrag newInstance() {
        MySupplierFrag fragment = new MySupplierFrag();
        return fragment;
    }

    /**
     * Empty-state layout, found in onCreateView; it stays null until then, which is why the
     * load-result handler checks it.
     */
    private View noDataView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        executeBinding(R.layout.fragment_home_supplier);
        noDataView = rootView.findViewById(R.id.no_data_layout);
        ((TextView) noDataView.findViewById(R.id.no_data_text)).setText("不关注，怎么会有供应商呢？");
        return rootView;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // greenrobot EventBus rejects a second registration of the same subscriber, so the check
        // keeps a repeated onCreate on this instance from failing.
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

        // Reports leaving the page to UTLog when the fragment is destroyed.
        pageLeave();
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (homeModel == null) {
            // Built only once, so every load and load-more reuses the same api object and its
            // "page" parameter; responseClass sets the type the response is parsed into.
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.getSupplierList");
            api.responseClass = SupplierResponse.class;
            homeModel = new MySupplierModel(api);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent clickEvent) {
        // Refresh requests not flagged for suppliers are ignored here.
        if (clickEvent.isSupplierRefresh()) {
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        if (listItemClickEvent.isLongClick()) {
            List<String> data = new ArrayList<>();
            data.add("解除关系");
            // offer, loginId and position are fixed when the menu opens; position is the index
            // later removed from homeModel.
            final MySupplierItem offer = (MySupplierItem) listItemClickEvent.getListAdapter().getItemData();
            final String loginId = offer.supplierLoginId;
            final int position = listItemClickEvent.getListAdapter().itemPosition();
            DialogUtil.showPopUpDialog(getActivity(), data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                    // The menu holds a single entry, so only index 0 does anything.
                    switch (menuPosition) {
                        case 0:
                            SupplierHelper.removeRelation(getActivity(), loginId, new SupplierHelper.SupplierCallBack() {
                                @Override
                                public void success(Object data) {
                                    // The row is removed through a Runnable posted to Handler_,
                                    // not directly inside the success callback.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            homeModel.remove(position);
                                        }
                                    });
                                }

                                @Override
                                public void fail() {

                                }

                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // A short click opens the supplier detail screen, passing the supplier's login id
            // under the "loginId" extra.
            MySupplierItem offer = (MySupplierItem) listItemClickEvent.getListAdapter().getItemData();
            Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
            intent.putExtra("loginId", offer.supplierLoginId);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                // Resetting "page" to 0 makes the refresh fetch the first page, and it also keeps
                // the "no more data" toast from showing when that page turns out to be the last.
                homeModel.getApi().put("page", 0);
                loadData(false);
                // Every pull-to-refresh also posts HasLivingSuppliersEvent on the default bus.
                EventBus.getDefault().post(new HasLivingSuppliersEvent());
                break;
            case LOAD_MORE:
                loadMore();
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        super.onEvent(errorEvent);
        // After the base handling, a failed load puts the list into its no-data state.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // First-page and load-more results both run the same checks: empty list first, then
        // whether this was the last page.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView != null) {
                if (homeModel.isNoData()) {
                    noDataView.setVisibility(View.VISIBLE);
                    // With no rows, the empty view is shown and the list's refresh state is reset.
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                } else {
                    noDataView.setVisibility(View.GONE);
                    if (homeModel.isLastPage) {
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                        Object page = homeModel.getApi().get("page");
                        // The toast is shown only when "page" is non-zero. For example, page 2
                        // coming back as the last page shows it, while a refresh that left page at
                        // 0 stays silent. The value is parsed from its string form.
                        if (page != null && Integer.parseInt(page.toString()) != 0) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    } else {
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads the data in the same way as a supplier refresh request.
            loadData(true);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Requests the page after the one the model holds; with currentPage 0, "page" becomes 1.
        api.put("page", homeModel.currentPage + 1);
    }

    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeSupplier");
    }

    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }
}

/*
 * Paged list fragment that shows either cards or coupons, chosen by the "type" argument.
 * getDomainModel lazily builds one CardCouponsModel whose mtop endpoint and response class depend
 * on that type. Between onCreate and onDestroy the fragment is on the default EventBus. Through
 * it, pull-to-refresh resets pageIndex to 0 and reloads, load-more advances pageIndex by one, and
 * coupon taps open the supplier page. After each load it decides between the empty view and the
 * refresh control's reset or no-more-data state. Errors are turned into a NO_DATA event on the
 * view model's bus.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.cardcoupons.model.CardCouponsModel;
import com.alibaba.wireless.microsupply.business.cardcoupons.model.CouponsItem;
import com.alibaba.wireless.microsupply.business.cardcoupons.mtop.CardResponse;
import com.alibaba.wireless.microsupply.business.cardcoupons.mtop.CouponsResponse;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CardCouponsFrag extends BaseFragment {
    /**
     * Values for the "type" argument: 0 selects the card endpoint and empty text, and 1 selects
     * the coupon ones.
     */
    public static int FILTER_CARD = 0;
    public static int FILTER_COUPONS = 1;

    private CardCouponsModel homeModel;
    /**
     * Holds FILTER_CARD until getDomainModel first reads the "type" argument into it.
     */
    private int type = FILTER_CARD;
    private View noDataView;

    /**
     * The type is stored in the arguments Bundle under "type", the same key getDomainModel reads
     * back.
     */
    public static CardCouponsFrag newInstance(int type) {
        CardCouponsFrag fragment = new CardCouponsFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        executeBinding(R.layout.fragment_my_coupons);
        noDataView = rootView.findViewById(R.id.no_data_layout);
        TextView textView = (TextView) noDataView.findViewById(R.id.no_data_text);
        // Empty-state text: FILTER_CARD says there are no red packets, and any other type says
        // there are no coupons.
        if (type == FILTER_CARD) {
            textView.setText("哎呀～你还没有红包哦");
        } else {
            textView.setText("哎呀～你还没有优惠券哦");
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. onDestroy mirrors it on unregister.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model is built once and cached. getArguments() must be non-null, as newInstance
        // ensures, or getInt fails.
        if (homeModel == null) {
            type = getArguments().getInt("type");
            MtopApi mtopApi;
            // The type picks both the request endpoint and the response class set on it.
            if (type == FILTER_CARD) {
                mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.queryDiscountCouponList");
                mtopApi.responseClass = CardResponse.class;
            } else {
                mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.couponlist");
                mtopApi.responseClass = CouponsResponse.class;
            }

            homeModel = new CardCouponsModel(mtopApi);
        }
        return homeModel;
    }

    private void gotoSupplierDdetail(CouponsItem data) {
        // Only a valid coupon (status 1 and not expired) opens the supplier page, passing its
        // loginID. Taps on other coupons do nothing.
        if (data.valid()) {
            Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
            intent.putExtra("loginId", data.loginID);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Clicks from any other view are ignored. For the coupon view, the item data is cast to
        // CouponsItem.
        if (clickEvent.getSource().getId() == R.id.mkc_coupons) {
            CouponsItem data = (CouponsItem) clickEvent.getItemData();
            gotoSupplierDdetail(data);//去店铺详情页
        }
    }

    /**
     * 刷新加载view
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                // A refresh restarts paging from index 0 before reloading, so the next load-more
                // asks for page 1.
                homeModel.getApi().put("pageIndex", 0);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // Runs after a first load or a further page, and sets the empty view and the pull-refresh
        // state from the model.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView != null) {
                // With an empty result, the placeholder is shown and the refresh control is reset.
                if (homeModel.isNoData()) {
                    noDataView.setVisibility(View.VISIBLE);
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                } else {
                    noDataView.setVisibility(View.GONE);
                    // On the last page the list is told there is no more data. The toast appears
                    // only past page 0: pageIndex 2 shows it, while a single-page first load at 0
                    // stays silent. Parsing toString() accepts the index stored as either a number
                    // or a string.
                    if (homeModel.isLastPage) {//重新设置为没有更多数据
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                        Object obj = homeModel.getApi().get("pageIndex");
                        if (Integer.parseInt(obj.toString()) != 0) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    } else {
                        // More pages remain, so the refresh control is reset to allow another
                        // load-more.
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry triggers a reload through loadData(true).
            loadData(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // After the base handling, NO_DATA is posted on the view model's bus.
        super.onEvent(errorEvent);
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Advances pageIndex by one, for example 0 after a refresh becomes 1. The cast needs the
        // stored value to be an Integer.
        mtopApi.put("pageIndex", ((int) mtopApi.get("pageIndex")) + 1);
    }
}

/*
 * Shows the list of goods and posts the user has forwarded, backed by a ForwardListVM and fed by
 * bus events. Row buttons open SKU selection to order or the buyer-show upload screen. A tap opens
 * the offer or dynamic detail, and a long press offers deletion, which calls the
 * deleteOfferForward API and removes the row only after the server reports success. A
 * HomeRefreshEvent with the forward flag reloads the list, and page enter and leave are logged for
 * statistics.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.home.Home_v2Adapter;
import com.alibaba.wireless.microsupply.business_v2.home.forward.item.AForwardItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.business_v2.search.ASearchFrag;
import com.alibaba.wireless.mvvm.event.ClickEvent;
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
import com.taobao.uikit.utils.DialogUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ForwardFrag extends ASearchFrag<ForwardListVM> implements Home_v2Adapter.IHomePageStatistics {
    /**
     * Stores the search flag in the arguments under "search"; inflatLayoutRes picks the layout
     * from supportSearch().
     */
    public static ForwardFrag newInstance(boolean supportSearch) {
        Bundle args = new Bundle();
        args.putBoolean("search", supportSearch);
        ForwardFrag forwardFrag = new ForwardFrag();
        forwardFrag.setArguments(args);
        return forwardFrag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the page-leave log when the fragment is destroyed, pairing with the log in
        // pageEnter.
        pageLeave();
    }

    @Override
    protected ForwardListVM createViewModel() {
        return new ForwardListVM();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        Object itemData = clickEvent.getItemData();
        int id = clickEvent.getSource().getId();
        Activity context = this.getActivity();
        if(context != null) {
            if(id == R.id.btn_order) {
                ForwardListItemData offer = null;
                if(itemData instanceof AForwardItemVM) {
                    offer = ((AForwardItemVM) itemData).getData();
                }
                if(offer != null) {
                    // Deleted (isDelete 1), taken-down (isDown 1) or new-style dynamic entries
                    // cannot be ordered, so a toast is shown instead of the SKU screen.
                    if (offer.isDelete == 1
                            || offer.isDown == 1
                            || offer.forwardFeed == ForwardListItemData.DYNAMIC_NEW
                            ) {
                        ToastUtil.show(context, "已下架/已失效商品暂不持在线交易");
                    }else{
                        Intent intent = new Intent(context, WGSkuSelectActivity.class);
                        intent.putExtra("offerId", offer.offerId);
                        context.startActivity(intent);
                    }
                }
            } else if (id == R.id.btn_buyer_upload) {
                // The click is logged even when no item is found; the upload screen is reached
                // through an implicit action string, with the offer id as an extra.
                UTLog.pageButtonClick("HomeForward_buyersshowupload_click");
                Intent intent = new Intent();
                ForwardListItemData item = null;
                if(itemData instanceof AForwardItemVM) {
                    item = ((AForwardItemVM) itemData).getData();
                }
                if(item !=null ) {
                    intent.putExtra("offerId", item.offerId);
                    intent.setAction("android.alibaba.action.BuyerShowUploadActiivty");
                    startActivity(intent);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // A long press on a forward row offers one option, deletion; any other click goes to the
        // detail branch.
        if(listItemClickEvent.isLongClick() && listItemClickEvent.getListAdapter().getItemData() instanceof AForwardItemVM){
            List<String> items = new ArrayList<>();
            items.add("删除此转发记录");
            final AForwardItemVM itemVM = (AForwardItemVM) listItemClickEvent.getListAdapter().getItemData();
            // feedId and the list's row are captured at long-press time and used when the server
            // reply arrives.
            final long feedId = ((ForwardListItemData)itemVM.getData()).feedId;
            // The row object, not its index, is kept, so removal still finds it if the list shifts
            // before the reply arrives.
            final Object row = getViewModel().getOBListField().get().get(listItemClickEvent.getListAdapter().itemPosition());
            DialogUtil.showPopUpDialog(getActivity(), items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 0:
                            // The API takes a list of feed ids; here it holds only the pressed
                            // row's id.
                            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteOfferForward");
                            List<Long> feedIds = new ArrayList<>();
                            feedIds.add(feedId);
                            mtopApi.put("feedIds", feedIds);
                            NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
                            NetService netService = (NetService) ServiceManager.get(NetService.class);
                            netService.asynConnect(request, new NetDataListener() {
                                @Override
                                public void onProgress(String s, int i, int i1) {

                                }

                                @Override
                                public void onDataArrive(NetResult netResult) {
                                    // Both the transport and the API must succeed; otherwise the
                                    // server's errDescription is shown and the row stays.
                                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                        ToastUtil.showToast("删除成功！记得还要去删除朋友圈或微博等下游信息哦");
                                        // The list change is posted through Handler_ instead of
                                        // being made inside the network callback.
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getViewModel().getOBListField().remove(row);
                                            }
                                        });
                                    } else {
                                        ToastUtil.showToast(netResult.errDescription);
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }else{
            AForwardItemVM itemVM = (AForwardItemVM) listItemClickEvent.getListAdapter().getItemData();
            // Only isDelete 0 opens detail; any other value shows a deleted-item toast.
            if(((ForwardListItemData)itemVM.getData()).isDelete == 0){
                gotoOfferDetail(itemVM.getData());
            }else{
                ToastUtil.showToast("该商品已被删除");
            }

        }
    }

    /**
     * New-style dynamic posts open a detail screen keyed by feedId, with picture media going to
     * the text screen and all other media to the video screen; every other entry opens offer
     * detail with offerId passed as a String.
     */
    private void gotoOfferDetail(ForwardListItemData data) {
        if (data.forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
            if(data.mediaType == ForwardListItemData.TYPE_PICTURE){
                Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
                intent.putExtra("feedId", data.feedId);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
                intent.putExtra("feedId", data.feedId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
            intent.putExtra("offerId",String.valueOf(data.offerId));
            startActivity(intent);
        }
    }

    @Override
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeForward");
    }

    @Override
    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }

    @Override
    protected int emptyLayoutId() {
        return R.layout.widget_no_data;
    }

    @Override
    protected void initEmptyView(View view) {
        super.initEmptyView(view);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
            View btn = view.findViewById(R.id.no_data_button);
            if(btn != null) {
                btn.setVisibility(View.GONE);
            }
            TextView txt = (TextView) view.findViewById(R.id.no_data_text);
            if(txt != null) {
                txt.setText("不转发商品，怎么会有订单呢？");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent clickEvent) {
        // Refresh events without the forward flag are ignored here.
        if(clickEvent.isForwardRefresh()) {
            loadData();
        }
    }


    @Override
    protected int inflatLayoutRes() {
        // Search-enabled instances use the search layout; the others use the plain forward list
        // layout.
        return supportSearch() ? R.layout.v2_search_frag_lay : R.layout.v2_home_forward_lay;
    }
}

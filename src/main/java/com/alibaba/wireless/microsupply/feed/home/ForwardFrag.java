/*
 * Shows the list of forwarded offers and feed posts, optionally with search, and reacts to bus
 * events delivered on the main thread. A buy button click opens the item's link or the SKU picker,
 * a long press offers to delete the forward record through an Mtop request, and a short click
 * opens the matching detail page. Page enter and leave tracking follows resume, pause and the
 * pager visibility hint, logging only while the fragment is visible and attached. The empty view
 * gets a refresh button, and a HomeRefreshEvent with its forward flag set also reloads.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.feed.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.item.AForwardItemVM;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.fragment.search.ASearchFrag;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.utils.DialogUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForwardFrag extends ASearchFrag<ForwardListVM> {

    /**
     * Only the search flag is stored, so onCreate finds a bundle without lazyLoad and sets
     * lazyLoad to false.
     */
    public static ForwardFrag newInstance(boolean support) {

        Bundle arg = new Bundle();
        arg.putBoolean("search", support);
        ForwardFrag forwardFrag = new ForwardFrag();
        forwardFrag.setArguments(arg);
        return forwardFrag;

    }

    /**
     * Stores both flags; lazyLoad is read back in onCreate.
     */
    public static ForwardFrag newInstance(boolean search, boolean lazyLoad) {

        Bundle arg = new Bundle();
        arg.putBoolean("search", search);
        arg.putBoolean("lazyLoad", lazyLoad);
        ForwardFrag forwardFrag = new ForwardFrag();
        forwardFrag.setArguments(arg);
        return forwardFrag;

    }

    /**
     * lazyLoad is true only when the fragment was built without any arguments bundle; a bundle
     * lacking the key gives false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lazyLoad = getArguments().getBoolean("lazyLoad", false);
        } else {
            lazyLoad = true;
        }
    }

    /**
     * Entry is logged again each time the fragment resumes while visible, pairing with the leave
     * logged in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageEnter();
    }

    /**
     * Pagers may call this before the fragment is attached; the getActivity check then skips
     * tracking entirely.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (isVisibleToUser) {
                pageEnter();
            } else {
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The visibility check keeps a hidden page, whose leave was already logged by
        // setUserVisibleHint(false), from logging a second leave.
        if (getUserVisibleHint() && getActivity() != null) {
            DataTrack.getInstance().pageLeave(getActivity());

        }
    }

    @Override
    protected int inflatLayoutRes() {
        if (supportSearch()) {
            return R.layout.v2_search_frag_lay;
        }
        return R.layout.v2_home_forward_lay;
    }

    @Override
    protected ForwardListVM createViewModel() {
        return new ForwardListVM();
    }

    /**
     * Only clicks on btn_order are handled; any other source id leaves the switch without action.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        final Object itemData = event.getItemData();
        int id = event.getSource().getId();
        final Activity context = getActivity();
        switch (id) {
            case R.id.btn_order:
                ForwardListItemData itemData1 = null;
                if (itemData instanceof AForwardItemVM) {
                    itemData1 = ((AForwardItemVM) itemData).getData();
                }
                if (itemData1 == null || context == null) {
                    return;
                }

                // A non-empty btnUrl wins, and navigation happens without the tracking call or the
                // isDelete and isDown checks below.
                if (!TextUtils.isEmpty(itemData1.btnUrl)) {
                    Nav.from(null).to(Uri.parse(itemData1.btnUrl));
                } else {

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("offerId", itemData1.offerId+"");
                    UTLog.pageButtonClickExt(
                            "home_sharelist_buy", params);

                    // Entries with isDelete or isDown equal to 1, or of kind DYNAMIC_NEW, get a
                    // toast instead of the SKU screen.
                    if (itemData1.isDelete == 1 || itemData1.isDown == 1 || itemData1.forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
                        ToastUtil.show(context, "已下架/已失效商品暂不持在线交易");
                        return;
                    }
                    Intent _intent = new Intent(context, WGSkuSelectActivity.class);
                    _intent.putExtra("offerId", itemData1.offerId);
                    context.startActivity(_intent);
                }
                return;
        }

    }

    /**
     * A long press on a forward row offers one menu entry for deleting it; every other click is
     * treated as a short click on a forward row.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.isLongClick() && (event.getListAdapter().getItemData() instanceof AForwardItemVM)) {
            List<String> list = new ArrayList<String>();
            list.add("删除此转发记录");
            // feedId and the list's row are copied into finals now, because the dialog and network
            // listeners run later.
            final long feedId = ((AForwardItemVM) event.getListAdapter().getItemData()).getData().feedId;
            final Object row = getViewModel().getOBListField().get().get(event.getListAdapter().itemPosition());
            DialogUtil.showPopUpDialog(getActivity(), list, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index 0 is the only entry in the menu list.
                    if (i == 0) {
                        // The delete request carries a feedIds list holding just the pressed row's
                        // id.
                        MtopApi mtopApi = MtopApiManager.instance()
                                .getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteOfferForward");
                        List<Long> ids = new ArrayList<>();
                        ids.add(feedId);
                        mtopApi.put("feedIds", ids);

                        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
                        NetService netService = ServiceManager.get(NetService.class);
                        netService.asynConnect(netRequest, new NetDataListener() {
                            @Override
                            public void onDataArrive(NetResult netResult) {
                                // Removal needs both a transport success and an API success;
                                // otherwise the server's errDescription is toasted and the row
                                // stays.
                                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                    ToastUtil.showToast("删除成功！记得还要去删除朋友圈或微博等下游信息哦");
                                    // The row saved at the long press is removed, wherever it
                                    // is now.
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

                            @Override
                            public void onProgress(String _source, int _curr, int _total) {

                            }
                        });
                    }
                }
            });

        } else {

            // Rows whose data reports isRankBlack ignore the click; other rows open a detail page
            // only while isDelete is 0.
            final AForwardItemVM item = (AForwardItemVM) event.getListAdapter().getItemData();

            if (item.getData().isRankBlack()) {

                return;

            }

            if (item.getData().isDelete == 0) {
                gotoOfferDetail(item.getData());
            } else {
                ToastUtil.showToast("该商品已被删除");
            }
        }
    }


    /**
     * DYNAMIC_NEW entries open a feed detail by feedId, with the picture type going to the text
     * page and any other media type to the video page. Everything else opens the offer detail,
     * with offerId sent as a String.
     */
    private void gotoOfferDetail(ForwardListItemData itemData) {
        if (itemData.forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
            if (itemData.mediaType == ForwardListItemData.TYPE_PICTURE) {
                Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
                intent.putExtra("feedId", itemData.feedId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
                intent.putExtra("feedId", itemData.feedId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
            intent.putExtra("offerId", String.valueOf(itemData.offerId));
            startActivity(intent);
        }
    }

    /**
     * Logs the HomeForward page entry only while the visibility hint is set and an activity is
     * attached.
     */
    public void pageEnter() {
        if (getUserVisibleHint() && getActivity() != null) {
            UTLog.pageEnter(getActivity(), "HomeForward");
        }
    }

    @Override
    protected int emptyLayoutId() {
        return R.layout.widget_no_data;
    }

    /**
     * The no-data view is forced visible, and its button, if present, reloads through loadData.
     */
    @Override
    protected void initEmptyView(View view) {
        super.initEmptyView(view);
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            Button refresh = (Button) view.findViewById(R.id.no_data_button);
            if (refresh != null) {
                refresh.setVisibility(View.VISIBLE);
                refresh.setText("刷新");
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
            TextView textView = (TextView) view.findViewById(R.id.no_data_text);
            if (textView != null) {
                textView.setText("不转发商品，怎么会有订单呢？");
            }
        }
    }

    /**
     * Refresh events that lack the forward flag are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        if (event.isForwardRefresh()) {
            loadData();
        }
    }
}

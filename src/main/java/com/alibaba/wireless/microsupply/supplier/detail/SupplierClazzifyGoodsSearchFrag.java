/*
 * Shows one supplier's goods and feed search results, optionally narrowed to a category, and
 * routes taps on those results to detail, share and photo preview screens. newInstance packs the
 * supplier id and category into arguments, onCreate reads them and subscribes to EventBus and the
 * photo-preview broadcasts, and onCreateView builds the shared domain model whose MtopApi carries
 * supplierLoginId, catId, keyWords and pageNo. setSearchKey edits that request and search reloads
 * it, while the refresh, load-more and data-load handlers move pageNo and switch between the
 * result list, the empty view and the paging footer. The click, share and preview handlers all
 * work on MyFollowOffer items taken from that same model.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.ShareEvent;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.SearchInterface;
import com.alibaba.wireless.microsupply.supplier.detail.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierClazzifyGoodsDomainModel;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierClazzifyGoodsResponse;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 供应商分类商品的搜索列表
 */
public class SupplierClazzifyGoodsSearchFrag extends BaseFragment implements SearchInterface {

    /**
     * Argument keys written by newInstance and read back by handleBundle.
     */
    public static final String KEY_SUPPLIER_LOGIN_ID = "supplierLoginId";
    public static final String KEY_CAT_ID = "catId";

    private String supplierLoginId;
    /**
     * A value of 0 means no category filter, because getDomainModel then leaves catId out of the
     * request.
     */
    private long catId;

    /**
     * Built lazily by getDomainModel during onCreateView; the event handlers below use it without
     * a null check.
     */
    private SupplierClazzifyGoodsDomainModel supplierClazzifyGoodsModel;

    private View noDataView;
    /**
     * Inflated without a parent in onCreateView and only ever hidden by this class.
     */
    private View noDataImageView;

    /**
     * Used by transmit to fetch a playable URL before a video item is shared.
     */
    private VideoService videoService = new VideoServiceImplNew();

    /**
     * Opens offer detail through an implicit action, with the numeric offerId passed as a String
     * extra.
     */
    private void gotoOfferDetail(MyFollowOffer myFollowOffer) {
        Intent intent = new Intent("android.alibaba.action.microsupply.offer_detail");
        intent.putExtra("offerId", String.valueOf(myFollowOffer.offerId));
        startActivity(intent);
    }

    /**
     * Opens the supplier page keyed by the item's loginID.
     */
    private void gotoSupplierDdetail(MyFollowOffer myFollowOffer) {
        Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
        intent.putExtra("loginId", myFollowOffer.loginID);
        startActivity(intent);
    }

    /**
     * 视频动态详情页
     */
    private void gotoDynamicVideoDetail(MyFollowOffer myFollowOffer, int itemPosition) {
        // itemPosition is not put into the intent, so callers may pass -1 as the photo receiver
        // does.
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailVideoActivity");
        intent.putExtra("feedId", myFollowOffer.id);
        intent.putExtra("videoId", myFollowOffer.videoId);
        intent.putExtra("feedType", myFollowOffer.feedType);
        startActivity(intent);

    }

    /**
     * 跳转文本动态详情页
     */
    private void gotoDynamicTextDetail(MyFollowOffer myFollowOffer, int itemPosition) {
        // As with the video page, the position argument is not sent to the text detail page.
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailTextActivity");
        intent.putExtra("feedId", myFollowOffer.id);
        intent.putExtra("feedType", myFollowOffer.feedType);
        startActivity(intent);

    }

    /**
     * Values go into the arguments Bundle, which Android restores when the fragment is recreated,
     * so handleBundle can read them again.
     */
    public static SupplierClazzifyGoodsSearchFrag newInstance(String supplierLoginId, long catId) {
        SupplierClazzifyGoodsSearchFrag fragment = new SupplierClazzifyGoodsSearchFrag();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SUPPLIER_LOGIN_ID, supplierLoginId);
        bundle.putLong(KEY_CAT_ID, catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleBundle() {
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment is expected to come from
        // newInstance.
        supplierLoginId = bundle.getString(KEY_SUPPLIER_LOGIN_ID);
        catId = bundle.getLong(KEY_CAT_ID, 0);
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because getDomainModel copies supplierLoginId and catId
        // into the request when it first builds it.
        handleBundle();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        // Preview screens report taps back through these local broadcasts; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, intentFilter);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoPickedReceiver);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // executeBinding sets rootView, so rootView must not be read before this call.
        executeBinding(R.layout.fragment_clazzify_goods_search);
        noDataView = rootView.findViewById(R.id.attention_no_data_view);
        noDataView.setVisibility(View.GONE);
        // Has no parent, so it is never attached to the layout here.
        noDataImageView = inflater.inflate(R.layout.home_follow_no_data_image, null);
        return rootView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        if(supplierClazzifyGoodsModel==null) {
            // Created once per fragment; responseClass tells the request how to parse the reply
            // into SupplierClazzifyGoodsResponse.
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.category.suppliercatsearch");
            api.responseClass = SupplierClazzifyGoodsResponse.class;
            api.put("supplierLoginId", supplierLoginId);

            // For example, catId 0 sends only supplierLoginId, while catId 12 sends both
            // parameters.
            if(catId!=0) {
                api.put("catId", catId);
            }

            supplierClazzifyGoodsModel = new SupplierClazzifyGoodsDomainModel(api);
        }
        return supplierClazzifyGoodsModel;
    }

    @Override
    protected View executeBinding(int layout) {
        // getDomainModel() runs here for the first time, so the request is built before the layout
        // is bound to its view model.
        rootView = ServiceManager.get(BindService.class).bind(this, layout, getDomainModel().getViewModel());
        TRecyclerView tRecyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
        if (tRecyclerView != null) {
            DragToRefreshFeature feature = (DragToRefreshFeature) tRecyclerView.findFeature(DragToRefreshFeature.class);
            // Notifies the pull-to-refresh feature of an ON_DATA_LOAD action right after binding,
            // when no load has run yet.
            feature.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String url = event.getEvent();
        // A leading "$" marks a view-model path. It is resolved against the tapped item's model
        // when there is one, otherwise against the page model. For example, "$detailUrl" becomes
        // that field's String value. If the field is missing or is not a String, the "$" text
        // itself is navigated to.
        if(url.startsWith("$")) {
            ViewModel vm;
            if(event.getItemData()!=null) {
                vm = (ViewModel) event.getItemData();
            }else{
                vm = (ViewModel) supplierClazzifyGoodsModel.getViewModel();
            }
            IObserableField field = vm.getValue(url);
            if(field!=null) {
                if(field.get() instanceof String) {
                    url = field.get().toString();
                }
            }
        }
        // Empty results, either from the event or from a blank field, open nothing.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(null).to(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        // Only clicks inside the $feedList template are handled: the name view opens the supplier,
        // and the forward and transmit buttons share the item.
        if ("$feedList".equals(event.getXPath())) {
            int id = event.getSource().getId();
            if (id == R.id.attention_offer_name) {
                gotoSupplierDdetail((MyFollowOffer) event.getItemData());
            } else if (id == R.id.attention_offer_forward) {
                final MyFollowOffer myFollowOffer = (MyFollowOffer) event.getItemData();
                // A missing item ends the forward path quietly; the transmit branch below casts
                // and uses the item directly.
                if(myFollowOffer==null){
                    return;
                }
                // isForward is set to 1 by the ShareEvent handler after a share. A repeat share
                // needs confirmation, and cancelling does nothing.
                if (myFollowOffer.isForward == 1) {
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            forward(myFollowOffer, event.getPosition());
                        }
                    });
                } else {
                    forward(myFollowOffer, event.getPosition());
                }
            }else if (id == R.id.btn_transmit) {
                final MyFollowOffer myFollowOffer = (MyFollowOffer) event.getItemData();
                if (myFollowOffer.isForward == 1) {
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            transmit(myFollowOffer, event.getPosition());
                        }
                    });
                } else {
                    transmit(myFollowOffer, event.getPosition());
                }
            }
        }
    }

    private void transmit(final MyFollowOffer myFollowOffer, final int position) {
        // Video items need a playable URL before sharing; every other media type shares pictures
        // through forward.
        if (myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(myFollowOffer.videoId, new VideoResponseListener() {
                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData responseData) {
                    // The MP4 URL parsed from JSON is preferred and the real-time URL is the
                    // fallback. Any status other than success is reported as still transcoding.
                    if (responseData.getData().getStatus() == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String videoUrl = VideoUtils.getPathByJson(responseData.getData().getMp4Urls());
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = responseData.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(videoUrl)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }
                        String picUrl = responseData.getData().getCoverImgUrl();
                        // The last argument 4 tags shares from this page; the ShareEvent handler
                        // ignores other pages.
                        ShareArgs shareArgs = new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4);
                        ShareActivity.startVideoShareActivity(getActivity(), videoUrl, myFollowOffer.description, picUrl, shareArgs);
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }
                // This response type is never handled here, so the overload is left empty.
                @Override
                public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData responseData) {
                }
                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        } else {
            forward(myFollowOffer, position);
        }
    }

    @Override
    public void search() {
        // Reloads with whatever keyWords and pageNo setSearchKey last put on the request.
        loadData(true);
    }

    @Override
    public void setSearchKey(String searchKey) {
        // A blank key is ignored and the previous keyword stays. A new key also resets pageNo to 1
        // so results start from the first page. Before onCreateView builds the model, the call has
        // no effect.
        if (!TextUtils.isEmpty(searchKey)) {
            if(supplierClazzifyGoodsModel!=null) {
                MtopApi mtopApi = supplierClazzifyGoodsModel.getApi();
                mtopApi.put("pageNo", 1);
                mtopApi.put("keyWords", searchKey);
            }
        }
    }

    /**
     * 转发
     */
    private void forward(MyFollowOffer myFollowOffer, int position) {
        // Dynamic feed items are shared without an offer id and marked isDynamic; all other items
        // pass their offerId as a String.
        if (myFollowOffer.feedType == MyFollowOffer.DYNAMIC || myFollowOffer.feedType == MyFollowOffer.DYNAMIC_NEW) {
            ShareArgs shareArgs = new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4);
            if (myFollowOffer.feedType == MyFollowOffer.DYNAMIC || myFollowOffer.feedType == MyFollowOffer.DYNAMIC_NEW) {
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(getActivity(), myFollowOffer.description, null, null, shareArgs);
        } else {
            ShareArgs shareArgs = new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4);
            ShareActivity.startPicShareActivity(getActivity(), myFollowOffer.description, null, String.valueOf(myFollowOffer.offerId), shareArgs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent shareEvent) {
        // Events for any page other than 4 are ignored here.
        if (shareEvent.page != 4) {
            return;
        }
        // The position from ShareArgs locates the item again. The item is marked forwarded,
        // unpinned and rebuilt, and then the home page is told to refresh.
        MyFollowOffer myFollowOffer = supplierClazzifyGoodsModel.getItem(shareEvent.position);
        if(myFollowOffer==null){
            return;
        }
        myFollowOffer.isForward = 1;
        myFollowOffer.top = 0;
        myFollowOffer.buildData();
        EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent nineImageItemClickEvent) {
        // The "more" tile opens offer detail. Any other tile stores the item under
        // PreViewActivity's class name so photoPickedReceiver can find it after the preview.
        if (nineImageItemClickEvent.isMoreItem()) {//更多图片
            MyFollowOffer myFollowOffer = (MyFollowOffer) nineImageItemClickEvent.data;
            gotoOfferDetail(myFollowOffer);
        } else {//点击图片
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(),nineImageItemClickEvent.data);
            // Passes the tapped index and page 4 to the preview, which later reports taps back
            // through the local broadcast.
            PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), nineImageItemClickEvent.getTargetImageUrls(), null, nineImageItemClickEvent.position, 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Runs after every first-page or next-page load to choose between the empty view, the "no
        // more" footer and a reset footer.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView == null) {
                return;
            }
            if (supplierClazzifyGoodsModel.isNoData()) {
                noDataViewInit();
            } else {
                noDataView.setVisibility(View.GONE);
                noDataImageView.setVisibility(View.GONE);
                if (supplierClazzifyGoodsModel.isLastPage()) {
                    supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // pageNo is read back as an Integer. The toast is skipped on page 1, so a
                    // single-page result stays silent, while reaching the last page at pageNo 3
                    // shows it.
                    int pageNo = (Integer) supplierClazzifyGoodsModel.getApi().get("pageNo");
                    if (pageNo!=1) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry reloads with the current request parameters.
            loadData(true);
        }
    }

    private void noDataViewInit() {
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);
        // RESET is posted so the footer does not stay in its "no more data" state while the empty
        // view is shown.
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));

        TextView noDataMainTextView = (TextView) noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView noDataSubTextView = (TextView) noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button noDataButton = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);
        noDataMainTextView.setText("没有搜到结果哦");
        noDataSubTextView.setVisibility(View.GONE);
        noDataButton.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The item comes from the adapter that raised the click.
        MyFollowOffer myFollowOffer = (MyFollowOffer) event.getListAdapter().getItemData();
        if(myFollowOffer==null){
            return;
        }
        // GOODS and DYNAMIC items open offer detail. Other feed types go by media type, and media
        // types other than picture and video open nothing.
        if (myFollowOffer.feedType == MyFollowOffer.GOODS || myFollowOffer.feedType == MyFollowOffer.DYNAMIC) {//货源
            gotoOfferDetail(myFollowOffer);
        } else {//动态
            if (myFollowOffer.mediaType == MyFollowOffer.TYPE_PICTURE) {
                gotoDynamicTextDetail(myFollowOffer, event.getListAdapter().itemPosition());
            } else if(myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO){
                gotoDynamicVideoDetail(myFollowOffer, event.getListAdapter().itemPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // A pull-to-refresh starts again from page 1 but keeps the current keyWords and
                // catId.
                MtopApi mtopApi = supplierClazzifyGoodsModel.getApi();
                mtopApi.put("pageNo", 1);
                loadData(false);
                break;
            case LOAD_MORE:
                // loadMore moves to the next page through formatLoadMoreMtopApi.
                loadMore();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        super.onEvent(event);
        // After the base handling, ON_DATA_LOAD is posted on the view model's own bus, the same
        // bus that carries the footer RefreshEvents.
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Moves to the next page, for example pageNo 2 becomes 3. pageNo must already hold an
        // Integer, set by setSearchKey or by a refresh.
        int pageNo = (Integer) mtopApi.get("pageNo");
        mtopApi.put("pageNo", pageNo + 1);//下一页
    }

    /**
     * Registered in onCreate for ACTION_ADD_ARRAY and ACTION_POSITION. Only taps inside the
     * preview are handled, and the position argument is not used.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {//预览图片再次点击
            Object o = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            // The instanceof test also rejects null, so only an item stored by the nine-image
            // handler is routed, using the same rules as ListItemClickEvent with position -1.
            if (o != null && o instanceof MyFollowOffer) {
                MyFollowOffer myFollowOffer = (MyFollowOffer) o;
                if (myFollowOffer.feedType == MyFollowOffer.GOODS || myFollowOffer.feedType == MyFollowOffer.DYNAMIC) {//供应
                    gotoOfferDetail(myFollowOffer);
                } else {
                    if(myFollowOffer.mediaType == MyFollowOffer.TYPE_PICTURE){//文字动态
                        gotoDynamicTextDetail(myFollowOffer,-1);
                    }else if(myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO){
                        gotoDynamicVideoDetail(myFollowOffer, -1);
                    }
                }
            }
        }
    };

}

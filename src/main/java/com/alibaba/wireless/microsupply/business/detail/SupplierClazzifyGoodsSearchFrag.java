/*
 * Shows a searchable list of one supplier's goods and feed posts, optionally limited to a
 * category, loaded page by page through a remote request, and turns taps on that list into
 * navigation or sharing. newInstance stores the arguments, onCreate reads them, and getDomainModel
 * builds the request once and caches it. Binding in onCreateView, search, setSearchKey and the
 * paging handlers therefore all work on the same request parameters. Events reach this class on
 * the main thread through the default EventBus and through a local broadcast receiver; onCreate
 * registers both and onDestroy removes them. The request's "pageNo" value is the shared paging
 * state: refresh and a non-empty keyword set it to 1, load-more adds 1, and the load handler reads
 * it to decide whether to toast.
 */
package com.alibaba.wireless.microsupply.business.detail;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierClazzifyGoodsDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierClazzifyGoodsResponse;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.business.search.SearchInterface;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.ShareEvent;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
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
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierClazzifyGoodsSearchFrag extends BaseFragment implements SearchInterface {
    /**
     * Set on the first call of getDomainModel, which onCreateView reaches through executeBinding,
     * and kept for the fragment's life; the event handlers below use it directly.
     */
    private SupplierClazzifyGoodsDomainModel supplierClazzifyGoodsModel;
    /**
     * Looked up once when the fragment object is constructed; transmit uses it to turn a video id
     * into a playable address before sharing.
     */
    private VideoService videoService = (VideoService) ServiceManager.get(VideoService.class);

    private View noDataView;
    /**
     * Inflated without a parent in onCreateView; the load handlers set it GONE together with
     * noDataView.
     */
    private View noDataImageView;
    /**
     * Argument keys written by newInstance and read back by handleBundle.
     */
    public static final String KEY_SUPPLIER_LOGIN_ID = "supplierLoginId";
    public static final String KEY_CAT_ID = "catId";


    private String supplierLoginId;

    /**
     * Zero means no category filter: handleBundle defaults to 0 when the argument is absent, and
     * getDomainModel then leaves "catId" out of the request.
     */
    private long catId;



    /**
     * Listens for the broadcasts registered in onCreate. When the photo preview reports a tapped
     * position, it reads back the offer that the nine-image click handler stored under the preview
     * activity's class name. The page it opens depends on that offer's feed and media type, not on
     * the position.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {
            Object data = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            // When nothing is stored, or the stored object is not a MyFollowOffer, the callback
            // does nothing.
            if (data != null && data instanceof MyFollowOffer) {
                MyFollowOffer offer = (MyFollowOffer) data;
                // goods and old-style dynamics open the offer page, others open by media type
                if (offer.feedType == MyFollowOffer.GOODS || offer.feedType == MyFollowOffer.DYNAMIC) {
                    gotoOfferDetail(offer);
                } else {
                    // Feed items whose media type is neither picture nor video open no page.
                    if (offer.mediaType == MyFollowOffer.TYPE_PICTURE) {
                        gotoDynamicTextDetail(offer, -1);
                    } else if (offer.mediaType == MyFollowOffer.TYPE_VIDEO) {
                        gotoDynamicVideoDetail(offer, -1);
                    }
                }
            }
        }
    };

    private void gotoOfferDetail(MyFollowOffer data) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        // The numeric offer id is sent as a string extra, so offerId 12345 arrives as "12345".
        intent.putExtra("offerId", String.valueOf(data.offerId));
        startActivity(intent);
    }

    private void gotoSupplierDdetail(MyFollowOffer data) {
        Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
        intent.putExtra("loginId", data.loginID);
        startActivity(intent);
    }


    private void gotoDynamicVideoDetail(MyFollowOffer data, int position) {
        Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
        // The feed id, video id and feed type are everything the video detail screen receives from
        // here.
        intent.putExtra("feedId", data.id);
        intent.putExtra("videoId", data.videoId);
        intent.putExtra("feedType", data.feedType);
        startActivity(intent);
    }

    private void gotoDynamicTextDetail(MyFollowOffer data, int position) {
        Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
        intent.putExtra("feedId", data.id);
        intent.putExtra("feedType", data.feedType);
        startActivity(intent);
    }

    /**
     * Standard fragment factory: the arguments go into a Bundle so the system can recreate the
     * fragment with them, and handleBundle reads them back in onCreate.
     */
    public static SupplierClazzifyGoodsSearchFrag newInstance(String supplierLoginId, long catId) {
        SupplierClazzifyGoodsSearchFrag fragment = new SupplierClazzifyGoodsSearchFrag();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SUPPLIER_LOGIN_ID, supplierLoginId);
        bundle.putLong(KEY_CAT_ID, catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getArguments() is used without a null check, so the fragment has to be created through
     * newInstance.
     */
    private void handleBundle() {
        supplierLoginId = this.getArguments().getString(KEY_SUPPLIER_LOGIN_ID);
        catId = this.getArguments().getLong(KEY_CAT_ID, 0);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before getDomainModel, which copies supplierLoginId and catId into the
        // request; onCreate comes before onCreateView in the fragment lifecycle.
        handleBundle();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        // The receiver is registered with the activity's local broadcast manager so the preview
        // screen can report taps back here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, intentFilter);
        // EventBus refuses to register the same subscriber twice, which is why the call is
        // guarded.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binding builds the model through getDomainModel and assigns rootView; the view lookups
        // that follow depend on it.
        executeBinding(R.layout.fragment_clazzify_goods_search);
        noDataView = rootView.findViewById(R.id.attention_no_data_view);
        // The empty-state view starts hidden, and the load handler shows it only when the model
        // reports no data.
        noDataView.setVisibility(View.GONE);
        noDataImageView = inflater.inflate(R.layout.home_follow_no_data_image, null);


        return rootView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model is built once. Later calls return the same instance, so setSearchKey and the
        // paging handlers change the parameters of this single request.
        if (supplierClazzifyGoodsModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().
                    getMtopRequest("mtop.alibaba.wireless.microsupply.category.suppliercatsearch");
            mtopApi.responseClass = SupplierClazzifyGoodsResponse.class;
            mtopApi.put("supplierLoginId", supplierLoginId);
            // Example: with catId 0 the request carries only supplierLoginId; with catId 42 it
            // also carries "catId" = 42.
            if(catId != 0){
                mtopApi.put("catId", catId);
            }
            supplierClazzifyGoodsModel = new SupplierClazzifyGoodsDomainModel(mtopApi);
        }
        return supplierClazzifyGoodsModel;
    }

    @Override
    protected View executeBinding(int layoutResID) {
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        // Binds the layout to the model's view model through the bind service; the root that comes
        // back becomes rootView.
        rootView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());

        TRecyclerView recyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
        if (recyclerView != null) {
            // Right after binding, and before any response has arrived, this hands the list's
            // drag-to-refresh feature an ON_DATA_LOAD event directly.
            DragToRefreshFeature feature = (DragToRefreshFeature) recyclerView.findFeature(DragToRefreshFeature.class);
            feature.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        return rootView;

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent) {

        // A path starting with "$" names a field. For "$url", the field is looked up in the item's
        // view model when the event carries item data, and otherwise in the page's view model. If
        // the field holds a String, that string replaces the path. If the field is missing or
        // holds something else, "$url" itself is navigated to.
        String openUrlPath = openURLActionEvent.getEvent();
        // a "$" path is resolved against the item's or the page's view model
        if (openUrlPath.startsWith("$")) {
            ViewModel viewModel;
            if (openURLActionEvent.getItemData() != null) {
                viewModel = (ViewModel) openURLActionEvent.getItemData();
            } else {
                viewModel = (ViewModel) supplierClazzifyGoodsModel.getViewModel();
            }

            IObserableField obserableField = viewModel.getValue(openUrlPath);


            if (obserableField != null && obserableField.get() instanceof String) {
                openUrlPath = (String) obserableField.get().toString();
            }
        }
        // An empty path, including a field that resolved to an empty string, ends here without
        // navigation.
        if (!TextUtils.isEmpty(openUrlPath)) {
            Nav.from(null).to(Uri.parse(openUrlPath));
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only clicks inside the "$feedList" list are handled, and the id of the clicked view
        // decides the action.
        if ("$feedList".equals(clickEvent.getXPath())) {
            int eventId = clickEvent.getSource().getId();
            if (eventId == R.id.attention_offer_name) {
                MyFollowOffer data = (MyFollowOffer) clickEvent.getItemData();
                gotoSupplierDdetail(data);
            } else if (eventId == R.id.attention_offer_forward) {
                final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                if (item != null) {


                    // An isForward of 1 marks an item that was already shared; the ShareEvent
                    // handler sets it. Sharing again then runs only from the dialog's positive
                    // button.
                    if (item.isForward == 1) {
                        CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                            @Override
                            public void onPositive() {
                                forward(item, clickEvent.getPosition());
                            }
                        });
                    } else {
                        forward(item, clickEvent.getPosition());
                    }
                }
            } else if (eventId == R.id.btn_transmit) {
                final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                if (item.isForward == 1) {
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            transmit(item, clickEvent.getPosition());
                        }
                    });
                } else {
                    transmit(item, clickEvent.getPosition());
                }
            }
        }
    }


    /**
     * Video items ask the video service for details asynchronously and open the video share screen
     * from the callback. All other media go straight to forward and the picture share screen.
     */
    private void transmit(MyFollowOffer item, int position) {
        if (item.mediaType == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(item.videoId, new VideoResponseListener() {
                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData response) {

                    int status = response.getData().getStatus();


                    // Any status other than success is reported with a toast instead of sharing.
                    if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String paths = response.getData().getMp4Urls();
                        // The address is taken from the parsed mp4 URL list first, with the
                        // real-time URL as fallback; when both are empty a failure toast is shown.
                        String path = VideoUtils.getPathByJson(paths);
                        if (TextUtils.isEmpty(path)) {
                            path = response.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                        } else {
                            // ShareArgs carries the feed id, feed type and list position along
                            // with the share.
                            ShareActivity.startVideoShareActivity(getActivity(), path, new ShareArgs(item.id, item.feedType, position, 4));
                        }
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                // Responses of this other type are ignored here, and so are upload progress
                // callbacks.
                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData response) {
                }

                @Override
                public void onProgress(String videoId, int uploadedBytes, int totalBytes) {
                }
            });
        } else {
            forward(item, position);
        }

    }

    @Override
    public void search() {
        // Reloads with whatever keyword and pageNo setSearchKey last put on the request.
        loadData(true);
    }


    @Override
    public void setSearchKey(String keyWords) {
        // An empty keyword, or a model not yet built, leaves the request unchanged, so the next
        // search repeats the previous query. A new keyword also resets the results to the first
        // page.
        if (!TextUtils.isEmpty(keyWords) && supplierClazzifyGoodsModel != null) {
            MtopApi mtopApi = supplierClazzifyGoodsModel.getApi();
            mtopApi.put("pageNo", 1);
            mtopApi.put("keyWords", keyWords);
        }
    }

    private void forward(MyFollowOffer item, int position) {
        // Dynamic posts (old or new type) and items with at most nine images take the first
        // branch, where dynamic types also get isDynamic set. For example, a GOODS item with
        // imgCount 12 takes the else branch, and one with imgCount 5 takes the first branch with
        // isDynamic left false. Both branches open the picture share screen with the description
        // and offer id.
        if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW || item.imgCount <= 9) {
            ShareArgs args = new ShareArgs(item.id, item.feedType, position, 4);
            if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW) {
                args.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(getActivity(), item.description, null, String.valueOf(item.offerId), args);
        } else {
            ShareActivity.startPicShareActivity(getActivity(), item.description, null, String.valueOf(item.offerId), new ShareArgs(item.id, item.feedType, position, 4));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        // Only events for page 0 touch this list, and event.position indexes the model's items.
        // The item is marked as forwarded, its top flag is cleared and its display data is rebuilt
        // before a FORWARD HomeRefreshEvent is posted on the default bus.
        if (event.page == 0) {
            MyFollowOffer item = supplierClazzifyGoodsModel.getItem(event.position);
            if (item != null) {
                item.isForward = 1;
                item.top = 0;
                item.buildData();
                EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent clickEvent) {
        // The "more" tile opens the offer page. Any other tile first stores the item under the
        // preview activity's class name, which photoPickedReceiver reads later, and then opens the
        // preview at the tapped index.
        if(clickEvent.isMoreItem()){
            gotoOfferDetail((MyFollowOffer) clickEvent.data);
        }else{
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), clickEvent.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), clickEvent.getTargetImageUrls(), null, clickEvent.position, 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {

        // Runs after a first page or a further page arrives. With no data the empty state is
        // shown. Otherwise the empty state is hidden and the list's refresh state is told whether
        // more pages remain.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView != null) {
                if (supplierClazzifyGoodsModel.isNoData() == true) {
                    noDataViewInit();

                } else {
                    noDataView.setVisibility(View.GONE);
                    noDataImageView.setVisibility(View.GONE);


                    if (supplierClazzifyGoodsModel.isLastPage()) {
                        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                        // Example: reaching the last page at pageNo 3 posts NO_MORE_DATA and shows
                        // the toast; a result that fits on one page (pageNo 1) posts NO_MORE_DATA
                        // without a toast.
                        int pageIndex = (int) supplierClazzifyGoodsModel.getApi().get("pageNo");
                        if (pageIndex != 1) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    } else {
                        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads the same way search does.
            loadData(true);
        }

    }

    /**
     * Reuses the shared empty-state layout: the main text shows the search no-data message, and
     * the secondary text and button are hidden. RESET is still posted so the list's refresh state
     * is reset even when there is nothing to show.
     */
    private void noDataViewInit() {
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);

        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));

        TextView mainText = (TextView) noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView subText = (TextView) noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button bt = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);

        mainText.setText(R.string.search_no_data);
        subText.setVisibility(View.GONE);
        bt.setVisibility(View.GONE);

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // Item data comes from the list adapter. Routing matches photoPickedReceiver, except that
        // the adapter position is passed on.
        MyFollowOffer myFollowOffer = (MyFollowOffer) listItemClickEvent.getListAdapter().getItemData();
        if (myFollowOffer != null) {
            if (myFollowOffer.feedType == MyFollowOffer.GOODS || myFollowOffer.feedType == MyFollowOffer.DYNAMIC) {
                gotoOfferDetail(myFollowOffer);
            } else {
                if (myFollowOffer.mediaType == MyFollowOffer.TYPE_PICTURE) {
                    gotoDynamicTextDetail(myFollowOffer, listItemClickEvent.getListAdapter().itemPosition());
                } else if (myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO) {
                    gotoDynamicVideoDetail(myFollowOffer, listItemClickEvent.getListAdapter().itemPosition());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                // A pull-down refresh starts again at page 1; load-more relies on
                // formatLoadMoreMtopApi to advance pageNo.
                supplierClazzifyGoodsModel.getApi().put("pageNo", 1);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void onEvent(DataErrorEvent errorEvent) {
        super.onEvent(errorEvent);
        // After the base handling, an ON_DATA_LOAD event is posted on the view model's bus. That
        // is the same action the load handler reacts to when it re-checks the empty state and
        // paging after a failed request.
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }


    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Called to prepare the request before a load-more; for example, pageNo 2 becomes 3. It
        // expects "pageNo" to already hold an Integer.
        int pageIndex = (int) mtopApi.get("pageNo");
        mtopApi.put("pageNo", pageIndex + 1);
    }


}

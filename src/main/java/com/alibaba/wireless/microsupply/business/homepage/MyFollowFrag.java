/*
 * Shows the feed of items from followed suppliers, or search results over that feed, by binding a
 * layout to a MyFollowModel that wraps one switchable Mtop request. The mode comes from the
 * fragment arguments. setApi swaps the model's request between the follow-list API, which pages by
 * "offsetId", and the search API, which pages by "offset"; refresh and formatLoadMoreMtopApi then
 * reset or advance whichever key matches. Clicks, share results, image previews, pull-to-refresh
 * and load outcomes arrive as EventBus events handled on the main thread, between registration in
 * onCreate and removal in onDestroy. After each load the fragment shows the list, an empty-state
 * image header, or a text empty view whose button opens an external app.
 */
package com.alibaba.wireless.microsupply.business.homepage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowModel;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.business.homepage.mtop.FollowResponse;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.av.ui.view.VideoViewNoNoSeekBar;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Implements SearchInterface so a host can call setSearchKey to configure the request and then
 * search to run it.
 */
public class MyFollowFrag extends BaseFragment implements SearchInterface {

    /**
     * Mode values passed to newInstance and stored under the "type" argument. FILTER_SEARCH hides
     * the text empty view at start and sends requests to the search API.
     */
    public static int FILTER_NORMAL = 0;
    public static int FILTER_SEARCH = 1;

    /**
     * Current mode. It starts from the arguments, but setApi changes it to FILTER_SEARCH for any
     * non-empty key and restores the argument value for an empty key.
     */
    private int type = FILTER_NORMAL;
    /**
     * Set from the arguments. It is null when the one-argument newInstance was used; when
     * non-empty it is sent as "supplierLoginId" to narrow searches.
     */
    private String supplier = "";
    private VideoService videoService = ServiceManager.get(VideoService.class);
    /**
     * The single live embedded player. init stops it before replacing it, and onDestroy stops and
     * clears it.
     */
    private VideoViewNoNoSeekBar tBEmbededVideo;
    private TRecyclerView recyclerView;

    /**
     * Reports entry under the "HomeFollow" page name; the matching pageLeave runs from onDestroy.
     */
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeFollow");
    }

    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }

    /**
     * A null textureView does nothing and leaves any current player running. Otherwise the
     * previous player is stopped first, so only one plays at a time. Playback is opened in the
     * surface-created callback. If the texture already has a surface, that surface is handed to
     * the player straight away instead of waiting for a new one.
     */
    public void init(TextureView textureView, String path) {
        if (textureView != null) {
            if (tBEmbededVideo != null) {
                tBEmbededVideo.stopVideo();
            }
            tBEmbededVideo = new VideoViewNoNoSeekBar(textureView);
            tBEmbededVideo.setVideoPath(path);
            tBEmbededVideo.setLooping(false);//设置是否循环播放
            tBEmbededVideo.setMute(false);
            tBEmbededVideo.setOnTSurfaceCreatedListener(new VideoViewNoNoSeekBar.OnTSurfaceCreatedListener() {
                @Override
                public void OnSurfaceCreated() {
                    tBEmbededVideo.openVideo(getActivity());
                }
            });
            if (textureView.isAvailable()) {
                tBEmbededVideo.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            }
        }
    }

    /**
     * No "supplier" argument is stored, so supplier is null and searches are not narrowed to one
     * supplier.
     */
    public static MyFollowFrag newInstance(int filter) {
        MyFollowFrag fragment = new MyFollowFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", filter);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyFollowFrag newInstance(int filter, String supplier) {
        MyFollowFrag fragment = new MyFollowFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", filter);
        bundle.putString("supplier", supplier);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created lazily by getDomainModel during executeBinding in onCreateView. The event handlers
     * that dereference it rely on onCreateView having already run.
     */
    private MyFollowModel homeModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter inf = new IntentFilter();
        inf.addAction("ACTION_ADD_ARRAY");
        inf.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, inf);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoPickedReceiver);
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
            tBEmbededVideo = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pageLeave();
    }

    /**
     * Text empty state from the bound layout, filled in by noDataViewInit.
     */
    private View noDataView;

    /**
     * Image empty state, inflated separately and attached as a recycler header only when first
     * needed; innerView inside it shows the model's empty image.
     */
    private View noDataImageView;
    private ImageView innerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be read before executeBinding, because both it and getDomainModel branch
        // on type and it also starts the first load.
        type = getArguments().getInt("type");
        supplier = getArguments().getString("supplier");
        executeBinding(R.layout.fragment_home_follow);
        noDataView = rootView.findViewById(R.id.attention_no_data_view);

        if (type == FILTER_SEARCH) {
            noDataView.setVisibility(View.GONE);
        }

        // Inflated with no parent so that its layout params can be set later, when it is added as
        // a header sized to the root view's height.
        noDataImageView = inflater.inflate(R.layout.home_follow_no_data_image, null);
        innerView = (ImageView) noDataImageView.findViewById(R.id.home_follow_empty);

        recyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);

        return rootView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and then reused. It starts on the follow-list API with FollowResponse as the
        // response class, and the mode at creation time is passed to the model.
        if (homeModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos");
            api.responseClass = FollowResponse.class;
            homeModel = new MyFollowModel(getActivity(), api, type);
        }
        return homeModel;
    }

    @Override
    protected View executeBinding(int tempId) {
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        this.rootView = bindService.bind(this, tempId, getDomainModel().getViewModel());

        // Search mode does not load anything at first. It sends ON_DATA_LOAD to the pull-refresh
        // feature so the list is not left in a loading state, and setApi("") prepares an empty
        // search request. Trace: newInstance(FILTER_SEARCH) leads to type 1 and the search API
        // with keyword "" and offset 0, and nothing is sent until search() runs.
        if (type == FILTER_SEARCH) {
            TRecyclerView recyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
            if (recyclerView != null) {
                DragToRefreshFeature pullRefreshFeature = recyclerView.findFeature(DragToRefreshFeature.class);
                pullRefreshFeature.onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
            setApi("");
        } else {
            loadData(true);
        }

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {

        String fullURL = event.getEvent();

        if (fullURL.startsWith("$")) {
            ViewModel viewModel;
            if (event.getItemData() != null) {
                viewModel = (ViewModel) event.getItemData();
            } else {
                viewModel = (ViewModel) homeModel.getViewModel();
            }

            IObserableField observableField = viewModel.getValue(fullURL);
            if (observableField != null && observableField.get() instanceof String) {
                fullURL = observableField.get().toString();
            }
        }

        if (!TextUtils.isEmpty(fullURL)) {
            Uri uri = Uri.parse(fullURL);
            Nav.from(null).to(uri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        if ("$list".equals(event.getXPath())) {
            int viewID = event.getSource().getId();
            if (viewID == R.id.attention_offer_name) {//跳转到我的供应商页面
                MyFollowOffer viewModel = (MyFollowOffer) event.getItemData();
                gotoSupplierDdetail(viewModel);
            } else if (viewID == R.id.attention_offer_forward) {
                final MyFollowOffer item = (MyFollowOffer) event.getItemData();
                if (item != null) {
                    if (item.isForward == 1) {
                        CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                            @Override
                            public void onPositive() {
                                forward(item, event.getPosition());
                            }
                        });
                    } else {
                        forward(item, event.getPosition());
                    }

                }
            } else if (viewID == R.id.btn_transmit) {
                final MyFollowOffer item = (MyFollowOffer) event.getItemData();
                if (item.isForward == 1) {
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            transmit(item, event.getPosition());
                        }
                    });
                } else {
                    transmit(item, event.getPosition());
                }

            }
        }
    }

    /**
     * Video items need a playable URL before sharing. The video detail is fetched, the mp4 URL
     * list is parsed by VideoUtils, and the real-time URL is used as a fallback. If both are empty
     * a "video missing" toast is shown; any status other than success shows a "still transcoding"
     * toast. All other media types go to forward. The local type hides the field of the same name.
     */
    private void transmit(final MyFollowOffer item, final int position) {
        int type = item.mediaType;
        if (type == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(item.videoId, new VideoResponseListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData) {
                    int status = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getStatus();
                    if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String paths = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getMp4Urls();
                        String path = VideoUtils.getPathByJson(paths);
                        if (TextUtils.isEmpty(path)) {
                            path = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");

                        } else {
                            ShareActivity.startVideoShareActivity(getActivity(), path, new ShareArgs(item.id, item.feedType, position, 0));
                        }
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData taobaoSvideoGetVideoDetailResponseData) {

                }
            });
        } else {
            forward(item, position);
        }
    }

    /**
     * 视频控件不显示
     */

    private void setInvisiable() {
        // Does nothing before onCreateView, since rootView is still null then.
        if (rootView != null) {
            rootView.findViewById(R.id.play).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.pause).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_video_bkg).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void search() {
        loadData(false);
    }

    @Override
    public void setSearchKey(String key) {
        setApi(key);
    }

    /**
     * Trace: key "shoes" sets type FILTER_SEARCH and switches to the search API with keyword
     * "shoes", supplierLoginId when supplier is set, and offset 0. An empty key restores the
     * argument mode; in normal mode that gives the follow-list API with offsetId 0. The type field
     * is updated even when the model does not exist yet.
     */
    private void setApi(String key) {
        if (TextUtils.isEmpty(key)) {
            type = getArguments().getInt("type");
        } else {
            type = FILTER_SEARCH;
        }
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            if (type == FILTER_SEARCH) {
                // An existing search request is reused as-is, keeping any parameters it already
                // carries; only a request of the other API is swapped for a new one.
                if (!api.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.search")) {
                    api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.feed.search");
                }
                api.put("keyword", TextUtils.isEmpty(key) ? "" : key);
                if (!TextUtils.isEmpty(supplier)) {
                    api.put("supplierLoginId", supplier);
                }
                api.put("offset", 0L);
            } else {
                if (!api.API_NAME.equals("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos")) {
                    api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos");
                }
                api.put("offsetId", 0L);
            }
            // Set every time, so a request newly fetched from the manager parses responses the
            // same way as the one built in getDomainModel.
            api.responseClass = FollowResponse.class;
            api.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            homeModel.setApi(api);
            homeModel.setType(type);
        }
    }


    /**
     * Dynamic feeds, and any item with at most 9 images, share with its image list and share-type
     * argument 4; dynamic feeds are also flagged isDynamic. Other items share without images and
     * with argument 0. Example: a goods item with 6 images takes the first branch with isDynamic
     * false; one with 12 images takes the second.
     */
    private void forward(MyFollowOffer item, int position) {
        if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW || item.imgCount <= 9) {
            ShareArgs args = new ShareArgs(item.id, item.feedType, position, 4);
            if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW) {
                args.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(getActivity(), item.description, item.images, String.valueOf(item.offerId), args);
        } else {
            ShareActivity.startPicShareActivity(getContext(), item.description, null,String.valueOf(item.offerId), new ShareArgs(item.id, item.feedType, position, 0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        if (event.page == 0) {
            MyFollowOffer item = homeModel.getItem(event.position);
            if (item != null) {
                item.isForward = 1;
                item.top = 0;
                item.buildData();
                EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent event) {
        if (event.isMoreItem()) {
            MyFollowOffer item = (MyFollowOffer) event.data;
            gotoOfferDetail(item);
        } else {
            Object data = event.data;
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), data);
            PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), event.getTargetImageUrls(), null, event.position, 4);
        }
    }

    private void gotoOfferDetail(MyFollowOffer item) {
        // The numeric offerId is passed as a string extra.
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        intent.putExtra("offerId", String.valueOf(item.offerId));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        if(event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if (noDataView != null) {
                if (homeModel.isNoData()) {
                    if (homeModel.hasSetEmpty() && type != FILTER_SEARCH) {
                        noDataView.setVisibility(View.GONE);
                        // The header is attached only once. It is sized to the root view's height
                        // so the image fills the visible list.
                        if (noDataImageView.getParent() == null) {
                            noDataImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rootView.getHeight()));
                            ((TRecyclerView)recyclerView).addHeaderView(noDataImageView);
                        }
                        noDataImageView.setVisibility(View.VISIBLE);
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.EMPTY));
                        ImageService instance = ServiceManager.get(ImageService.class);
                        instance.bindImage(innerView,homeModel.getEmptyImage());
                        // Replaces any earlier listener. One specific empty-jump URL goes through
                        // jumpToAli, so that the app-installed check applies; any other URL is
                        // opened through Nav.
                        noDataImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("wireless1688://wgoffer.m.1688.com/weigong".equals(homeModel.getEmptyJump())) {
                                    jumpToAli();
                                } else {
                                    Uri uri = Uri.parse(homeModel.getEmptyJump());
                                    Nav.from(null).to(uri);
                                }
                            }
                        });
                    } else {
                        noDataViewInit();
                    }
                } else {
                    noDataView.setVisibility(View.GONE);
                    noDataImageView.setVisibility(View.GONE);
                    if (homeModel.isLastPage) {
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                        Object obj;
                        if (type == FILTER_SEARCH) {
                            obj = homeModel.getApi().get("offset");
                        } else {
                            obj = homeModel.getApi().get("offsetId");
                        }
                        // The "no more" toast is skipped while the paging key is still 0 or -1,
                        // meaning the first page was already the last. Example: offsetId 0 after a
                        // refresh gives no toast; offsetId 57 after load-more shows it.
                        if (Long.parseLong(obj.toString()) != 0 && Long.parseLong(obj.toString()) != -1) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    }else {
                        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        }else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            loadData(true);
        }

    }

    /**
     * Reacts to a click inside the image preview, using the item stored by the
     * NineImageItemClickEvent handler. Goods and dynamic feeds open the offer detail. Other feeds
     * open the text or video detail by media type. Any other media type, or temp data that is
     * missing or not a MyFollowOffer, is ignored.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {
            Object data = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if (data != null) {
                if (data instanceof MyFollowOffer) {
                    MyFollowOffer item = (MyFollowOffer) data;
                    if (item.feedType == MyFollowOffer.GOODS || item.feedType == MyFollowOffer.DYNAMIC) {
                        gotoOfferDetail(item);
                    } else {
                        if (item.mediaType == MyFollowOffer.TYPE_PICTURE) {
                            gotoDynamicTextDetail(item, -1);
                        } else if (item.mediaType == MyFollowOffer.TYPE_VIDEO) {
                            gotoDynamicVideoDetail(item, -1);
                        }
                    }
                }
            }
        }
    };

    /**
     * The detail screen receives the feed id, video id and feed type as extras.
     */
    private void gotoDynamicVideoDetail(MyFollowOffer item, int index) {
        Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
        intent.putExtra("feedId", item.id);
        intent.putExtra("videoId", item.videoId);
        intent.putExtra("feedType", item.feedType);
        startActivity(intent);
    }

    /**
     * The text detail screen receives the feed id and feed type as extras.
     */
    private void gotoDynamicTextDetail(MyFollowOffer item, int index) {
        Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
        intent.putExtra("feedId", item.id);
        intent.putExtra("feedType", item.feedType);
        startActivity(intent);
    }

    private void gotoSupplierDdetail(MyFollowOffer viewModel) {
        // The supplier page is keyed by the item's loginID.
        Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
        intent.putExtra("loginId", viewModel.loginID);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        MyFollowOffer item = (MyFollowOffer) event.getListAdapter().getItemData();
        if (item != null) {
            if (item.feedType == MyFollowOffer.GOODS || item.feedType == MyFollowOffer.DYNAMIC) {
                gotoOfferDetail(item);
            } else {
                if (item.mediaType == MyFollowOffer.TYPE_PICTURE) {
                    gotoDynamicTextDetail(item, event.getListAdapter().itemPosition());
                } else if (item.mediaType == MyFollowOffer.TYPE_VIDEO) {
                    gotoDynamicVideoDetail(item, event.getListAdapter().itemPosition());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        if (event.isFollowRefresh()) {
            refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        switch (event.getAction()){
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * The key to reset is chosen by the current API name, not by type, so it always matches the
     * request actually held. Example: the search API gets offset 0 and the follow API gets
     * offsetId 0, then the data is reloaded.
     */
    private void refresh(boolean autoScroll) {
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            if (api.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.search")) {
                api.put("offset", Long.valueOf(0));
            } else {
                api.put("offsetId", Long.valueOf(0));
            }
            loadData(autoScroll);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DataErrorEvent event) {
        super.onEvent(event);
        if (type == FILTER_SEARCH) {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        } else {
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        if (type == FILTER_SEARCH) {
            api.put("offset", homeModel.offsetId());
        } else {
            api.put("offsetId", homeModel.latestId());
        }
    }

    /**
     * Text empty state. It resets the refresh state and hides the image header. In search mode it
     * shows only the "no results" text. Otherwise the text and button depend on identify: 0 with
     * no relation prompts the user to follow suppliers and shows the sub text; 0 with a relation
     * says nothing is published yet and hides the button; 1 says there are no goods. Any other
     * identify value keeps whatever text the layout holds.
     */
    private void noDataViewInit() {
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);
        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        TextView mainTextView = (TextView) noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView subTextView = (TextView) noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button button = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);

        if (type == FILTER_SEARCH) {
            mainTextView.setText(R.string.search_no_data);
            subTextView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            if (homeModel.identify == 0) {
                if (!homeModel.hasRelation) {
                    mainTextView.setText("你还没有关注的微供商");
                    subTextView.setVisibility(View.VISIBLE);
                    button.setText("去微供市场");
                } else {
                    mainTextView.setText("你的供货商还没有发布任何商品");
                    subTextView.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                }
            } else if (homeModel.identify == 1) {
                mainTextView.setText("您还没有任何货源");
                subTextView.setVisibility(View.GONE);
                button.setText("去手机阿里找微商专供");
            }

            // Whatever label is shown, the button always goes through jumpToAli.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToAli();
                }
            });
        }
    }


    /**
     * getPackageInfo throws when the package is not installed, so packageInfo stays null in that
     * case. Without the app, a toast is shown and a download web page opens in a browser, with a
     * second toast if no browser can handle it. With the app, an explicit VIEW intent limited to
     * that package opens its custom-scheme page, and a toast asks for an update if nothing there
     * handles it.
     */
    private void jumpToAli() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo("com.alibaba.wireless", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == packageInfo) {
            Toast.makeText(getActivity(), "您没有安装手机阿里，即将打开阿里巴巴下载页面", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.1688.com/d.html"));
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "请安装浏览器", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("wireless1688://ma.m.1688.com/weigong");
            intent.setData(uri);
            intent.setPackage("com.alibaba.wireless");
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "请安装最新版本的阿里巴巴", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

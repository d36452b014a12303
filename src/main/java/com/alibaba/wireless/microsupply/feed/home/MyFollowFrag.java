/*
 * Shows a list of feed items from followed suppliers, or keyword search results when `type` is
 * FILTER_SEARCH, by binding a layout to the view model of a lazily built MyFollowModel. setApi
 * swaps the model's MtopApi between a follow-list request paged by "offsetId" and a search request
 * paged by "offset"; refresh resets that field to 0 and formatLoadMoreMtopApi fills it from the
 * model for the next page. Taps, share results, image previews and pull gestures arrive as
 * EventBus events, plus a local broadcast from the photo preview, and are routed to offer,
 * supplier, text-feed or video-feed detail screens or to a share screen. After each load, the
 * CommonAssembleEvent handler chooses between an empty-state image header, a no-data panel and the
 * list's footer states.
 */
package com.alibaba.wireless.microsupply.feed.home;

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
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.feed.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.model.MyFollowModel;
import com.alibaba.wireless.microsupply.feed.home.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.feed.home.mtop.FollowResponse;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.ShareEvent;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.SearchInterface;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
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
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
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

public class MyFollowFrag extends BaseFragment implements SearchInterface {
    /**
     * Created once by getDomainModel during executeBinding. Most handlers below use it without a
     * null check, so they assume onCreateView has already run.
     */
    private MyFollowModel homeModel;

    /**
     * Panel from the bound layout whose texts and button are filled by noDataViewInit when a
     * normal or search load returns nothing.
     */
    private View noDataView;
    /**
     * Inflated separately and added to the recycler as a header, at most once, when the model
     * supplies an empty-state image; innerView is the image inside it.
     */
    private View noDataImageView;
    private ImageView innerView;
    private TRecyclerView recyclerView;

    /**
     * Values for `type`. It starts from the "type" argument, but setApi switches it to
     * FILTER_SEARCH for any non-empty key and back to the argument for an empty key.
     */
    public static int FILTER_NORMAL = 0;
    public static int FILTER_SEARCH = 1;
    private int type = FILTER_NORMAL;

    /**
     * Optional supplier login id from the arguments. It is null when the one-argument factory was
     * used, and it is only sent with search requests when non-empty.
     */
    private String supplier = "";

    /**
     * Player built by init on a TextureView. Each new init stops the previous player, and
     * onDestroy stops and drops the current one.
     */
    private VideoViewNoNoSeekBar tBEmbededVideo;

    private VideoService videoService = new VideoServiceImplNew();

    /**
     * Opens the offer detail screen, passing the numeric offerId as a string extra.
     */
    private void gotoOfferDetail(MyFollowOffer data){
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        intent.putExtra("offerId", String.valueOf(data.offerId));
        startActivity(intent);
    }

    /**
     * Opens the supplier page for the item's loginID.
     */
    private void gotoSupplierDdetail(MyFollowOffer data){
        Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
        intent.putExtra("loginId", data.loginID);
        startActivity(intent);
    }
    /**
     * Opens the video feed detail with feed id, video id and feed type as extras.
     */
    private void gotoDynamicVideoDetail(MyFollowOffer data, int position){
        Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
        intent.putExtra("feedId", data.id);
        intent.putExtra("videoId",data.videoId);
        intent.putExtra("feedType",data.feedType);
        startActivity(intent);
    }
    /**
     * Opens the text/picture feed detail with feed id and feed type.
     */
    private void gotoDynamicTextDetail(MyFollowOffer data, int position){
        Intent intent = new Intent(getActivity(), DynamicDetailTextActivity.class);
        intent.putExtra("feedId", data.id);
        intent.putExtra("feedType",data.feedType);
        startActivity(intent);
    }
    /**
     * Stores only "type", so onCreateView reads a null "supplier" and search requests carry no
     * supplier filter.
     */
    public static MyFollowFrag newInstance(int type){
        MyFollowFrag mFollowFrag = new MyFollowFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mFollowFrag.setArguments(bundle);
        return mFollowFrag;
    }

    /**
     * Variant that limits searches to one supplier via the "supplierLoginId" request field set in
     * setApi.
     */
    public static MyFollowFrag newInstance(int type, String supplier){
        MyFollowFrag mFollowFrag = new MyFollowFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("supplier",supplier);
        mFollowFrag.setArguments(bundle);
        return mFollowFrag;
    }

    /**
     * Handles taps inside the photo preview, reading back the item that the
     * NineImageItemClickEvent handler stored under the preview activity's name. Routing matches
     * list item clicks: GOODS and DYNAMIC feed types open the offer whatever their media; other
     * feeds go by media type, and media types other than picture or video do nothing.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(final int position) {
            Object object = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if(object != null && object instanceof MyFollowOffer){
                final MyFollowOffer data = (MyFollowOffer) object;
                if(data.feedType == MyFollowOffer.GOODS || data.feedType == MyFollowOffer.DYNAMIC){
                    gotoOfferDetail(data);
                }else if(data.mediaType == MyFollowOffer.TYPE_PICTURE){
                    gotoDynamicTextDetail(data, -1);
                }else if(data.mediaType == MyFollowOffer.TYPE_VIDEO){
                    gotoDynamicVideoDetail(data, -1);

                }
            }
        }
    };

    /**
     * The receiver listens for both preview actions on the local broadcast bus. The isRegistered
     * check avoids registering the same subscriber twice with EventBus, which throws on a
     * duplicate register.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_ARRAY");
        filter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, filter);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes everything onCreate registered, and also stops any embedded video and ends the
     * analytics page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoPickedReceiver);
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
            tBEmbededVideo = null;
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        pageLeave();
    }

    /**
     * Arguments must be read before executeBinding, because getDomainModel and executeBinding both
     * branch on `type`; rootView is assigned inside executeBinding, so it is only usable after
     * that call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        supplier = getArguments().getString("supplier");
        View view = executeBinding(R.layout.fragment_home_follow);
        noDataView = rootView.findViewById(R.id.attention_no_data_view);

        // A search-only page starts with no panel visible until the first search returns.
        if(type == FILTER_SEARCH){
            noDataView.setVisibility(View.GONE);
        }

        // Inflated with no parent so it can later be attached as a recycler header; the getParent
        // check in the load handler keeps it from being added twice.
        noDataImageView = inflater.inflate(R.layout.home_follow_no_data_image,null);
        innerView = (ImageView)noDataImageView.findViewById(R.id.home_follow_empty);
        recyclerView = (TRecyclerView)rootView.findViewById(R.id.tRecyclerView);
        return view;
    }

    /**
     * Builds the model on first use with the follow-list request and FollowResponse parsing. The
     * current `type` is fixed into the model here, and setApi later updates it through setType.
     */
    @Override
    protected IDomainModel getDomainModel() {
        if(homeModel == null){
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos");
            mtopApi.responseClass = FollowResponse.class;
            homeModel = new MyFollowModel(getActivity(), mtopApi, type);
        }

        return homeModel;
    }

    /**
     * Binds the layout to the model's view model and starts the first load in normal mode. In
     * search mode no request is made; setApi("") then keeps type at FILTER_SEARCH, since the
     * argument is 1, and prepares a search request with keyword "" and offset 0.
     */
    @Override
    protected View executeBinding(int layoutId) {
        rootView =  ServiceManager.get(BindService.class).bind(this,layoutId,getDomainModel().getViewModel());
        if(type == FILTER_SEARCH){
            TRecyclerView trecyle = (TRecyclerView)rootView.findViewById(R.id.tRecyclerView);
            if(trecyle != null){
                ((DragToRefreshFeature) trecyle.findFeature(DragToRefreshFeature.class)).onEvent(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
            setApi("");
        }else{
            loadData(true);
        }
        return rootView;
    }

    /**
     * Values starting with "$" are paths into a view model, resolved against the tapped item's
     * view model when the event carries one, otherwise against the page's. The resolved value
     * replaces the URL only when its field holds a String; otherwise the "$..." text itself is
     * what gets navigated to.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event){
        String targetUrl = event.getEvent();
        String url = targetUrl;
        if(targetUrl.startsWith("$")){
            ViewModel viewModel = null;
            if(event.getItemData() != null){
                viewModel = (ViewModel)event.getItemData();
            }else{
                viewModel = (ViewModel)homeModel.getViewModel();
            }
            Object data = viewModel.getValue(targetUrl);
            if(data != null && ((IObserableField)data).get() instanceof String){
                url = ((IObserableField)data).get().toString();
            }
        }
        if(!TextUtils.isEmpty(url)) {
            Nav.from(null).to(Uri.parse(url));
        }
    }

    /**
     * Handles taps inside list items (xpath "$list"). The name opens the supplier, the forward
     * button shares directly and the transmit button shares with video support. An item already
     * forwarded (isForward == 1) asks for confirmation first. The click position goes into
     * ShareArgs so the later ShareEvent can find the item again.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent){
        if("$list".equals(clickEvent.getXPath())){
            if(clickEvent.getSource().getId() == R.id.attention_offer_name){
                gotoSupplierDdetail((MyFollowOffer)clickEvent.getItemData());
            }else if(clickEvent.getSource().getId() == R.id.attention_offer_forward) {
                final MyFollowOffer data = (MyFollowOffer) clickEvent.getItemData();
                if(data == null){
                    return;
                }
                if(data.isForward == 1){
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            forward(data, clickEvent.getPosition());
                        }
                    });
                }else{
                    forward(data, clickEvent.getPosition());
                }
            }else if(clickEvent.getSource().getId() == R.id.btn_transmit){
                final MyFollowOffer data = (MyFollowOffer) clickEvent.getItemData();
                if(data.isForward == 1){
                    CustomDialog.showDialog(getActivity(), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            transmit(data, clickEvent.getPosition());
                        }
                    });
                }else{
                    transmit(data, clickEvent.getPosition());
                }
            }
        }
    }

    /**
     * Video items first fetch the video detail. The share uses the mp4 URL parsed from JSON, falls
     * back to the real-time URL, and stops with a toast if both are empty. A non-success status
     * shows a try-later toast instead. Items that are not video go straight to forward.
     */
    private void transmit(final MyFollowOffer data, final int position){
        if(data.mediaType == MyFollowOffer.TYPE_VIDEO){
            videoService.getVideoDetailMicroSupply(data.videoId, new VideoResponseListener() {
                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData responseData) {
                    if (responseData.getData().getStatus() == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String videoUrl = VideoUtils.getPathByJson(responseData.getData().getMp4Urls());
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = responseData
                                    .getData().getRealTimeUrl();
                        }

                        if (TextUtils.isEmpty(videoUrl)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }

                        String coverImgUrl = responseData.getData().getCoverImgUrl();

                        ShareActivity.startVideoShareActivity(getActivity(), videoUrl, data.description, coverImgUrl, new ShareArgs(data.id, data.feedType, position, 0));
                    }else{
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }


                @Override
                public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData responseData) {

                }

                @Override
                public void onProgress(String url, int progress, int videoStatus) {

                }
            });
        }else{
            forward(data, position);
        }
    }

    /**
     * Hides the play, pause and video background views; it does nothing before the layout is
     * bound.
     */
    private void setInvisiable(){
        if(rootView != null){
            rootView.findViewById(R.id.play).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.pause).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_video_bkg).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the first page of whatever request setSearchKey last configured.
     */
    @Override
    public void search() {
        loadData(false);
    }

    /**
     * Callers set the key here, then call search to run it.
     */
    @Override
    public void setSearchKey(String key) {
        setApi(key);
    }

    /**
     * With key "shoes", type becomes FILTER_SEARCH; the current request is reused if it is already
     * the search API, otherwise a new one is obtained, and keyword, supplierLoginId and offset 0
     * are set. With an empty key, type returns to the argument value, so a normal page goes back
     * to the follow list at offsetId 0. Both branches force FollowResponse and the same data key,
     * so the model parses either response the same way. Before the model exists only `type`
     * changes.
     */
    private void setApi(String key){
        if(TextUtils.isEmpty(key)){
            type = getArguments().getInt("type");
        }else{
            type = FILTER_SEARCH;
        }
        if(homeModel != null){
            MtopApi mtopApi = homeModel.getApi();
            if(type == FILTER_SEARCH){
                if(!mtopApi.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.search")){
                    mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.feed.search");
                }
                // The key can be empty here when the page itself was created in search mode.
                mtopApi.put("keyword", TextUtils.isEmpty(key) ? "" : key);
                if(!TextUtils.isEmpty(supplier)){
                    mtopApi.put("supplierLoginId", supplier);
                }
                mtopApi.put("offset", 0L);
            }else{
                if(!mtopApi.API_NAME.equals("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos")){
                    mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos");
                }
                mtopApi.put("offsetId", 0L);
            }
            mtopApi.responseClass = FollowResponse.class;
            mtopApi.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            homeModel.setApi(mtopApi);
            homeModel.setType(type);
        }
    }

    /**
     * Dynamic feeds share their image list, with isDynamic set and a 4 as the last ShareArgs
     * argument. Other feeds share by offerId with a 0 in that slot.
     */
    private void forward(MyFollowOffer data, int position){
        if(data.feedType ==  MyFollowOffer.DYNAMIC || data.feedType == MyFollowOffer.DYNAMIC_NEW){
            ShareArgs shareArgs = new ShareArgs(data.id,data.feedType,position,4);
            if(data.feedType == MyFollowOffer.DYNAMIC || data.feedType ==  MyFollowOffer.DYNAMIC_NEW){
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(getActivity(),data.description,data.images, null, shareArgs);
        }else{
            ShareActivity.startPicShareActivity(getActivity(),data.description,null,String.valueOf(data.offerId),new ShareArgs(data.id,data.feedType,position,0));
        }
    }

    /**
     * Only share results whose page is 0 are handled. The item at the shared position is marked
     * forwarded and un-pinned (top = 0), its display data is rebuilt, and a FORWARD refresh is
     * broadcast; a missing item ends the handler.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent shareEvent){
        if(shareEvent.page != 0){
            return;
        }
        MyFollowOffer data = homeModel.getItem(shareEvent.position);
        if(data == null){
            return;
        }
        data.isForward = 1;
        data.top = 0;
        data.buildData();
        EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
    }

    /**
     * The "more" tile opens the offer. Any other tile saves the item under the preview activity's
     * name, which is the key the preview receiver reads back, then opens the preview at the tapped
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent event){
        if(event.isMoreItem()){
            MyFollowOffer data = (MyFollowOffer) event.data;
            gotoOfferDetail(data);
        }else{
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), event.getTargetImageUrls(), null, event.position, 4);
        }
    }

    /**
     * After a first-page or next-page load there are three outcomes: an empty-state image header,
     * the no-data panel, or the list with its footer set to no-more or reset. A RETRY action
     * reloads with loading shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent){
        if(commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if(noDataView == null){
                return;
            }
            if(homeModel.isNoData()){
                // The image header is used only outside search mode and only when the model has an
                // empty-state configuration; it is sized to the whole root height so it fills the
                // screen.
                if(homeModel.hasSetEmpty() && type != FILTER_SEARCH){
                    noDataView.setVisibility(View.GONE);
                    if(noDataImageView.getParent() == null){
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootView.getHeight());
                        noDataImageView.setLayoutParams(layoutParams);
                        recyclerView.addHeaderView(noDataImageView);
                    }
                    noDataImageView.setVisibility(View.VISIBLE);

                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.EMPTY));
                    ServiceManager.get(ImageService.class).bindImage(innerView, homeModel.getEmptyImage());
                    noDataImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A jump equal to this deep link goes through jumpToAli, which handles
                            // the target app being absent; any other link goes through Nav.
                            if("wireless1688://wgoffer.m.1688.com/weigong".equals(homeModel.getEmptyJump())){
                                jumpToAli();
                            }else{
                                Nav.from(null).to(Uri.parse(homeModel.getEmptyJump()));
                            }
                        }
                    });
                }else{
                    noDataViewInit();
                }

            }else{
                noDataView.setVisibility(View.GONE);
                noDataImageView.setVisibility(View.GONE);
                // On the last page the footer shows no-more-data, and the toast below depends on
                // the paging field matching the current mode.
                if(homeModel.isLastPage){
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    Object object = null;
                    // With offsetId 0 on a first-page refresh that is also the last page, no toast
                    // appears; after a load-more that sent offsetId 12345, it does.
                    if(type == FILTER_SEARCH){
                        object = homeModel.getApi().get("offset");
                    }else{
                        object = homeModel.getApi().get("offsetId");
                    }
                    // only tell the user when a further page was requested
                    if(Long.parseLong(object.toString()) != 0 && Long.parseLong(object.toString()) != -1){
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                }else{
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        }else if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            loadData(true);
        }
    }

    /**
     * Fills the no-data panel. Search shows only a no-results line. In normal mode, identify 0
     * without relations invites following and shows the market button, identify 0 with relations
     * hides the button, and identify 1 reports no supply sources. Any other identify leaves the
     * layout's text with the button visible.
     */
    private void noDataViewInit(){
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);
        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        TextView mainText = (TextView)noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView subText = (TextView)noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button pos = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);
        if(type == FILTER_SEARCH){
            mainText.setText(R.string.search_no_data);
            subText.setVisibility(View.GONE);
            pos.setVisibility(View.GONE);
        }else{
            pos.setVisibility(View.VISIBLE);
            if(homeModel.identify == 0){
                if(homeModel.hasRelation == false){
                    mainText.setText("你还没有关注的微供商");
                    subText.setVisibility(View.VISIBLE);
                    pos.setText("去微供市场");
                }else{
                    mainText.setText("你的供货商还没有发布任何商品");
                    subText.setVisibility(View.GONE);
                    pos.setVisibility(View.GONE);
                }
            }else if(homeModel.identify == 1 ){
                mainText.setText("您还没有任何货源");
                subText.setVisibility(View.GONE);
                pos.setText("去手机阿里找微商专供");
            }
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jumpToAli();
                }
            });
        }
    }

    /**
     * Looking up a package that is not installed throws and is caught, leaving info null; that
     * path opens a download page in a browser, with a toast if no browser exists. Otherwise an
     * explicit VIEW intent limited to that package opens its deep link, and a toast asks for an
     * update if the package cannot handle it.
     */
    private void jumpToAli(){
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo("com.alibaba.wireless", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null){
            Toast.makeText(getActivity(), "您没有安装手机阿里，即将打开阿里巴巴下载页面", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.1688.com/d.html"));
            try{
                getActivity().startActivity(intent);
            }catch(ActivityNotFoundException e){
                Toast.makeText(getActivity(), "请安装浏览器", Toast.LENGTH_SHORT).show();
            }
        }else{
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("wireless1688://ma.m.1688.com/weigong"));
            intent.setPackage("com.alibaba.wireless");
            try{
                getActivity().startActivity(intent);
            }catch(ActivityNotFoundException e){
                Toast.makeText(getActivity(), "请安装最新版本的阿里巴巴", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Routes a tapped list row with the same rules as the preview receiver, passing the adapter
     * position along.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent){
        MyFollowOffer data = (MyFollowOffer)listItemClickEvent.getListAdapter().getItemData();
        if(data == null){
            return;
        }
        if(data.feedType == MyFollowOffer.GOODS || data.feedType == MyFollowOffer.DYNAMIC){
            gotoOfferDetail(data);
        }else if(data.mediaType == MyFollowOffer.TYPE_PICTURE){
            gotoDynamicTextDetail(data, listItemClickEvent.getListAdapter().itemPosition());
        }else if(data.mediaType == MyFollowOffer.TYPE_VIDEO){
            gotoDynamicVideoDetail(data, listItemClickEvent.getListAdapter().itemPosition());

        }
    }

    /**
     * Reloads from the first page with a loading indicator when another screen asks the follow
     * list to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent homeRefreshEvent){
        if(homeRefreshEvent.isFollowRefresh()) {
            refresh(true);
        }
    }

    /**
     * Pull-down resets paging and reloads without a loading indicator; pull-up goes to the base
     * class's loadMore.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case LOAD_MORE:
                loadMore();
                break;
            case REFRESH:
                refresh(false);
                break;
        }
    }

    /**
     * Chooses which paging field to reset by the request currently set, not by `type`, so it stays
     * consistent with whatever setApi last installed.
     */
    private void refresh(boolean showLoading) {
        if(homeModel != null) {
            MtopApi api = homeModel.getApi();
            if(api.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.search")){
                api.put("offset", 0L);
            }
            else{
                api.put("offsetId", 0L);
            }
            loadData(showLoading);
        }
    }

    /**
     * After the base handling, posts ON_DATA_LOAD to the view model's bus in search mode and
     * NO_DATA otherwise.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        super.onEvent(dataErrorEvent);
        if(type == FILTER_SEARCH){
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }else{
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * Base-class hook that sets the next page's position. Search pages by the model's offsetId(),
     * the follow list by latestId(); these are the values the last-page check in the load handler
     * later reads.
     */
    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        if(type == FILTER_SEARCH){
            api.put("offset", homeModel.offsetId());
        }else{
            api.put("offsetId", homeModel.latestId());
        }
    }

    /**
     * A null view is ignored and any previous player is stopped first. The video opens once the
     * surface is created; if the texture is already available it is passed in directly, since a
     * listener attached after the texture is ready would not be told of it.
     */
    public void init(TextureView textureView, String videoUrl) {
        if (textureView == null) {
            return;
        }
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
        }
        tBEmbededVideo = new VideoViewNoNoSeekBar(textureView);
        tBEmbededVideo.setVideoPath(videoUrl);
        tBEmbededVideo.setLooping(false);
        tBEmbededVideo.setMute(false);
        tBEmbededVideo.setOnTSurfaceCreatedListener(new VideoViewNoNoSeekBar.OnTSurfaceCreatedListener() {
            @Override
            public void OnSurfaceCreated() {
                tBEmbededVideo.openVideo(getActivity());
            }
        });
        if (textureView.isAvailable()) {
            tBEmbededVideo.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Starts analytics page tracking under the "HomeFollow" name.
     */
    public void pageEnter(){
        UTLog.pageEnter(getActivity(),"HomeFollow");
    }

    /**
     * Ends analytics page tracking; onDestroy also calls it.
     */
    public void pageLeave(){
        UTLog.pageLeave(getActivity());
    }
}

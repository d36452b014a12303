/*
 * Shows one supplier's goods, optionally limited to one category, as a feed that pages from an
 * mtop search request. The request's parameters live on a single MtopApi that getDomainModel
 * builds once from the intent extras. Sorting, refresh and paging all change that same object and
 * then reload. User actions arrive as EventBus events on the main thread: page clicks change the
 * sort or open search, item clicks open detail screens, and forward or transmit opens the share
 * screens. Taps inside the image preview come back as a local broadcast. Before opening the
 * preview, the tapped item is saved in PhotoPickStorageManager under PreViewActivity's class name,
 * and the broadcast receiver reads it back from there.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierClazzifyGoodsDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierClazzifyGoodsResponse;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.business.search.SearchActivity;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mtopsdk.mtop.util.ErrorConstant;

public class SupplierClazzifyGoodsActivity extends BaseTitleActivity{
    /**
     * Created lazily in getDomainModel. Its MtopApi holds the live request parameters (sortType,
     * descendOrder, pageNo) that the refresh, paging and sort handlers rewrite in place.
     */
    private SupplierClazzifyGoodsDomainModel supplierClazzifyGoodsModel;

    /**
     * Intent extra keys read by handleIntent. catId is read as a long, and 0 means no category
     * filter.
     */
    public static final String KEY_SUPPLIER_LOGIN_ID = "supplierLoginId";
    public static final String KEY_TITLE_NAME = "titleName";
    public static final String KEY_CAT_ID = "catId";
    private String supplierLoginId;
    private String titleName;
    private long catId;
    /**
     * Index of the active sort tab: 0 is creation time, 1 booked, 2 forward, 3 price. It starts at
     * 0, which matches the "gmt_create" sort that getDomainModel puts first.
     */
    private int mSortType;

    private TextView tv_goods_gmt_create;
    private TextView tv_goods_booked;
    private TextView tv_goods_forward;
    private TextView tv_goods_price;
    private ImageView iv_goods_price;

    /**
     * Taken from ServiceManager when the activity is constructed. transmit uses it to look up a
     * video's playable URL before sharing.
     */
    private VideoService videoService = (VideoService) ServiceManager.get(VideoService.class);
    private View noDataView;
    /**
     * Inflated without a parent in initView. In this class only its visibility is changed.
     */
    private View noDataImageView;

    /**
     * Handles taps made in the photo preview. It uses the same routing as a list item tap, but
     * takes the item from temp storage, not from an adapter.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {
            // The NineImageItemClickEvent handler stores the item under this key before it opens
            // the preview. Null or non-MyFollowOffer data is ignored.
            Object data = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if (data != null && data instanceof MyFollowOffer){
                MyFollowOffer item = (MyFollowOffer) data;
                // GOODS and DYNAMIC feeds open the offer detail. Other feeds choose by mediaType,
                // and a media type that is neither picture nor video does nothing.
                if (item.feedType == MyFollowOffer.GOODS || item.feedType == MyFollowOffer.DYNAMIC) {
                    gotoOfferDetail(item);
                } else {
                    if (item.mediaType == MyFollowOffer.TYPE_PICTURE) {
                        gotoDynamicTextDetail(item);
                    } else if (item.mediaType == MyFollowOffer.TYPE_VIDEO) {
                        gotoDynamicVideoDetail(item);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so titleName, supplierLoginId and catId are already set if
        // the base class's creation reads the title or the domain model.
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_classify_goods);
        initView();

        //注册图片预览的点击广播
        IntentFilter intentFilter = new IntentFilter();
        // Both preview actions are routed to the same receiver.
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);
        // The isRegistered check stops the activity from registering with the default bus twice.
        // onDestroy unregisters it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate. Without it, the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void handleIntent(){
        supplierLoginId = getIntent().getStringExtra(KEY_SUPPLIER_LOGIN_ID);
        titleName = getIntent().getStringExtra(KEY_TITLE_NAME);
        catId = getIntent().getLongExtra(KEY_CAT_ID, 0L);
    }

    @Override
    protected String getCommonTitle() {
        // Uses the fixed category title when the extra is missing or empty.
        return !TextUtils.isEmpty(titleName) ? titleName : "商品分类";
    }

    private void initView(){
        tv_goods_gmt_create = (TextView) findViewById(R.id.tv_goods_gmt_create);
        tv_goods_booked = (TextView) findViewById(R.id.tv_goods_booked);
        tv_goods_forward = (TextView) findViewById(R.id.tv_goods_forward);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        iv_goods_price = (ImageView) findViewById(R.id.iv_goods_price);
        noDataView = findViewById(R.id.attention_no_data_view);
        noDataView.setVisibility(View.GONE);
        // Inflated with a null root, so it is not attached to the layout.
        noDataImageView = getLayoutInflater().inflate(R.layout.home_follow_no_data_image, null);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (supplierClazzifyGoodsModel == null) {
            // The first request sorts by "gmt_create" and sets no descendOrder. changeSortType
            // adds that key the first time a tab changes.
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.category.suppliercatsearch");
            api.responseClass = SupplierClazzifyGoodsResponse.class;
            api.put("supplierLoginId", supplierLoginId);
            api.put("sortType", "gmt_create");
            // catId is sent only when it is nonzero, so a missing extra searches across all of the
            // supplier's categories.
            if (catId != 0){
                api.put("catId", catId);
            }
            supplierClazzifyGoodsModel = new SupplierClazzifyGoodsDomainModel(api);
        }
        return supplierClazzifyGoodsModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent clickEvent) {
        // An empty XPath means a page-level view was clicked. The "$feedList" XPath marks clicks
        // inside a list item, and those carry item data and a position.
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            final int id = clickEvent.getSource().getId();
            if (id == R.id.supplier_search){
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                // These keys, with their spelling, and the "SearchClazzify" tag are what this
                // screen passes to SearchActivity, scoped to the supplier and category.
                intent.putExtra("serach_type", 2);
                intent.putExtra("serach_key", supplierLoginId);
                intent.putExtra("catId", catId);
                intent.putExtra("serach_tag", "SearchClazzify");
                startActivity(intent);
            } else if (id == R.id.supplier_back){
                finish();
            } else if (id == R.id.tv_goods_gmt_create){
                changeSortType(0);
            } else if (id == R.id.tv_goods_booked){
                changeSortType(1);
            } else if (id == R.id.tv_goods_forward){
                changeSortType(2);
            } else if (id == R.id.ll_goods_price){
                changeSortType(3);
            }
        } else {
            if ("$feedList".equals(clickEvent.getXPath())){
                final int id = clickEvent.getSource().getId();
                if (id == R.id.attention_offer_forward){
                    final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                    if (item != null) {
                        // isForward == 1 marks an item already forwarded. The user must confirm
                        // with the dialog's positive button before it is forwarded again, and
                        // cancelling does nothing.
                        if (item.isForward == 1) {
                            CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    forward(item, clickEvent.getPosition());
                                }
                            });
                        } else {
                            forward(item, clickEvent.getPosition());
                        }
                    }
                } else if (id == R.id.btn_transmit){
                    final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                    // Same confirm-again rule as the forward button, but this path goes through
                    // transmit, which handles video items separately.
                    if (item.isForward == 1) {
                        CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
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
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final NineImageItemClickEvent event) {
        // The "more" tile opens the offer detail. A normal tile saves event.data for the preview
        // receiver and opens the preview at the tapped position.
        if (event.isMoreItem()) {
            gotoOfferDetail((MyFollowOffer) event.data);
        } else {
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(SupplierClazzifyGoodsActivity.this, event.getTargetImageUrls(), null, event.position, 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // The item comes from the adapter's getItemData. A null item is ignored.
        MyFollowOffer item = (MyFollowOffer) listItemClickEvent.getListAdapter().getItemData();
        if (item != null) {
            if (item.feedType == MyFollowOffer.GOODS || item.feedType == MyFollowOffer.DYNAMIC) {
                gotoOfferDetail(item);
            } else {
                if (item.mediaType == MyFollowOffer.TYPE_PICTURE) {
                    gotoDynamicTextDetail(item);
                } else if (item.mediaType == MyFollowOffer.TYPE_VIDEO) {
                    gotoDynamicVideoDetail(item);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            // Refresh puts pageNo back to 1 before reloading, so later load-more increments start
            // from page 1.
            case REFRESH:
                supplierClazzifyGoodsModel.getApi().put("pageNo", 1);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {

        // After a first load or a load-more, an empty result shows the no-data view. Otherwise the
        // view is hidden and the pull-refresh feature is told whether more pages exist.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {

            if (noDataView != null) {
                if (supplierClazzifyGoodsModel.isNoData()) {
                    noDataViewInit();
                } else {
                    noDataView.setVisibility(View.GONE);
                    noDataImageView.setVisibility(View.GONE);
                    if (supplierClazzifyGoodsModel.isLastPage()) {
                        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                        // The cast needs "pageNo" to be stored as an Integer. The toast shows only
                        // past the first page. For example, a single page of results at pageNo 1
                        // posts NO_MORE_DATA silently, while reaching the end at pageNo 3 also
                        // shows the "no more data" toast.
                        int pageNo = ((int)supplierClazzifyGoodsModel.getApi().get("pageNo"));
                        if (pageNo != 1) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    } else {
                        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads with true, while sort changes and refresh reload with false.
            loadData(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // An invalid session starts a login. Whatever the error, NO_DATA is then posted to the
        // view model's bus.
        if (null != errorEvent && ErrorConstant.isSessionInvalid(errorEvent.getErrCode())) {
            AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
            memberService.login(true);
        }
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Moves the request to the next page in place. If pageNo is 2 it becomes 3. This expects
        // pageNo to be stored already as an Integer.
        int pageNo = (int) api.get("pageNo");
        api.put("pageNo", ++pageNo);
    }

    private void gotoOfferDetail(MyFollowOffer item){
        Intent intent = new Intent(SupplierClazzifyGoodsActivity.this, OfferDetailActivity.class);
        // offerId is sent as its String form under "offerId".
        intent.putExtra("offerId", String.valueOf(item.offerId));
        startActivity(intent);
    }

    private void gotoDynamicVideoDetail(MyFollowOffer item){
        Intent intent = new Intent(SupplierClazzifyGoodsActivity.this, DynamicDetailVideoActivity.class);
        intent.putExtra("feedId", item.id);
        startActivity(intent);
    }

    private void gotoDynamicTextDetail(MyFollowOffer item){
        Intent intent = new Intent(SupplierClazzifyGoodsActivity.this, DynamicDetailTextActivity.class);
        intent.putExtra("feedId", item.id);
        startActivity(intent);
    }

    private void forward(MyFollowOffer item, int position){
        // Dynamic feeds, and feeds with at most 9 images, take the first branch. For example, a
        // goods item with 5 images takes it with isDynamic left false. A goods item with 12 images
        // takes the else branch, which makes the same share call with plain ShareArgs.
        if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW || item.imgCount <= 9) {
            ShareArgs shareArgs = new ShareArgs(item.id, item.feedType, position, 4);
            if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW){
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(SupplierClazzifyGoodsActivity.this, item.description, null, String.valueOf(item.offerId), shareArgs);
        } else {
            ShareActivity.startPicShareActivity(this, item.description, null, String.valueOf(item.offerId), new ShareArgs(item.id, item.feedType, position, 4));
        }
    }

    private void transmit(final MyFollowOffer item, final int position){
        int mediaType = item.mediaType;
        // Video items need a playable URL from the video service before the video share screen can
        // open. All other media types share as pictures through forward.
        if (mediaType == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(item.videoId, new VideoResponseListener() {
                @Override
                public void onProgress(String key, int progress, int total) {}

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData responseData) {
                    // Only a success status continues. Any other status is reported as still
                    // transcoding.
                    int status = responseData.getData().getStatus();
                    if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String jsonStr = responseData.getData().getMp4Urls();
                        // The MP4 URL parsed from the JSON is used first. The real-time URL is the
                        // fallback, and if both are empty the user is told the video is missing.
                        String path = VideoUtils.getPathByJson(jsonStr);
                        if (TextUtils.isEmpty(path)) {
                            path = responseData.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                        } else {
                            ShareActivity.startVideoShareActivity(SupplierClazzifyGoodsActivity.this, path, new ShareArgs(item.id, item.feedType, position, 4));
                        }
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData taobaoSvideoGetVideoDetailResponseData) {}
            });
        } else {
            forward(item, position);
        }
    }

    /**
     * Tapping the current tab again does nothing, except the price tab, which flips the sort
     * order. For example, price tapped from another tab sorts descending with the down arrow.
     * Tapped again, it reads true, sorts ascending and shows the up arrow. A third tap goes back
     * to descending.
     */
    private void changeSortType(int sortType){
        boolean descendOrder = true;
        MtopApi mtopApi = supplierClazzifyGoodsModel.getApi();
        if (mSortType == sortType){
            if (sortType == 3){
                // 再次点击价格时切换升降序
                descendOrder = !(Boolean) mtopApi.get("descendOrder");
            } else {
                return;
            }
        }
        // Each case highlights its own label, shows the price icon matching the tab state, and
        // writes the server's sort key together with descendOrder.
        mSortType = sortType;
        switch (sortType) {
            case 0:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                mtopApi.put("sortType", "gmt_create");
                mtopApi.put("descendOrder", descendOrder);
                break;
            case 1:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                mtopApi.put("sortType", "booked_id");
                mtopApi.put("descendOrder", descendOrder);
                break;
            case 2:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                mtopApi.put("sortType", "forward");
                mtopApi.put("descendOrder", descendOrder);
                break;
            case 3:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_da8f3e));
                if (descendOrder){
                    iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_down);
                } else {
                    iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_up);
                }
                mtopApi.put("sortType", "price_normal_id");
                mtopApi.put("descendOrder", descendOrder);
                break;
        }
        // A new order must start from the first page. Reloading with the old pageNo would begin
        // partway through the new ordering.
        mtopApi.put("pageNo", 1);
        loadData(false);
    }

    /**
     * Shows the empty-state view with only the "no goods found" text, and hides its sub text and
     * its button. It also resets the pull-refresh state so refreshing still works from the empty
     * state.
     */
    private void noDataViewInit(){
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        TextView mainText = (TextView) noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView subText = (TextView) noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button button = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);
        mainText.setText("亲，没有找到商品");
        subText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
    }
}

/*
 * Shows one supplier's goods in one category as a list, loaded by an mtop search request that
 * getDomainModel builds once from the intent extras. The list reacts to EventBus events delivered
 * on the main thread: sort-label clicks, pull-to-refresh, load-more, data loaded and data errors.
 * Each of these changes sortType, descendOrder or pageNo on that one shared MtopApi before the
 * list reloads. Item and image-preview clicks open an offer, text or video detail screen, and
 * forward buttons open share screens, fetching a playable URL first for video items. The broadcast
 * receiver and the EventBus subscription are registered in onCreate and removed in onDestroy.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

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
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierClazzifyGoodsDomainModel;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierClazzifyGoodsResponse;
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
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mtopsdk.mtop.util.ErrorConstant;

public class SupplierClazzifyGoodsActivity extends BaseTitleActivity {
    /**
     * Read from the intent in handleIntent, then sent both as the request's supplierLoginId and as
     * the search key when the search button is clicked.
     */
    private String supplierLoginId;
    public static final String KEY_SUPPLIER_LOGIN_ID = "supplierLoginId";
    public static final String KEY_TITLE_NAME = "titleName";
    public static final String KEY_CAT_ID = "catId";

    private String titleName;
    /**
     * Stays 0 when the intent has no catId extra, and 0 means getDomainModel leaves catId out of
     * the request.
     */
    private long catId;


    /**
     * Built lazily by getDomainModel. The event handlers, changeSortType and noDataViewInit use it
     * without a null check, so they assume getDomainModel has already run.
     */
    private SupplierClazzifyGoodsDomainModel supplierClazzifyGoodsModel;

    private TextView tv_goods_gmt_create;
    private TextView tv_goods_booked;
    private TextView tv_goods_forward;
    private TextView tv_goods_price;
    private ImageView iv_goods_price;


    /**
     * Made visible by noDataViewInit when the model reports no data, and hidden again once data
     * arrives.
     */
    private View noDataView;
    private View noDataImageView;
    /**
     * Starts at 0, which matches the initial gmt_create sort, so the first tap on the create-time
     * label does nothing in changeSortType.
     */
    private int mSortType;
    /**
     * Used only by transmit, to look up a video's playable URL before sharing it.
     */
    private VideoService videoService = new VideoServiceImplNew();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the title and request fields are already set
        // if the base class's onCreate calls getCommonTitle or getDomainModel.
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_classify_goods);
        initView();

        // Listens for the photo-picker actions, so that a click inside the image preview can reach
        // photoPickedReceiver. The matching unregister is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_ARRAY");
        filter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, filter);

        // The isRegistered guard stops a second register call, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles a click on an image shown in PreViewActivity. The item it acts on is the temp data
     * that the NineImageItemClickEvent handler stored under PreViewActivity's class name before
     * opening the preview.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {

        @Override
        public void onClickedPosition(int position) {
            Object tempData = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if (tempData != null && tempData instanceof MyFollowOffer) {
                MyFollowOffer myFollowOffer = (MyFollowOffer) tempData;
                // Same routing as a list-item click: feedType GOODS or DYNAMIC wins and opens the
                // offer detail; otherwise mediaType picks text or video detail. Any other
                // combination does nothing.
                if (myFollowOffer.feedType == MyFollowOffer.GOODS || myFollowOffer.feedType == MyFollowOffer.DYNAMIC) {
                    gotoOfferDetail(myFollowOffer);
                } else if (myFollowOffer.mediaType == MyFollowOffer.TYPE_PICTURE) {
                    gotoDynamicTextDetail(myFollowOffer);
                } else if (myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO) {
                    gotoDynamicVideoDetail(myFollowOffer);
                }
            }
        }

    };

    private void handleIntent() {
        supplierLoginId = getIntent().getStringExtra(KEY_SUPPLIER_LOGIN_ID);
        titleName = getIntent().getStringExtra(KEY_TITLE_NAME);
        catId = getIntent().getLongExtra(KEY_CAT_ID, 0);
    }

    @Override
    protected String getCommonTitle() {
        // Falls back to "商品分类" when the titleName extra is missing or empty.
        return TextUtils.isEmpty(titleName) ? "商品分类" : titleName;
    }

    private void initView() {
        tv_goods_gmt_create = (TextView) findViewById(R.id.tv_goods_gmt_create);
        tv_goods_booked = (TextView) findViewById(R.id.tv_goods_booked);
        tv_goods_forward = (TextView) findViewById(R.id.tv_goods_forward);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        iv_goods_price = (ImageView) findViewById(R.id.iv_goods_price);
        noDataView = findViewById(R.id.attention_no_data_view);
        noDataView.setVisibility(View.GONE);
        // Inflated with no parent, so it is not attached to any layout here; this class only ever
        // hides it.
        noDataImageView = getLayoutInflater().inflate(R.layout.home_follow_no_data_image, null);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built only once, so the sort and paging values written to its MtopApi later stay in
        // place for refresh and load-more.
        if (supplierClazzifyGoodsModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.category.suppliercatsearch");
            api.responseClass = SupplierClazzifyGoodsResponse.class;
            api.put("supplierLoginId", supplierLoginId);
            // pageNo is put as an Integer, because formatLoadMoreMtopApi and the last-page check
            // both cast it back to Integer. descendOrder is not set here; the first changeSortType
            // call that gets past its early return adds it.
            api.put("sortType", "gmt_create");
            api.put("pageNo", 1);
            if (catId != 0) {
                api.put("catId", catId);
            }
            supplierClazzifyGoodsModel = new SupplierClazzifyGoodsDomainModel(api);
        }
        return supplierClazzifyGoodsModel;
    }


    /* 事件集合开始 */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        // An empty XPath means the click came from a fixed view of the screen. "$feedList" means
        // it came from a view inside a list item, whose data and position the event carries.
        if (TextUtils.isEmpty(event.getXPath())) {
            int id = event.getSource().getId();
            if (id == R.id.supplier_search) {   //搜索按钮点击
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.microsupply.search");
                intent.putExtra("serach_type", 2);
                intent.putExtra("serach_key", supplierLoginId);
                intent.putExtra("catId", catId);
                intent.putExtra("serach_tag", "SearchClazzify");
                startActivity(intent);
            } else if (id == R.id.supplier_back) {
                finish();
            } else if (id == R.id.tv_goods_gmt_create) {
                changeSortType(0);
            } else if (id == R.id.tv_goods_booked) {
                changeSortType(1);
            } else if (id == R.id.tv_goods_forward) {
                changeSortType(2);
            } else if (id == R.id.ll_goods_price) {
                changeSortType(3);
            }
        } else if ("$feedList".equals(event.getXPath())) {
            int id = event.getSource().getId();
            // An item already forwarded (isForward == 1) asks for confirmation first, and forward
            // runs only when the positive button is pressed. Otherwise it runs at once.
            if (id == R.id.attention_offer_forward) {
                final MyFollowOffer item = (MyFollowOffer) event.getItemData();
                if (item == null) {
                    return;
                }
                if (item.isForward == 1) {
                    CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            forward(item, event.getPosition());
                        }

                    });
                } else {
                    forward(item, event.getPosition());
                }
            } else if (id == R.id.btn_transmit) {
                final MyFollowOffer item = (MyFollowOffer) event.getItemData();
                if (item == null) {
                    return;
                }
                if (item.isForward == 1) {
                    CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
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


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent event) {
        // The "more" cell opens the offer detail. Any other image stores the item as temp data for
        // photoPickedReceiver and opens the preview at the clicked position.
        if (event.isMoreItem()) {
            gotoOfferDetail((MyFollowOffer) event.data);
        } else {
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(this, event.getTargetImageUrls(), null, event.position, 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The clicked item's data is taken from the list adapter and routed with the same
        // feedType-then-mediaType order as photoPickedReceiver.
        MyFollowOffer followOffer = (MyFollowOffer) event.getListAdapter().getItemData();
        if (followOffer == null) {
            return;
        }
        if (followOffer.feedType == MyFollowOffer.GOODS || followOffer.feedType == MyFollowOffer.DYNAMIC) {
            gotoOfferDetail(followOffer);
        } else if (followOffer.mediaType == MyFollowOffer.TYPE_PICTURE) {
            gotoDynamicTextDetail(followOffer);
        } else if (followOffer.mediaType == MyFollowOffer.TYPE_VIDEO) {
            gotoDynamicVideoDetail(followOffer);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Pull-to-refresh restarts from page 1, so a list paged to page 3 reloads only its
                // first page.
                supplierClazzifyGoodsModel.getApi().put("pageNo", 1);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView == null) {
                return;
            }
            // Runs after both a first load and a load-more, so the no-data view and the footer
            // state follow the latest response.
            if (supplierClazzifyGoodsModel.isNoData()) {
                noDataViewInit();
            } else {
                noDataView.setVisibility(View.GONE);
                noDataImageView.setVisibility(View.GONE);
                // On the last page the list footer gets NO_MORE_DATA, otherwise RESET, so further
                // load-more calls are possible.
                if (supplierClazzifyGoodsModel.isLastPage()) {
                    supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                    // The toast appears only when the last page was reached by paging. For
                    // example, pageNo 3 shows it, but a first load that fits on one page (pageNo
                    // 1) stays silent.
                    if ((Integer) supplierClazzifyGoodsModel.getApi().get("pageNo") != 1) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads with true, whereas refresh and sort changes pass false.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        if (event != null) {
            // An invalid session starts a login. Every error, including a null event, then marks
            // the list as having no data.
            if (ErrorConstant.isSessionInvalid(event.getErrCode())) {
                AliMemberService service = ServiceManager.get(AliMemberService.class);
                service.login(true);
            }
        }
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // pageNo must already hold an Integer. The initial request, refresh and changeSortType put 1. Each load-more
        // advances it by one, for example 1 to 2 and then 3.
        int pageNo = (Integer) api.get("pageNo");
        // Example: a request at pageNo 2 is changed to 3 before the next load-more is sent.
        pageNo++;
        api.put("pageNo", pageNo);
    }

    /* 事件集合结束 */

    /* 跳转页面开始 */
    private void gotoOfferDetail(MyFollowOffer myFollowOffer) {
        // offerId is passed as a String, whatever its type on the item.
        Intent intent = new Intent("android.alibaba.action.microsupply.offer_detail");
        intent.putExtra("offerId", String.valueOf(myFollowOffer.offerId));
        startActivity(intent);
    }

    private void gotoDynamicVideoDetail(MyFollowOffer myFollowOffer) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailVideoActivity");
        intent.putExtra("feedId", myFollowOffer.id);
        startActivity(intent);
    }

    private void gotoDynamicTextDetail(MyFollowOffer myFollowOffer) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailTextActivity");
        intent.putExtra("feedId", myFollowOffer.id);
        startActivity(intent);
    }

    /**
     * 转发
     *
     * @param myFollowOffer
     * @param position
     */
    private void forward(MyFollowOffer myFollowOffer, int position) {
        // Dynamic feed types (DYNAMIC, DYNAMIC_NEW) are shared with a null offer id and isDynamic
        // set. Every other feed type passes offerId as a string. Both paths share the description
        // and pass 4 as the last ShareArgs value.
        if (myFollowOffer.feedType == MyFollowOffer.DYNAMIC || myFollowOffer.feedType == MyFollowOffer.DYNAMIC_NEW) {
            ShareArgs shareArgs = new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4);
            if (myFollowOffer.feedType == MyFollowOffer.DYNAMIC || myFollowOffer.feedType == MyFollowOffer.DYNAMIC_NEW) {
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(this, myFollowOffer.description, null, null, shareArgs);
        } else {
            ShareActivity.startPicShareActivity(this, myFollowOffer.description, null, String.valueOf(myFollowOffer.offerId), new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4));
        }
    }


    private void transmit(final MyFollowOffer myFollowOffer, final int position) {
        // Video items need a playable URL before the share screen can open, so the video detail is
        // fetched first. Every other media type goes straight to forward.
        if (myFollowOffer.mediaType == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(myFollowOffer.videoId, new VideoResponseListener() {
                @Override
                public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData data) {
                }

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
                    // Only the getvideobyid response overload acts. On success it tries the MP4
                    // URL from the JSON, then the real-time URL, and shows a toast and stops if
                    // both are empty. Any other status means the video is still transcoding.
                    if (data.getData().getStatus() == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String url = VideoUtils.getPathByJson(data.getData().getMp4Urls());
                        if (TextUtils.isEmpty(url)) {
                            url = data.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }
                        String coverImg = data.getData().getCoverImgUrl();
                        // The share screen gets the URL found above, the item's description, the
                        // cover image and the same ShareArgs shape that forward uses.
                        ShareActivity.startVideoShareActivity(SupplierClazzifyGoodsActivity.this, url, myFollowOffer.description, coverImg, new ShareArgs(myFollowOffer.id, myFollowOffer.feedType, position, 4));
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onProgress(String postId, int total, int transcoded) {

                }
            });
        } else {
            forward(myFollowOffer, position);
        }
    }

    /**
     * 修改排序方式
     * 0：创建时间，1：预订量，2：转发量，3：价格（再次点击切换升降序）
     *
     * @param sortType
     */
    private void changeSortType(int sortType) {
        MtopApi api = supplierClazzifyGoodsModel.getApi();
        boolean descendOrder = true;
        // Tapping the active sort again does nothing, except for price, which flips its order.
        // Example: the first price tap sorts descending with the down icon, the second ascending
        // with the up icon, and the third descending again.
        if (mSortType == sortType) {
            if (sortType != 3) {
                return;
            } else {
                // The unboxing needs descendOrder to be in the request already. This holds because
                // mSortType can only be 3 after an earlier price tap has put descendOrder.
                descendOrder = !(Boolean) api.get("descendOrder");
            }
        }

        mSortType = sortType;
        // Each case colours the chosen label color_da8f3e and the other three color_1d1d1d.
        // Non-price cases also reset the price arrow to its normal icon and always sort
        // descending.
        switch (sortType) {
            case 0:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                api.put("sortType", "gmt_create");
                api.put("descendOrder", descendOrder);
                break;
            case 2:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                api.put("sortType", "forward");
                api.put("descendOrder", descendOrder);
                break;
            case 1:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_da8f3e));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_normal);
                api.put("sortType", "booked_id");
                api.put("descendOrder", descendOrder);
                break;
            case 3:
                tv_goods_gmt_create.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_booked.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_forward.setTextColor(getResources().getColor(R.color.color_1d1d1d));
                tv_goods_price.setTextColor(getResources().getColor(R.color.color_da8f3e));
                if (descendOrder) {
                    iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_down);
                } else {
                    iv_goods_price.setImageResource(R.drawable.supplier_classify_goods_price_up);
                }
                api.put("sortType", "price_normal_id");
                api.put("descendOrder", descendOrder);
                break;
            default:
                break;
        }

        // A new sort order always restarts paging from page 1 before the reload.
        api.put("pageNo", 1);
        loadData(false);
    }


    /**
     * 无数据视图初始化
     */
    private void noDataViewInit() {
        noDataView.setVisibility(View.VISIBLE);
        noDataImageView.setVisibility(View.GONE);
        // The footer is reset so it does not keep a NO_MORE_DATA state from an earlier load.
        supplierClazzifyGoodsModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        TextView mainText = (TextView) noDataView.findViewById(R.id.follow_nodata_main_text);
        TextView subText = (TextView) noDataView.findViewById(R.id.follow_nodata_sub_text);
        Button btn = (Button) noDataView.findViewById(R.id.attention_no_data_to_market);
        // The main text is replaced and the subtitle and button are hidden, so only "亲，没有找到商品" is
        // shown.
        mainText.setText("亲，没有找到商品");
        subText.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
    }
}

/*
 * Backs the home goods feed screen. It builds a paging model from a tag pair or a search query and
 * turns each response item into a dynamic or goods item view model. It also fills observable
 * fields for the header, notices, banners and resource strip. After each refresh-style bind,
 * onDataBind sets the weekday and today counts, then calls loadBannerData and
 * loadHeaderResourceData, which read the model's current data and remote config. The query field,
 * set only by search, decides whether notices and banners are built at all. Item actions (forward,
 * detail launch, praise) take the host activity and an item view model, then route to share
 * screens, detail screens or the praise helper.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.feed.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.helper.HeaderResourceFetcher;
import com.alibaba.wireless.microsupply.feed.helper.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.GoodsFeedsDinamicItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.GoodsFeedsGoodsItemVm;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLTodayData;
import com.alibaba.wireless.microsupply.feed.home.pojo.HomeHeaderResourceResponse;
import com.alibaba.wireless.microsupply.feed.home.pojo.HomeHeaderResourceResponseData;
import com.alibaba.wireless.microsupply.feed.model.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.feed.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.feed.spacex.HomeSpaceXHelper;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.HomeSpaceXData;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.ImageJumpSpaceXData;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.NoticeSpaceXData;
import com.alibaba.wireless.microsupply.fragment.search.ISearchCallbackV2;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.microsupply.view.widget.NoticeView;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the tag callback so offer benefits can be attached to bound goods items, and the
 * search callback so a query swaps in a query-based model.
 */
public class GoodsFeedsVM extends APagingVM<GoodsTLListResponse, GoodsTLListItemData, AGoodsFeedsItemVM, GoodsFeedsModel> implements GoodsFeedsModel.OnTagsReceiverCallback, ISearchCallbackV2 {

    /**
     * Holds the bound feed items handed to the paging base through getOBListField; onTagsReceive
     * walks it and only touches ViewModelPOJO entries.
     */
    public OBListField list = new OBListField();

    // notice
    public OBField<Integer> noticeVisible =new OBField<>(View.GONE);
    /**
     * Replaced by a new list at the start of each loadBannerData run with no query, so notices
     * from an earlier run do not pile up.
     */
    @UIField
    public List<NoticeData> noticeData = new ArrayList<>();

    // banner
    public OBField<Integer> bannerVisible = new OBField<>(View.GONE);
    /**
     * Set only when the config holds at least one banner entry; bannerVisible is then computed
     * from whatever list this field currently holds.
     */
    public OBListField bannerData = new OBListField();

    // home Resource
    public OBField<Boolean> homeResourceVisible = new OBField<>();
    public OBListField homeResourceList = new OBListField();

    // header
    public OBField<String> headerWeek = new OBField<>("");
    /**
     * Filled by onDataBind from todayData as HTML-parsed text of a formatted string resource, or
     * cleared to empty text if formatting throws.
     */
    public OBField<CharSequence> headerNewGoods = new OBField<>();
    public OBField<CharSequence> headerNewCount = new OBField<>();

    //top hint
    public OBField<Integer> topHintVisible = new OBField<>();

    //供应商总数
    public OBField<String> supplierCount = new OBField<>("");

    @Override
    public OBListField getOBListField() {
        return list;
    }

    /**
     * Null until search runs; while it is non-empty, loadBannerData does nothing, so notices,
     * banners and the top hint keep their previous state.
     */
    private String query = null;

    /**
     * Builds notices and banners from the remote config, keeping only entries valid at the current
     * server time. The top hint follows whether the model's current response carries todayData.
     * With no config both sections are hidden, and the method returns before the promotion manager
     * is initialised.
     */
    public void loadBannerData() {
        if(TextUtils.isEmpty(query)){
            noticeData = new ArrayList<>();
            GoodsTLTodayData goodsTLTodayData = getModel().getData() != null ? getModel().getData().getData().todayData : null;
            if (goodsTLTodayData != null) {
                topHintVisible.set(View.VISIBLE);
            } else {
                topHintVisible.set(View.GONE);
            }

            // Server time rather than the device clock is passed to each entry's valid check, so a
            // wrong local clock does not change which entries show.
            long currentTimeMillis = TimeStampManager.getServerTime();
            HomeSpaceXData homeSpaceXData = HomeSpaceXHelper.getData();
            if (homeSpaceXData == null) {
                noticeVisible.set(View.GONE);
                bannerVisible.set(View.GONE);
                return;
            }
            if (homeSpaceXData != null && homeSpaceXData.notice != null && homeSpaceXData.notice.size() > 0) {
                for (int i = 0; i < homeSpaceXData.notice.size(); i++) {
                    NoticeSpaceXData notice = homeSpaceXData.notice.get(i);
                    // Example: three configured notices of which one fails its valid check yield
                    // two NoticeData entries, and noticeVisible becomes VISIBLE.
                    if (notice.valid(currentTimeMillis)) {
                        NoticeData noticeData1 = new NoticeData();
                        noticeData1.content = notice.text;
                        noticeData1.type = notice.tag;
                        noticeData1.jumpUrl = notice.url;
                        noticeData.add(noticeData1);
                    }
                }
            }

            noticeVisible.set(noticeData.size() > 0 ? View.VISIBLE : View.GONE);

            List<GoodsFeedsBannerItemVM> bannerDatas = new ArrayList<>();
            if (homeSpaceXData != null && homeSpaceXData.banner != null && homeSpaceXData.banner.size() > 0) {
                for (int i = 0; i < homeSpaceXData.banner.size(); i++) {
                    ImageJumpSpaceXData banner = homeSpaceXData.banner.get(i);
                    if (banner.valid(currentTimeMillis)) {
                        GoodsFeedsBannerItemVM goodsFeedsBannerItemVM = new GoodsFeedsBannerItemVM();
                        goodsFeedsBannerItemVM.imgUrl = banner.imgUrl;
                        goodsFeedsBannerItemVM.jumpUrl = banner.jumpUrl;
                        bannerDatas.add(goodsFeedsBannerItemVM);
                    }
                }

                bannerData.set(bannerDatas);

            }
            // Visibility is read back from the field, not from bannerDatas, so an empty or missing
            // config banner list leaves the previously set list deciding visibility.
            bannerVisible.set(bannerData.get() == null || bannerData.get().size() <= 0 ? View.GONE : View.VISIBLE);
            // Runs only after both sections are decided, passing the config's forward tip and
            // floating view to the promotion manager.
            PromotionManager.init_v2(homeSpaceXData.forwardtip, homeSpaceXData.floatingview);
        }
    }

    /**
     * Fetches the header resource strip asynchronously; lastReqTime goes straight to the fetcher,
     * and onDataBind always passes 0. A failure or an empty resource list hides the strip.
     * Otherwise an exposure event is logged, each item is wrapped and the whole list is replaced.
     */
    public void loadHeaderResourceData(long lastReqTime) {
        HeaderResourceFetcher.getHeaderResource(lastReqTime, new HeaderResourceFetcher.Callback() {
            @Override
            public void fail() {
                homeResourceVisible.set(false);
            }

            @Override
            public void success(HomeHeaderResourceResponse response) {
                if (response == null
                        || response.getData() == null
                        || response.getData().resourceList == null
                        || response.getData().resourceList.isEmpty()) {
                    homeResourceVisible.set(false);
                    return;
                }
                // The exposure event is logged only when there is at least one item to show.
                UTLog.viewExpose("home_feeds_live_disp");
                homeResourceVisible.set(true);
                List<HomeResourceItemVM> list = new ArrayList<>();
                for (HomeHeaderResourceResponseData.ResourceItem item : response.getData().resourceList) {
                    list.add(new HomeResourceItemVM(item));
                }
                homeResourceList.set(list);
            }
        });
    }

    @Override
    public void onDataBind(Mode loadMode, GoodsTLListResponse resp) {
        // The base bind runs first so the feed items are appended or replaced before the header
        // fields are refreshed.
        super.onDataBind(loadMode, resp);

        // Header work runs on every refresh-style bind, and on a load-more only when the model has
        // no data yet; ordinary load-more pages only go through the base bind.
        if (loadMode != Mode.loadMore || getModel().getData() == null) {
            if (resp != null && resp.getData().todayData != null) {
                // Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
                // (Saturday), so the value indexes the names directly; a Wednesday gives 4 and
                // picks the Wednesday label.
                String[] weekDays = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                Calendar c = Calendar.getInstance();
                int week = c.get(Calendar.DAY_OF_WEEK);
                // The bounds check makes an out-of-range value fall back to empty text instead of
                // throwing.
                if (week < weekDays.length) {
                    headerWeek.set(weekDays[week]);
                } else {
                    headerWeek.set("");
                }
                // The counts are turned into strings by concatenation before being formatted into
                // the resource templates; any failure while formatting or parsing clears both
                // texts instead of breaking the bind.
                try {
                    headerNewGoods.set(Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.feeds_header_newgoods), resp.getData().todayData.newPubOfferCount + "")));

                    headerNewCount.set(Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.feeds_header_newgoods_count), resp.getData().todayData.newFeedCount + "")));
                } catch (Throwable e) {
                    headerNewGoods.set("");
                    headerNewCount.set("");
                }
            }
            // Banner and resource loads run even when resp is null, because they read the remote
            // config and the model state rather than resp.
            loadBannerData();
            loadHeaderResourceData(0);
            // Example: a supplierCount of "12" yields the "all 12 suppliers" text, while a null
            // response or an empty count clears the field.
            if(resp != null && !TextUtils.isEmpty(resp.getData().supplierCount)){
                supplierCount.set("全部" + resp.getData().supplierCount + "个供应商" );
            }else {
                supplierCount.set("");
            }

        }
    }

    /**
     * The offset cursor comes from each response, and a null response sets it to -1, which
     * endPaging treats as the end of the feed. Load-more sends the last offset as a string, while
     * refresh always sends a fixed page string.
     */
    @Override
    protected IPaging<GoodsTLListItemData, GoodsTLListResponse> newPaging() {
        return new IPaging<GoodsTLListItemData, GoodsTLListResponse>() {
            long offset = 0L;

            @Override
            public void processData(GoodsTLListResponse data) {
                if (data != null) {
                    // Example: a response carrying offset 40 makes the next load-more request ask
                    // for page "40".
                    offset = data.getData().offset;
                } else {
                    offset = -1;
                }
            }

            @Override
            public String getRefreshPage() {
                return "0l";
            }

            @Override
            public String getLoadMorePage() {
                return String.valueOf(offset);
            }

            @Override
            public boolean endPaging() {
                return offset == -1;
            }

            // Left empty, so items from different pages are never merged or adjusted against each
            // other.
            @Override
            public void processItem(GoodsTLListItemData oldItem, GoodsTLListItemData newItem) {
            }
        };
    }

    /**
     * Starts with the default first tag and no second tag; the model receives this view model as
     * its tag callback.
     */
    public GoodsFeedsVM() {
        setModel(new GoodsFeedsModel(HomeGoodsQueryHelper.getDefTagId(), null, this));
    }

    /**
     * Each call replaces the model before loading, so paging starts again against the new tag
     * pair.
     */
    public void loadData(Integer firsttagId, Integer secondTagId) {
        setModel(new GoodsFeedsModel(firsttagId, secondTagId, this));
        loadData();
    }

    /**
     * Unlike search, this does not store the query in the field, so loadBannerData still builds
     * notices and banners afterwards.
     */
    public void loadData(String query) {
        setModel(new GoodsFeedsModel(query, this));
        loadData();
    }

    /**
     * Only DYNAMIC_NEW maps to the dynamic item view model; every other feed type, DYNAMIC
     * included, becomes a goods item.
     */
    @Override
    public AGoodsFeedsItemVM item2ItemVM(GoodsTLListItemData goodsTLListItemData) {
        if (goodsTLListItemData.feedType == AGoodsFeedsItemVM.DYNAMIC_NEW) {
            return new GoodsFeedsDinamicItemVM(goodsTLListItemData);
        } else {
            return new GoodsFeedsGoodsItemVm(goodsTLListItemData);
        }
    }

    /**
     * Checks whether a specific external app package is installed. If it is missing, the method
     * shows a toast and opens a download page in a browser. If it is present, it sends a view
     * intent for the app's scheme URL, limited to that package. A missing handler in either case
     * produces a toast instead of a crash.
     */
    public void openAliApp(Activity host) {
        if (host == null) {
            return;
        }
        //检查是否安装了手机阿里巴巴
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent; the catch leaves packageInfo null,
            // which selects the download branch.
            packageInfo = host.getPackageManager().getPackageInfo(
                    "com.alibaba.wireless", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            //没有安装手机阿里巴巴
            Toast.makeText(host, "您没有安装手机阿里，即将打开阿里巴巴下载页面", Toast.LENGTH_SHORT).show();
            final String url = "https://m.1688.com/d.html";
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                host.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host, "请安装浏览器", Toast.LENGTH_SHORT).show();
            }
        } else {
            //安装了手机阿里巴巴
            final String url = "wireless1688://ma.m.1688.com/weigong";
            Intent aliIntent = new Intent();
            aliIntent.setAction(Intent.ACTION_VIEW);
            aliIntent.addCategory(Intent.CATEGORY_DEFAULT);
            aliIntent.setData(Uri.parse(url));
            // Setting the package means only that app may resolve the scheme URL; if it cannot,
            // the catch below shows the update toast.
            aliIntent.setPackage("com.alibaba.wireless");
            try {
                host.startActivity(aliIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host, "请安装最新版本的阿里巴巴", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * True once the current model has an empty-state setting.
     */
    public boolean emptyHasSet(){
        return getModel().getEmptySetting() != null;
    }

    /**
     * Plain carrier that exposes a config notice's text, tag and URL through the notice view's
     * model interface.
     */
    public static class NoticeData implements NoticeView.TSSyncModel {
        public String content;
        public String jumpUrl;
        public String type;

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * Attaches benefits to goods items in the current list by offerId; goods items with no
     * matching entry and all other item types are left untouched. It returns without changes on a
     * null or empty response or when the list field is empty.
     */
    @Override
    public void onTagsReceive(TagResponse response) {

        if (response == null
                || response.getData() == null
                || response.getData().size() == 0
                || list.get() == null) {
            return;
        }
        for (Object obj : list.get()) {
            if (obj instanceof ViewModelPOJO) {
                ViewModelPOJO viewModelPOJO = (ViewModelPOJO) obj;
                if (viewModelPOJO.getPojo() != null) {
                    if (viewModelPOJO.getPojo() instanceof GoodsFeedsGoodsItemVm) {
                        GoodsFeedsGoodsItemVm itemVM = (GoodsFeedsGoodsItemVm) viewModelPOJO.getPojo();
                        // Looked up by the item's offerId, so an offer that is absent from the
                        // response is simply skipped.
                        SingleOfferBenefit singleOfferBenefit = response.getData().get(itemVM.getData().offerId);
                        if (singleOfferBenefit != null) {
                            itemVM.setBenefit(singleOfferBenefit);
                        }
                    }
                }
            }
        }

    }

    /**
     * Stores the query before replacing the model, so later loadBannerData calls are suppressed
     * while the query is non-empty.
     */
    @Override
    public void search(String query) {
        this.query = query;
        setModel(new GoodsFeedsModel(query, this));
        loadData();
    }

    @Override
    public String getQuery() {
        return query;
    }

    /**
     * Used only by forward to fetch video details for video items.
     */
    private VideoService videoService = new VideoServiceImplNew();

    /**
     * Video items first fetch the video detail and then open a video share. Other items open a
     * picture share, asking for confirmation first when the item was already forwarded.
     */
    public void forward(final Activity activity, final AGoodsFeedsItemVM itemVM, final int position) {

        if (itemVM.getData().mediaType == AGoodsFeedsItemVM.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(itemVM.getData().videoId, new VideoResponseListener() {

                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData) {
                    // Only a success status continues; any other status shows the transcoding
                    // toast and shares nothing.
                    if (mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getStatus()
                            == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        // Prefers an MP4 URL picked from the JSON list, then falls back to the
                        // real-time URL; if both are empty, the share is abandoned with a toast.
                        String videoUrl = VideoUtils.getPathByJson(
                                mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData()
                                        .getMp4Urls());

                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData()
                                    .getRealTimeUrl();
                        }

                        if (TextUtils.isEmpty(videoUrl)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }

                        final String imgUrl = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData
                                .getData().getCoverImgUrl();

                        // The share arguments carry the feed id, feed type and list position, so
                        // the share result can be tied back to this item.
                        ShareActivity.startVideoShareActivity(activity, videoUrl, itemVM.getData().description, imgUrl, new ShareArgs(itemVM.getData().feedId, itemVM.getData().feedType, position, 0));

                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }

                }

                // Left empty, so a response of this type does nothing here.
                @Override
                public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData mtopAlibabaOffervideoGetvideodetail2ResponseData) {

                }
            });
        } else {
            // A previously forwarded item needs confirmation, and only the positive button goes on
            // to the share.
            if (itemVM.getData().beForwarded) {
                CustomDialog.showDialog(activity, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        shareForward(activity, itemVM, position);
                    }
                });
            } else {
                shareForward(activity, itemVM, position);
            }
        }

    }

    /**
     * Dynamic feed types that have images share their image list with the dynamic flag set.
     * Everything else, including dynamic items without images, shares by offer id with no images.
     */
    private void shareForward(final Activity activity, final AGoodsFeedsItemVM itemVM, final int position) {
        if (itemVM.getData().images != null && (
                itemVM.getData().feedType == AGoodsFeedsItemVM.DYNAMIC ||
                        itemVM.getData().feedType == AGoodsFeedsItemVM.DYNAMIC_NEW)) {
            ShareArgs args = new ShareArgs(itemVM.getData().feedId, itemVM.getData().feedType, position, 0);
            if (itemVM.getData().feedType == AGoodsFeedsItemVM.DYNAMIC ||
                    itemVM.getData().feedType == AGoodsFeedsItemVM.DYNAMIC_NEW) {
                args.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(activity,
                    itemVM.getData().description,
                    itemVM.getData().images,
                    null,
                    args);
        } else {
            ShareActivity.startPicShareActivity(activity,
                    itemVM.getData().description,
                    null,
                    String.valueOf(itemVM.getData().offerId),
                    new ShareArgs(itemVM.getData().feedId, itemVM.getData().feedType, position, 0));
        }
    }

    /**
     * GOODS and DYNAMIC items open the offer detail by offerId. Other types log a click with the
     * feedId and open the text or video detail according to media type; any other media type opens
     * nothing.
     */
    public void launchDetail(Activity activity, AGoodsFeedsItemVM itemVM) {
        if (itemVM == null) return;
        if (itemVM.getData().feedType == AGoodsFeedsItemVM.GOODS || itemVM.getData().feedType == AGoodsFeedsItemVM.DYNAMIC) {
            Intent intent = new Intent(activity, OfferDetailActivity.class);
            intent.putExtra("offerId", String.valueOf(itemVM.getData().offerId));
            activity.startActivity(intent);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("feedId", "" + itemVM.getData().feedId);
            UTLog.pageButtonClickExt("feed_click", params);
            if (itemVM.getData().mediaType == AGoodsFeedsItemVM.TYPE_PICTURE) {
                DynamicDetailTextActivity.launch(activity, itemVM.getData().feedId, itemVM.getData().feedType);
            } else if (itemVM.getData().mediaType == AGoodsFeedsItemVM.TYPE_VIDEO) {
                DynamicDetailVideoActivity.launch(activity, itemVM.getData().feedId, itemVM.getData().videoId, itemVM.getData().feedType);
            }
        }

    }

    /**
     * Only dynamic items are handled. The praise state is toggled in the UI before the request,
     * then the helper is called with a wrapping callback. That callback forwards each event,
     * applies the server's count on success and restores the prior state on failure.
     */
    public void actionPraise(final Activity activity, final AGoodsFeedsItemVM itemVM, final FeedsHelper.IPraiseCallback praiseCallback) {
        if (itemVM instanceof GoodsFeedsDinamicItemVM) {
            final GoodsFeedsDinamicItemVM dinamicItemVM = (GoodsFeedsDinamicItemVM) itemVM;
            // The request direction is the inverse of the item's current state: an already praised
            // item sends an unpraise.
            final boolean praise = !itemVM.getData().bePraised;
            if (praise) {
                UTLog.pageButtonClick("home_feed_like");
            } else {
                UTLog.pageButtonClick("home_feed_unlike");
            }

            // The UI flips before the request returns; the stored praise count is passed as it
            // stands.
            dinamicItemVM.setPraise(praise, itemVM.getData().praiseCount);

            FeedsHelper.IPraiseCallback closurePraiseCallback = new FeedsHelper.IPraiseCallback() {
                @Override
                public void onPraiseAnim() {
                    praiseCallback.onPraiseAnim();
                }

                @Override
                public void onSuccess(FeedsPraiseResponseData feedsPraiseResponseData) {
                    praiseCallback.onSuccess(feedsPraiseResponseData);
                    //根据赞之后的数据修改UI
                    if (feedsPraiseResponseData != null) {
                        dinamicItemVM.setPraise(praise, feedsPraiseResponseData.praiseCount);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    praiseCallback.onFail(errorCode, errorMessage);
                    //回滚UI
                    dinamicItemVM.setPraise(!praise, itemVM.getData().praiseCount);
                }
            };

            FeedsHelper.actionPraise(activity,
                    "feed",
                    String.valueOf(itemVM.getData().feedId),
                    praise,
                    closurePraiseCallback);

            // When praising, the animation callback fires right after the request is issued; an
            // unpraise triggers no animation here.
            if (praise) {
                praiseCallback.onPraiseAnim();
            }
        }
    }

    /**
     * Reports empty when any link in the chain down to feedList is null, or when the list has no
     * entries.
     */
    @Override
    public boolean emptyData() {
        return getModel().getData() == null || getModel().getData().getData() == null || getModel().getData().getData().feedList == null || getModel().getData().getData().feedList.size() == 0;
    }

}

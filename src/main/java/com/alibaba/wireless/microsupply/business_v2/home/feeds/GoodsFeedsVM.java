/*
 * Backs the home goods feed screen: it pages feed items from a GoodsFeedsModel, wraps each item in
 * a goods or dynamic item view model, and fills header, notice and banner fields for the UI to
 * bind. A refresh bind recomputes the weekday header and today's counts, then rebuilds notices and
 * banners from HomeSpaceXHelper data, but only while no search query is set. Calling search, or
 * either loadData overload, swaps in a new model before loading. Forwarding, praising and opening
 * details all read the item's GoodsTLListItemData and hand off to share, detail or helper classes.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.home.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.GoodsFeedsDinamicItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.GoodsFeedsGoodsItemVm;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.business_v2.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.spacex.home.HomeSpaceXHelper;
import com.alibaba.wireless.microsupply.spacex.home.pojo.HomeSpaceXData;
import com.alibaba.wireless.microsupply.spacex.home.pojo.ImageJumpSpaceXData;
import com.alibaba.wireless.microsupply.spacex.home.pojo.NoticeSpaceXData;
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
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.pnf.dex2jar0;
import com.pnf.dex2jar2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Paging is driven by the base class through newPaging, and each row comes from item2ItemVM. The
 * model reports per-offer benefits back through onTagsReceive.
 */
public class GoodsFeedsVM extends APagingVM<GoodsTLListResponse, GoodsTLListItemData, AGoodsFeedsItemVM, GoodsFeedsModel> implements GoodsFeedsModel.OnTagsReceiverCallback, Search_v2Activity.ISearchCallbackV2 {

    /**
     * Holds the rendered item view models. getOBListField hands it to the base class, and
     * onTagsReceive walks it to attach benefits.
     */
    public OBListField list = new OBListField();

    /**
     * Holds an Android View visibility constant. It starts hidden and becomes visible only when at
     * least one notice passed its validity check.
     */
    public OBField<Integer> noticeVisible = new OBField<>(Integer.valueOf(View.GONE));

    /**
     * Replaced with a new list on each loadBannerData call in non-search mode, including when no
     * space data is available.
     */
    @UIField
    public List<NoticeData> noticeData = new ArrayList();

    public OBField<Integer> bannerVisible = new OBField<>(Integer.valueOf(View.GONE));

    /**
     * Replaced with a new list only when space data exists. It holds only banners that are valid
     * at the server time.
     */
    @UIField
    public List<GoodsFeedsBannerItemVM> bannerData = new ArrayList<>();

    public OBField<String> headerWeek = new OBField<>("");

    /**
     * Takes styled text from Html.fromHtml, or an empty string if formatting throws.
     */
    public OBField<CharSequence> headerNewGoods = new OBField<>();

    public OBField<CharSequence> headerNewCount = new OBField<>();

    /**
     * Has no initial value, so it stays null until loadBannerData runs outside search mode.
     */
    public OBField<Integer> topHintVisible = new OBField<>();

    @Override
    public OBListField getOBListField() {
        return list;
    }

    /**
     * Stays null until search is called. While it is non-empty, loadBannerData leaves notices,
     * banners and the top hint as they are.
     */
    private String query = null;

    /**
     * Looked up once from ServiceManager and used only for fetching video details when forwarding.
     */
    private VideoService videoService;

    public GoodsFeedsVM() {
        videoService = (VideoService) ServiceManager.get(VideoService.class);
        // Starts with the default tag and a null feed type. This view model is passed as the
        // model's callback, since it implements OnTagsReceiverCallback.
        setModel(new GoodsFeedsModel(HomeGoodsQueryHelper.getDefTagId(), null, this));
    }

    public void loadBannerData() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Notices and banners belong only to the plain home feed, so a search result keeps
        // whatever was shown before.
        if (TextUtils.isEmpty(query)) {
            noticeData = new ArrayList<>();

            // Reads the model's current response. With no loaded response the top hint is
            // hidden. onDataBind calls it after super.onDataBind.
            if (getModel().getData() != null && getModel().getData().getData() != null && getModel().getData().getData().todayData != null) {
                topHintVisible.set(View.VISIBLE);
            } else {
                topHintVisible.set(View.GONE);
            }

            // One server timestamp is used for every validity check, so all notices and banners
            // are judged against the same instant.
            long serverTime = TimeStampManager.getServerTime();

            HomeSpaceXData data = HomeSpaceXHelper.getData();
            if (data == null) {
                noticeVisible.set(View.GONE);
                bannerVisible.set(View.GONE);
            } else {

                if (data != null && data.notice != null && data.notice.size() > 0) {
                    for (int i = 0; i < data.notice.size(); i++) {
                        NoticeSpaceXData noticeSpaceX = data.notice.get(i);
                        // Skips expired or not-yet-valid entries. If every entry is skipped, the
                        // notice bar ends up hidden.
                        if (!noticeSpaceX.valid(serverTime)) {
                            continue;
                        }
                        NoticeData autoData = new NoticeData();
                        autoData.content = noticeSpaceX.text;
                        autoData.type = noticeSpaceX.tag;
                        autoData.jumpUrl = noticeSpaceX.url;
                        noticeData.add(autoData);
                    }
                }
                noticeVisible.set(noticeData.size() > 0 ? View.VISIBLE : View.GONE);


                bannerData = new ArrayList<>();

                if (data != null && data.banner != null && data.banner.size() > 0) {
                    for (int i = 0; i < data.banner.size(); i++) {
                        ImageJumpSpaceXData imageJumpSpaceX = data.banner.get(i);
                        if (!imageJumpSpaceX.valid(serverTime)) {
                            continue;
                        }
                        GoodsFeedsBannerItemVM autoData = new GoodsFeedsBannerItemVM();
                        autoData.imgUrl = imageJumpSpaceX.imgUrl;
                        autoData.jumpUrl = imageJumpSpaceX.jumpUrl;
                        bannerData.add(autoData);
                    }
                }
                bannerVisible.set(bannerData.size() > 0 ? View.VISIBLE : View.GONE);

                // 加载浮窗的原生数据
                PromotionManager.init_v2(data.forwardtip, data.floatingview);
            }
        }
    }

    /**
     * Runs the base binding first so the model's data is current before the header and banner
     * fields read it.
     */
    @Override
    public void onDataBind(APagingVM.Mode mode, GoodsTLListResponse t) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onDataBind(mode, t);
        // Refreshes the header on every non-load-more bind. A load-more bind still refreshes it
        // when the model holds no data yet.
        if (mode != Mode.loadMore || getModel().getData() == null) {
            if (t != null && t.getData().todayData != null) {
                // Index 0 is a blank placeholder because Calendar.DAY_OF_WEEK runs from 1 for
                // Sunday to 7 for Saturday. For example, a Monday gives 2, which picks the third
                // entry.
                String[] daysInWeek = { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (day < daysInWeek.length) {
                    headerWeek.set(daysInWeek[day]);
                } else {
                    headerWeek.set("");
                }

                // Each resource string is formatted with the count turned into a string and then
                // parsed as HTML. Any failure, such as a missing resource or a bad format, blanks
                // both header lines instead of crashing the bind.
                try {
                    headerNewGoods.set(Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.feeds_header_newgoods), t.getData().todayData.newPubOfferCount + "")));
                    headerNewCount.set(Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.feeds_header_newgoods_count), t.getData().todayData.newFeedCount + "")));
                } catch (Throwable e) {
                    headerNewGoods.set("");
                    headerNewCount.set("");
                }
            }
            // Runs whether or not today's data was present, so notices and banners still refresh
            // when the header is skipped.
            loadBannerData();
        }
    }

    @Override
    protected IPaging<GoodsTLListItemData, GoodsTLListResponse> newPaging() {
        // Paging is offset-based: each response carries the offset for the next page. A null
        // response marks the end.
        return new IPaging<GoodsTLListItemData, GoodsTLListResponse>() {

            // Starts at 0 and is overwritten by every processed response. The value -1 stops
            // paging.
            long offset = 0L;

            @Override
            public void processData(GoodsTLListResponse data) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                if (data != null) {
                    offset = data.getData().offset;
                } else {
                    // A null response sets the end-of-paging sentinel, so endPaging returns true
                    // and no further load-more is requested.
                    offset = -1;
                }
            }

            @Override
            public void processItem(GoodsTLListItemData itemData, GoodsTLListItemData lastData) {
            }

            @Override
            public String getRefreshPage() {
                return "0l";
            }

            @Override
            public String getLoadMorePage() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // Sends the offset from the last response, so load-more must follow a processed
                // page.
                return String.valueOf(offset);
            }

            @Override
            public boolean endPaging() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return offset == -1L;
            }

        };
    }

    /**
     * Replaces the whole model, so paging restarts with the new tag and feed type. The query field
     * is not touched, so banners still reload.
     */
    public void loadData(Integer tagId, Integer feedType) {
        setModel(new GoodsFeedsModel(tagId, feedType, this));
        loadData();
    }

    /**
     * Unlike search, this leaves query unchanged, so loadBannerData still rebuilds notices and
     * banners after the keyword load.
     */
    public void loadData(String keywords) {
        setModel(new GoodsFeedsModel(keywords, this));
        loadData();
    }

    @Override
    public AGoodsFeedsItemVM item2ItemVM(GoodsTLListItemData itemData) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only DYNAMIC_NEW feeds get the dynamic row. Every other feed type, including DYNAMIC, is
        // shown as a goods row.
        if (itemData.feedType == AGoodsFeedsItemVM.DYNAMIC_NEW) {
            return new GoodsFeedsDinamicItemVM(itemData);
        } else {
            return new GoodsFeedsGoodsItemVm(itemData);
        }
    }

    /**
     * 打开阿里巴巴客户端
     *
     * @param context
     */
    public void openAliApp(Activity context) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (context != null) {


            PackageManager pm;
            PackageInfo pi = null;    //指定包名的程序
            // Any exception from getPackageInfo, such as the package not being found, leaves pi
            // null, which is treated as not installed.
            try {
                pm = context.getPackageManager();
                pi = pm.getPackageInfo("com.alibaba.wireless", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the target app is missing, a toast is shown and a web page opens in a browser.
            // If no activity can handle the view intent, a second toast replaces the crash.
            if (pi == null) {
                Toast.makeText(context, "您没有安装手机阿里，即将打开阿里巴巴下载页面", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.1688.com/d.html"));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "请安装浏览器", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Launches a custom-scheme URI, and setPackage limits resolution to the installed
                // target app. An older build without a matching handler throws
                // ActivityNotFoundException, which shows a toast.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("wireless1688://ma.m.1688.com/weigong");
                intent.setData(uri);
                intent.setPackage("com.alibaba.wireless");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "请安装最新版本的阿里巴巴", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public boolean emptyHasSet() {
        return getModel().getEmptySetting() != null;
    }

    @Override
    public void onTagsReceive(TagResponse response) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Does nothing if the response is empty or the list has not been created yet.
        if (response != null && response.getData() != null && response.getData().size() != 0 && list.get() != null) {
            for (Object item : (List) list.get()) {
                // List entries wrap their view models in ViewModelPOJO. Only goods rows are
                // unwrapped and updated, and dynamic rows are skipped.
                if (item instanceof ViewModelPOJO && ((ViewModelPOJO) item).getPojo() != null) {
                    ViewModelPOJO itemVM = (ViewModelPOJO) item;
                    if (itemVM.getPojo() instanceof GoodsFeedsGoodsItemVm) {
                        GoodsFeedsGoodsItemVm vm = (GoodsFeedsGoodsItemVm) itemVM.getPojo();
                        // Looks up the benefit by the row's offerId. Offers with no entry keep any
                        // benefit they already had.
                        SingleOfferBenefit benefit = (SingleOfferBenefit) response.getData().get(((GoodsTLListItemData) vm.getData()).offerId);
                        if (benefit != null) {
                            vm.setBenefit(benefit);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void search(String query) {
        // Storing the query switches off banner reloads in loadBannerData, and getQuery reports it
        // back to the search screen.
        this.query = query;
        setModel(new GoodsFeedsModel(query, this));
        loadData();
    }

    @Override
    public String getQuery() {
        return query;
    }


    /**
     * 转发
     */

    public void forward(final Activity activity, final AGoodsFeedsItemVM itemVM, final int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        //视频的处理
        if (((GoodsTLListItemData) itemVM.getData()).mediaType == AGoodsFeedsItemVM.TYPE_VIDEO) {
            // Video feeds skip the re-forward confirmation. They first fetch a playable URL and
            // only open the share screen once it arrives.
            videoService.getVideoDetailMicroSupply(((GoodsTLListItemData) itemVM.getData()).videoId, new VideoResponseListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData) {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    // Any status other than success is treated as the video still being
                    // transcoded, and only a toast is shown.
                    int status = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getStatus();
                    if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String mp4Urls = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getMp4Urls();
                        // Prefers the MP4 path parsed from the JSON field, and falls back to the
                        // real-time URL when that parse yields nothing.
                        String url = VideoUtils.getPathByJson(mp4Urls);
                        if (TextUtils.isEmpty(url)) {
                            url = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getRealTimeUrl();
                        }

                        // With neither URL available, a toast is shown and the share screen is not
                        // opened.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        } else {
                            ShareActivity.startVideoShareActivity(activity, url, new ShareArgs(((GoodsTLListItemData) itemVM.getData()).feedId, ((GoodsTLListItemData) itemVM.getData()).feedType, position, 0));
                        }
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData taobaoSvideoGetVideoDetailResponseData) {

                }
            });
        } else if (((GoodsTLListItemData) itemVM.getData()).beForwarded) {
            // An item that was already forwarded needs a confirmation before sharing again. Only
            // the positive button continues to shareForward.
            CustomDialog.showDialog(activity, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    shareForward(activity, itemVM, position);
                }
            });
        } else {
            shareForward(activity, itemVM, position);
        }
    }

    private void shareForward(Activity activity, AGoodsFeedsItemVM itemVM, int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Sends no images when the list is null, or when a non-dynamic feed has more than nine
        // images. For example, a goods feed with 12 images shares text and offer id only, while a
        // dynamic feed with 12 images passes them all.
        if (((GoodsTLListItemData) itemVM.getData()).images == null || (((GoodsTLListItemData) itemVM.getData()).feedType != AGoodsFeedsItemVM.DYNAMIC && ((GoodsTLListItemData) itemVM.getData()).feedType != AGoodsFeedsItemVM.DYNAMIC_NEW && ((GoodsTLListItemData) itemVM.getData()).images.size() > 9)) {
            ShareActivity.startPicShareActivity(activity, ((GoodsTLListItemData) itemVM.getData()).description, null, String.valueOf(((GoodsTLListItemData) itemVM.getData()).offerId), new ShareArgs(((GoodsTLListItemData) itemVM.getData()).feedId, ((GoodsTLListItemData) itemVM.getData()).feedType, position, 0));
        } else {
            ShareArgs shareArgs = new ShareArgs(((GoodsTLListItemData) itemVM.getData()).feedId, ((GoodsTLListItemData) itemVM.getData()).feedType, position, 0);
            // Only this branch marks dynamic feeds. A dynamic feed with a null image list goes
            // through the first branch without isDynamic set.
            if (((GoodsTLListItemData) itemVM.getData()).feedType == AGoodsFeedsItemVM.DYNAMIC || ((GoodsTLListItemData) itemVM.getData()).feedType == AGoodsFeedsItemVM.DYNAMIC_NEW) {
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(activity, ((GoodsTLListItemData) itemVM.getData()).description, ((GoodsTLListItemData) itemVM.getData()).images, String.valueOf(((GoodsTLListItemData) itemVM.getData()).offerId), shareArgs);
        }
    }

    public void launchDetail(Activity context, AGoodsFeedsItemVM itemViewModel) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (itemViewModel != null) {
            // GOODS and DYNAMIC feeds open the offer detail, keyed by offerId as a string. Other
            // feed types choose their screen by media type.
            if (((GoodsTLListItemData) itemViewModel.getData()).feedType == AGoodsFeedsItemVM.GOODS || ((GoodsTLListItemData) itemViewModel.getData()).feedType == AGoodsFeedsItemVM.DYNAMIC) {
                Intent intent = new Intent(context, OfferDetailActivity.class);
                intent.putExtra("offerId", String.valueOf(((GoodsTLListItemData) itemViewModel.getData()).offerId));
                context.startActivity(intent);
            } else {
                // A media type other than picture or video opens nothing.
                if (((GoodsTLListItemData) itemViewModel.getData()).mediaType == AGoodsFeedsItemVM.TYPE_PICTURE) {
                    DynamicDetailTextActivity.launch(context, ((GoodsTLListItemData) itemViewModel.getData()).feedId, ((GoodsTLListItemData) itemViewModel.getData()).feedType);
                } else if (((GoodsTLListItemData) itemViewModel.getData()).mediaType == AGoodsFeedsItemVM.TYPE_VIDEO) {
                    DynamicDetailVideoActivity.launch(context, ((GoodsTLListItemData) itemViewModel.getData()).feedId, ((GoodsTLListItemData) itemViewModel.getData()).videoId, ((GoodsTLListItemData) itemViewModel.getData()).feedType);
                }
            }
        }
    }

    /**
     * Adapts one notice for NoticeView. Its fields are copied from a NoticeSpaceXData's text, tag
     * and url in loadBannerData.
     */
    public static class NoticeData implements NoticeView.TSSyncModel {

        public String content;

        public String type;

        public String jumpUrl;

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
     * 点赞
     */
    public void actionPraise(Activity activity, final AGoodsFeedsItemVM itemVM, final FeedsHelper.IPraiseCallback callback) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        // Only dynamic rows can be praised. For any other item view model the call does nothing,
        // and the callback is never invoked.
        if (itemVM instanceof GoodsFeedsDinamicItemVM) {
            final GoodsFeedsDinamicItemVM dinamicItemVM = (GoodsFeedsDinamicItemVM) itemVM;
            // Toggles the current state: a praised item is unpraised and the reverse, and the
            // click is logged under a matching event name.
            final boolean isPraise = !((GoodsTLListItemData) itemVM.getData()).bePraised;
            if (isPraise) {
                UTLog.pageButtonClick("home_feed_like");
            } else {
                UTLog.pageButtonClick("home_feed_unlike");
            }

            // Updates the row at once, before the request, using the count stored in the item
            // data.
            dinamicItemVM.setPraise(isPraise, ((GoodsTLListItemData) itemVM.getData()).praiseCount);

            FeedsHelper.IPraiseCallback wrapCallback = new FeedsHelper.IPraiseCallback() {
                @Override
                public void onPraiseAnim() {
                    callback.onPraiseAnim();
                }

                @Override
                public void onSuccess(FeedsPraiseResponseData data) {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    // The caller is notified first. The row then takes the server's count, and a
                    // null response keeps the earlier update.
                    callback.onSuccess(data);
                    if (data != null) {
                        dinamicItemVM.setPraise(isPraise, data.praiseCount);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    callback.onFail(code, msg);
                    // Reverts the row to the opposite state, using the count currently in the item
                    // data.
                    dinamicItemVM.setPraise(!isPraise, ((GoodsTLListItemData) itemVM.getData()).praiseCount);
                }
            };

            FeedsHelper.actionPraise(activity, "feed", String.valueOf(((GoodsTLListItemData) itemVM.getData()).feedId), isPraise, wrapCallback);

            // The caller's animation is started right after the request is sent, and only when
            // praising.
            if (isPraise) {
                callback.onPraiseAnim();
            }
        }
    }

    @Override
    public boolean emptyData() {
        // Counts as empty when the response, its data, or its feed list is missing, or when the
        // feed list has no items.
        return getModel().getData() == null || getModel().getData().getData() == null || getModel().getData().getData().feedList == null || getModel().getData().getData().feedList.size() == 0;
    }
}

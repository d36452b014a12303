/*
 * Shows one feed post's detail, loaded by an mtop request keyed on the feed id, and plays its
 * video inline in a texture view. The feed id and type come from intent extras, which are read in
 * onCreate as numbers or, failing that, as strings. Clicks, list-item taps, load, refresh and
 * error notices arrive as EventBus events, registered between onCreate and onDestroy. They are
 * routed to supplier, chat, share, praise, offer-detail or video actions. Inline playback shares
 * the player with the isInit, needOpen and path fields: the first play tap builds the player, its
 * surface callback opens the video once, and resetVideo returns the screen to the cover image.
 */
package com.alibaba.wireless.microsupply.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.feed.model.DynamicDetailModel;
import com.alibaba.wireless.microsupply.feed.model.FeedDetailResponse;
import com.alibaba.wireless.microsupply.business.dynamic.model.GoodsDynamicModel;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.av.ui.view.VideoViewNoNoSeekBar;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class DynamicDetailVideoActivity extends BaseTitleActivity {

    /**
     * Extra keys shared by launch and initViews; the same names are looked up when the extras
     * arrive as strings.
     */
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_FEED_TYPE = "feedType";

    /**
     * Created lazily by getDomainModel; the click handlers read its path, coverImage,
     * authorLoginId and dynamicDetailUIModel fields.
     */
    private DynamicDetailModel dynamicDetailModel;

    /**
     * Set only by initViews; both stay 0 if parsing the extras throws.
     */
    private long feedId;
    private int feedType;

    /**
     * Puts the ids as numeric extras, so initViews takes its first path and needs no string
     * parsing.
     */
    public static void launch(Activity activity, long feedId, long videoId, int feedType) {
        Intent intent = new Intent(activity, DynamicDetailVideoActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        intent.putExtra(KEY_FEED_TYPE, feedType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads intent extras, so it can run before the content view is set.
        initViews();
        setContentView(R.layout.activity_dynamic_detail_video);
        // greenrobot EventBus throws when an already registered subscriber registers again, hence
        // the check; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the feed id again as a page property on every resume, e.g. feedId 12345 becomes
        // the string "12345".
        Map<String, String> properties = new HashMap<>();
        properties.put("feedId", "" + feedId);
        UTLog.pageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "动态详情";
    }

    private void initViews() {
        // Defaults used when the extras are missing; -1 means no numeric id was found.
        int type = 0;
        long id = -1;
        try {
            // A missing extra, or one that is not a long, yields the default -1, which sends
            // control to the string fallback below.
            id = getIntent().getLongExtra(KEY_FEED_ID, -1);
            type = getIntent().getIntExtra(KEY_FEED_TYPE, AGoodsFeedsItemVM.DYNAMIC_NEW);
        } catch (Exception e) {

        }
        try {
            // the extras may also arrive as strings (e.g. from a link)
            if (id == -1) {
                // Example: a feedId string "12345" with no feedType gives id 12345 and type
                // DYNAMIC_NEW; a non-numeric id throws before the fields are assigned, leaving
                // both at 0.
                String feed = getIntent().getStringExtra(KEY_FEED_ID);
                String feedT = getIntent().getStringExtra(KEY_FEED_TYPE);
                if (TextUtils.isEmpty(feedT)) {
                    feedT = String.valueOf(AGoodsFeedsItemVM.DYNAMIC_NEW);
                }
                if (!TextUtils.isEmpty(feed) && !TextUtils.isEmpty(feedT)) {
                    id = Long.parseLong(feed);
                    type = Integer.parseInt(feedT);
                }
            }
            feedId = id;
            feedType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and reused; feedId is copied into the request at this point, so initViews
        // must already have set it.
        if (dynamicDetailModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.feed.detail");
            mtopApi.responseClass = FeedDetailResponse.class;
            mtopApi.put("feedId", feedId);
            dynamicDetailModel = new DynamicDetailModel(mtopApi);
        }
        return dynamicDetailModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // Both load actions post RESET on the view model's own bus, which is separate from the
        // default bus this activity listens on.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            dynamicDetailModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        }
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (dynamicDetailModel != null) {
                dynamicDetailModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }

        }
    }

    /**
     * 错误处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        // Concatenating with "" turns a null message into the text "null"; confirming the dialog
        // closes the page.
        CustomDialog.showSingleButtonDialog(this, "" + dataErrorEvent.getErrMsg(), "知道了", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only events without an XPath are handled here, and they are told apart by the id of the
        // clicked view.
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.btn_supplier_offer_detail) {
                gotoSupplierDdetail();
            } else if (id == R.id.btn_ww_offer_detail) {
                UTLog.pageButtonClick("moment_wangwwang");
                WXHelper.startWWTalkingPage(dynamicDetailModel.authorLoginId, "cyb_MomentDetail");
            } else if (id == R.id.btn_submit_offer_detail) {
                Map<String, String> properties = new HashMap<>();
                properties.put("feedId", "" + feedId);
                UTLog.pageButtonClickExt("momentdetail_share", properties);
                // needCoupon is passed as -1; transmit drops the request when the video path is
                // empty.
                transmit(dynamicDetailModel.path, dynamicDetailModel.coverImage, feedId, feedType, -1);
            }
            // Checked apart from the chain above, so the play, video and praise ids are matched
            // here.
            if (id == R.id.play) {
                // The texture view is looked up in the play button's grandparent, the container
                // that holds both views.
                android.view.View parent = (android.view.View) clickEvent.getSource().getParent().getParent();
                TextureView tBEmbededViewVideo = (TextureView) parent.findViewById(R.id.ttv_dynamic_video_view);
                if (dynamicDetailModel.dynamicDetailUIModel.videoId == 0) {
                    ToastUtil.showToast("当前视频不存在！");
                    return;
                }
                // No player yet: take the path from the model, hide the cover and play button, and
                // build the player; needOpen lets the surface callback open the video.
                if (tBEmbededVideo == null) {
                    path = dynamicDetailModel.path;
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showToast("视频获取失败,当前视频不存在！");
                        return;
                    }
                    setInvisiable();
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                    needOpen = true;
                    init(tBEmbededViewVideo, path);
                } else {
                    // A player already exists, so the tap pauses, resumes, restarts or reports an
                    // error, depending on its state.
                    changeVideoStatus();
                }
            } else if (id == R.id.ttv_dynamic_video_view && tBEmbededVideo != null) {
                if (tBEmbededVideo.isPaused()) {
                    tBEmbededVideo.start();
                    setInvisiable();
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                } else if (tBEmbededVideo.isCompletion()) {
                    tBEmbededVideo.restart();
                    setInvisiable();
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                } else if (tBEmbededVideo.isErrorOrIdle()) {
                    setInvisiable();
                    findViewById(R.id.play).setVisibility(android.view.View.VISIBLE);
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                    ToastUtil.showToast("视频解析失败");
                } else {
                    // While playing, the inline player is released and the same path opens in
                    // VideoPlayActivity, with an empty string if no path was stored.
                    resetVideo();
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", !TextUtils.isEmpty(path) ? path : "");
                    startActivity(intent);
                }
            } else if (id == R.id.ll_praise_offer_detail) {
                onPraiseClick();
            }
        }
    }

    /**
     * Goes through getDomainModel so the model is created if it is still null.
     */
    private void onPraiseClick() {
        ((DynamicDetailModel) getDomainModel()).actionPraise(this, feedId);
    }

    /**
     * Drops the player and both flags, then shows the cover, the play icon (restored from the
     * refresh icon set on completion) and the video view; does nothing when no player exists.
     */
    private void resetVideo() {
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
            tBEmbededVideo = null;
            isInit = false;
            needOpen = false;
            setInvisiable();
            findViewById(R.id.tv_video_bkg).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.play).setBackgroundResource(R.drawable.icon_video_play);
            findViewById(R.id.play).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Returns without sharing on an empty path; the description falls back to an empty string when
     * the UI model is null.
     */
    private void transmit(String path, String coverImage, long feedId, int feedType, int needCoupon) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("视频获取失败,当前视频不存在！");
            return;
        }
        ShareActivity.startVideoShareActivity(this, path, dynamicDetailModel.dynamicDetailUIModel != null ? dynamicDetailModel.dynamicDetailUIModel.description : "", coverImage, new ShareArgs(feedId, feedType, needCoupon, 3));
    }

    private void gotoSupplierDdetail() {
        // Opens the supplier page for the post's author, passed as loginId.
        Intent intent = new Intent(mActivity, SupplierDetailActivity.class);
        intent.putExtra("loginId", dynamicDetailModel.authorLoginId);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        // The adapter's item is cast to GoodsDynamicModel; only offer statuses 0, 1 and 2 open the
        // offer detail, and other statuses are ignored. The id is sent as a string, e.g. 98765
        // becomes "98765".
        GoodsDynamicModel itemData = (GoodsDynamicModel) clickEvent.getListAdapter().getItemData();
        if (itemData != null) {
            int offerStatus = itemData.offerStatus;
            if (offerStatus == 0
                    || offerStatus == 1
                    || offerStatus == 2) {
                Intent intent = new Intent(this, OfferDetailActivity.class);
                intent.putExtra("offerId", String.valueOf(itemData.offerId));
                startActivity(intent);
            }
        }

    }

    /**
     * Null when no inline player exists; set by init and cleared by resetVideo.
     */
    private VideoViewNoNoSeekBar tBEmbededVideo;

    /**
     * True once the video has been opened on the current player.
     */
    private boolean isInit;
    /**
     * True while a play tap waits for the surface callback to open the video.
     */
    private boolean needOpen;
    /**
     * Path last used for inline playback, reused when switching to full screen.
     */
    private String path;

    public void init(final TextureView ttVideoView, String path) {
        if (ttVideoView == null) {
            return;
        }
        // Stops any earlier player before replacing it.
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
        }
        tBEmbededVideo = new VideoViewNoNoSeekBar(ttVideoView);
        tBEmbededVideo.setVideoPath(path);
        tBEmbededVideo.setLooping(false);
        // Starts muted and plays once rather than looping.
        tBEmbededVideo.setMute(true);
        tBEmbededVideo.setOnTSurfaceCreatedListener(new VideoViewNoNoSeekBar.OnTSurfaceCreatedListener() {
            @Override
            public void OnSurfaceCreated() {
                // Opens the video only on the first surface callback after a play tap; any other
                // callback, such as the surface being created again, resets to the cover.
                if (!isInit && needOpen) {
                    tBEmbededVideo.openVideo(DynamicDetailVideoActivity.this);
                    isInit = true;
                    needOpen = false;
                } else {
                    resetVideo();
                }
            }
        });
        tBEmbededVideo.setOnTCompletionListener(new VideoViewNoNoSeekBar.OnTCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion the play button switches to the refresh icon; the next tap then
                // hits the isCompletion branch and restarts.
                android.view.View parent = (android.view.View) ttVideoView.getParent();
                if (parent != null) {
                    parent.findViewById(R.id.play).setBackgroundResource(R.drawable.refresh);
                    parent.findViewById(R.id.play).setVisibility(android.view.View.VISIBLE);
                }
            }
        });
        // When the texture already has a surface, it is passed straight to the player along with
        // the view's size.
        if (ttVideoView.isAvailable()) {
            tBEmbededVideo.onSurfaceTextureAvailable(ttVideoView.getSurfaceTexture()
                    , ttVideoView.getWidth()
                    , ttVideoView.getHeight());
        }
    }

    /**
     * Branch order: paused resumes, playing pauses and shows the play button, completed restarts,
     * and error or idle shows the play button with a toast; any other state does nothing.
     */
    private void changeVideoStatus() {
        if (tBEmbededVideo != null) {
            if (tBEmbededVideo.isPaused()) {
                tBEmbededVideo.start();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
            } else if (tBEmbededVideo.isPlaying()) {
                tBEmbededVideo.pause();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                findViewById(R.id.play).setVisibility(android.view.View.VISIBLE);
            } else if (tBEmbededVideo.isCompletion()) {
                tBEmbededVideo.restart();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
            } else if (tBEmbededVideo.isErrorOrIdle()) {
                setInvisiable();
                findViewById(R.id.play).setVisibility(android.view.View.VISIBLE);
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.VISIBLE);
                ToastUtil.showToast("视频解析失败");
            }
        }
    }

    /**
     * Hides the play button, cover and video view; callers then show again only what their state
     * needs.
     */
    private void setInvisiable() {
        findViewById(R.id.play).setVisibility(android.view.View.INVISIBLE);
        findViewById(R.id.tv_video_bkg).setVisibility(android.view.View.INVISIBLE);
        findViewById(R.id.ttv_dynamic_video_view).setVisibility(android.view.View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only REFRESH is handled; other drag actions are ignored.
        switch (event.getAction()) {
            case REFRESH:
                refresh();
                break;
        }
    }

    private void refresh() {
        // Reloads with loadData(false) only once the model exists.
        if (dynamicDetailModel != null) {
            loadData(false);
        }
    }

}

/*
 * Shows a feed's detail page with an inline video player, a share action and links to the author,
 * chat and offers. initViews reads the feed id and type from the launch intent, and getDomainModel
 * captures that id in a lazily built detail request. The class registers with the default EventBus
 * in onCreate and unregisters in onDestroy; clicks, list taps, errors, loads and pull-to-refresh
 * all arrive as bus events. A first play tap fetches the video URL and builds the player in init.
 * Later taps act on that player, and resetVideo clears the player, isInit and needOpen together.
 */
package com.alibaba.wireless.microsupply.business.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.dynamic.model.DynamicDetailModel;
import com.alibaba.wireless.microsupply.business.dynamic.model.FeedDetailResponse;
import com.alibaba.wireless.microsupply.business.dynamic.model.GoodsDynamicModel;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.av.ui.view.VideoViewNoNoSeekBar;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DynamicDetailVideoActivity extends BaseTitleActivity {

    /**
     * Extra keys; feedId and feedType may arrive either as typed long/int extras or as strings,
     * and initViews accepts both.
     */
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_FEED_TYPE = "feedType";
    public static final String KEY_VIDEO_ID = "videoId";

    private DynamicDetailModel dynamicDetailModel;
    private long feedId;
    private int feedType;
    /**
     * Set once the player has opened after its surface was created; cleared by resetVideo so the
     * next surface event opens again.
     */
    private boolean isInit;
    /**
     * Raised only after a play URL was resolved, so the surface-created callback opens the video
     * at most once per successful lookup.
     */
    private boolean needOpen;
    private VideoService videoService = (VideoService) ServiceManager.get(VideoService.class);
    /**
     * Last URL resolved by a play click, also handed to the full-screen player.
     */
    private String path;
    /**
     * Null means no inline player yet: a play tap then fetches the URL, while a non-null player
     * makes play taps toggle its state.
     */
    private VideoViewNoNoSeekBar tBEmbededVideo;


    /**
     * Puts the ids as typed long/int extras, which initViews reads first.
     */
    public static void launch(Activity from, long feedId, long videoId, int feedType) {
        Intent intent = new Intent(from, DynamicDetailVideoActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        intent.putExtra(KEY_FEED_TYPE, feedType);
        from.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feed id and type are read before anything else in onCreate so getDomainModel, which
        // captures feedId, sees the intent value rather than the default 0.
        initViews();
        setContentView(R.layout.activity_dynamic_detail_video);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Typed extras win; if feedId is still -1 (absent or not a long), string extras are parsed
     * instead. Example: feedId "123" with no feedType gives feedId 123 and feedType DYNAMIC_NEW.
     */
    private void initViews() {
        long fromFeedId = -1L;
        int fromFeedType = 0;
        try {
            fromFeedId = getIntent().getLongExtra(KEY_FEED_ID, -1L);
            fromFeedType = getIntent().getIntExtra(KEY_FEED_TYPE, AGoodsFeedsItemVM.DYNAMIC_NEW);
        } catch (Exception e) {

        }
        try {
            if (fromFeedId == -1L) {
                String feedIdStr = getIntent().getStringExtra(KEY_FEED_ID);
                String feedTypeStr = getIntent().getStringExtra(KEY_FEED_TYPE);
                // A missing type string defaults to DYNAMIC_NEW, so only the id string decides
                // whether parsing happens.
                if (TextUtils.isEmpty(feedTypeStr)) {
                    feedTypeStr = String.valueOf(AGoodsFeedsItemVM.DYNAMIC_NEW);
                }
                if (!TextUtils.isEmpty(feedIdStr) && !TextUtils.isEmpty(feedTypeStr)) {
                    fromFeedId = Long.parseLong(feedIdStr);
                    fromFeedType = Integer.parseInt(feedTypeStr);
                }
            }
            // Fields are assigned only after both parses, so a NumberFormatException leaves feedId
            // and feedType at their defaults instead of half set.
            feedId = fromFeedId;
            feedType = fromFeedType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "动态详情";
    }

    /**
     * Built once; feedId is read on the first call only, so later changes to it do not alter the
     * request.
     */
    @Override
    protected IDomainModel getDomainModel() {
        if (dynamicDetailModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.feed.detail");
            api.responseClass = FeedDetailResponse.class;
            api.put("feedId", feedId);
            dynamicDetailModel = new DynamicDetailModel(api);
        }
        return dynamicDetailModel;
    }

    /**
     * After a load or load-more, a RESET RefreshEvent goes to the view model's own bus rather than
     * the activity's.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            dynamicDetailModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        }
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (dynamicDetailModel != null) {
                dynamicDetailModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    /**
     * Runs the base handler, then shows a one-button dialog with the error message; confirming it
     * finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        super.onEvent(errorEvent);
        CustomDialog.showSingleButtonDialog(this, "" + errorEvent.getErrMsg(), "知道了", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                finish();
            }
        });
    }

    /**
     * Handles only clicks without an xpath and dispatches on the source view id; the play and
     * video-surface ids are checked in a second chain after the button ids.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.btn_supplier_offer_detail) {
                gotoSupplierDdetail();
            } else if (id == R.id.btn_ww_offer_detail) {
                UTLog.pageButtonClick("moment_wangwwang");
                WXHelper.startWWTalkingPage(dynamicDetailModel.authorLoginId, "cyb_MomentDetail");
            } else if (id == R.id.btn_submit_offer_detail) {
                transmit(dynamicDetailModel.dynamicDetailUIModel.videoId, feedId, feedType, -1);
            }
            if (id == R.id.play) {
                // The TextureView is looked up from the play button's grandparent, so this depends
                // on that layout nesting.
                final View root = (View) clickEvent.getSource().getParent().getParent();
                final TextureView bindVideo = (TextureView) root.findViewById(R.id.ttv_dynamic_video_view);
                // A videoId of 0 is treated as no video.
                if (dynamicDetailModel.dynamicDetailUIModel.videoId == 0) {
                    ToastUtil.showToast("当前视频不存在！");
                } else if (tBEmbededVideo == null) {
                    videoService.getVideoDetailMicroSupply(dynamicDetailModel.dynamicDetailUIModel.videoId, new VideoResponseListener() {
                        @Override
                        public void onProgress(String format, int currentPosition, int totalDuration) {

                        }

                        @Override
                        public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
                            int status = data.getData().getStatus();
                            if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                                String paths = data.getData().getMp4Urls();
                                // Prefers a URL taken from the mp4 JSON and falls back to the
                                // real-time URL when that yields nothing.
                                path = VideoUtils.getPathByJson(paths);
                                if (TextUtils.isEmpty(path)) {
                                    path = data.getData().getRealTimeUrl();
                                }
                                if (TextUtils.isEmpty(path)) {
                                    ToastUtil.showToast("视频获取失败,当前视频不存在！");
                                } else {
                                    // needOpen is set before init so the surface-created callback
                                    // opens the video.
                                    setInvisiable();
                                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                                    needOpen = true;
                                    init(bindVideo, path);
                                }
                            } else if (status == VideoResponseStatusConstant.STATUS_WAIT_REVERSE) {
                                ToastUtil.showToast("视频等待转码，请稍后再试！");
                            } else if (status == VideoResponseStatusConstant.STATUS_REVERSING) {
                                ToastUtil.showToast("视频正在转码中，请稍后再试！");
                            } else if (status == VideoResponseStatusConstant.STATUS_REVERSE_RATE_FAILED) {
                                ToastUtil.showToast("视频转码成功！");
                            } else if (status == VideoResponseStatusConstant.STATUS_WAIT_CHECK) {
                                ToastUtil.showToast("视频转码失败！");
                            } else if (status == VideoResponseStatusConstant.STATUS_CHECK_FILED) {
                                ToastUtil.showToast("视频审核不通过！");
                            }
                        }

                        @Override
                        public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData data) {

                        }
                    });
                } else {
                    changeVideoStatus();
                }
            } else if (id == R.id.ttv_dynamic_video_view && tBEmbededVideo != null) {
                if (tBEmbededVideo.isPaused()) {
                    tBEmbededVideo.start();
                    setInvisiable();
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                } else if (tBEmbededVideo.isCompletion()) {
                    tBEmbededVideo.restart();
                    setInvisiable();
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                } else if (tBEmbededVideo.isErrorOrIdle()) {
                    setInvisiable();
                    findViewById(R.id.play).setVisibility(View.VISIBLE);
                    findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                    ToastUtil.showToast("视频解析失败");
                } else {
                    // Any other state stops the inline player before full-screen playback starts,
                    // passing path or an empty string.
                    resetVideo();
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", TextUtils.isEmpty(path) ? "" : path);
                    startActivity(intent);
                }
            } else if (id == R.id.ll_praise_offer_detail) {
                onPraiseClick();
            }
        }
    }

    /**
     * Goes through getDomainModel so the model exists even if no load has built it yet.
     */
    private void onPraiseClick() {
        ((DynamicDetailModel)getDomainModel()).actionPraise(this, feedId);
    }


    /**
     * Stopping and dropping the player and clearing both flags makes the next play tap fetch the
     * URL again; the overlay returns to the background and a play icon.
     */
    private void resetVideo() {
        if (tBEmbededVideo != null) {
            tBEmbededVideo.stopVideo();
            tBEmbededVideo = null;
            isInit = false;
            needOpen = false;
            setInvisiable();
            findViewById(R.id.tv_video_bkg).setVisibility(View.VISIBLE);
            findViewById(R.id.play).setBackgroundResource(R.drawable.icon_video_play);
            findViewById(R.id.play).setVisibility(View.VISIBLE);
            findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the share URL the same way a play tap does, then opens the share screen with
     * ShareArgs(feedId, feedType, position, 3). A videoId of 0 does nothing, and every non-success
     * status shows one toast.
     */
    private void transmit(long videoId, final long feedId, final int feedType, final int position) {
        if (videoId != 0) {
            videoService.getVideoDetailMicroSupply(videoId, new VideoResponseListener() {
                @Override
                public void onProgress(String format, int currentPosition, int totalDuration) {

                }

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData data) {
                    int status = data.getData().getStatus();
                    if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String paths = data.getData().getMp4Urls();
                        String path = VideoUtils.getPathByJson(paths);
                        if (TextUtils.isEmpty(path)) {
                            path = data.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                        } else {
                            ShareActivity.startVideoShareActivity(DynamicDetailVideoActivity.this, path, new ShareArgs(feedId, feedType, position, 3));
                        }
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData data) {

                }
            });
        }
    }

    /**
     * Opens the supplier page for the feed author's login id.
     */
    private void gotoSupplierDdetail() {
        Intent intent = new Intent(mActivity, SupplierDetailActivity.class);
        intent.putExtra("loginId", dynamicDetailModel.authorLoginId);
        startActivity(intent);
    }

    /**
     * Opens the offer page only for offerStatus 0, 1 or 2, passing offerId as a string; other
     * statuses and null items are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        GoodsDynamicModel model = (GoodsDynamicModel) listItemClickEvent.getListAdapter().getItemData();
        if (model != null) {
            int offerStatus = model.offerStatus;
            if (offerStatus == 0 || offerStatus == 1 || offerStatus == 2) {
                Intent intent = new Intent(this, OfferDetailActivity.class);
                intent.putExtra("offerId", String.valueOf(model.offerId));
                startActivity(intent);
            }
        }
    }

    /**
     * Replaces any existing player with a new muted, non-looping one bound to the given
     * TextureView.
     */
    public void init(final TextureView bindVideo, final String path) {
        if (bindVideo != null) {
            if (tBEmbededVideo != null) {
                tBEmbededVideo.stopVideo();
            }
            tBEmbededVideo = new VideoViewNoNoSeekBar(bindVideo);
            tBEmbededVideo.setVideoPath(path);
            tBEmbededVideo.setLooping(false);
            tBEmbededVideo.setMute(true);
            tBEmbededVideo.setOnTSurfaceCreatedListener(new VideoViewNoNoSeekBar.OnTSurfaceCreatedListener() {
                @Override
                public void OnSurfaceCreated() {
                    // Only the first surface creation after a successful lookup opens the video; a
                    // later one, with isInit already true, resets the player instead.
                    if (isInit == false && needOpen == true) {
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
                    // On completion, the play button is found through the TextureView's parent and
                    // switched to the refresh icon.
                    View view = (View) bindVideo.getParent();
                    if (view != null) {
                        view.findViewById(R.id.play).setBackgroundResource(R.drawable.refresh);
                        view.findViewById(R.id.play).setVisibility(View.VISIBLE);
                    }
                }
            });
            // TextureView reports surface availability only once, so an already-available surface
            // is passed to the player directly.
            if (bindVideo.isAvailable()) {
                tBEmbededVideo.onSurfaceTextureAvailable(bindVideo.getSurfaceTexture(), bindVideo.getWidth(), bindVideo.getHeight());
            }
        }
    }

    /**
     * Checks paused before playing before completed before error or idle; pausing also shows the
     * play button.
     */
    private void changeVideoStatus() {
        if (tBEmbededVideo != null) {
            if (tBEmbededVideo.isPaused()) {
                tBEmbededVideo.start();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
            } else if (tBEmbededVideo.isPlaying()) {
                tBEmbededVideo.pause();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                findViewById(R.id.play).setVisibility(View.VISIBLE);
            } else if (tBEmbededVideo.isCompletion()) {
                tBEmbededVideo.restart();
                setInvisiable();
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
            } else if (tBEmbededVideo.isErrorOrIdle()) {
                setInvisiable();
                findViewById(R.id.play).setVisibility(View.VISIBLE);
                findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.VISIBLE);
                ToastUtil.showToast("视频解析失败");
            }
        }
    }

    /**
     * Hides the play button, background and video view together; each caller then shows again only
     * the views it needs.
     */
    private void setInvisiable() {
        findViewById(R.id.play).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_video_bkg).setVisibility(View.INVISIBLE);
        findViewById(R.id.ttv_dynamic_video_view).setVisibility(View.INVISIBLE);
    }

    /**
     * Only the REFRESH action is handled.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                refresh();
                break;
        }
    }

    /**
     * Reloads only when the model already exists.
     */
    private void refresh() {
        if (dynamicDetailModel != null) {
            loadData(false);
        }
    }
}

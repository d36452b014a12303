/*
 * Plays one short video clip together with a bar for its linked offer, inside full-screen frames
 * and a pop-up layer. onCreate registers a frame factory and builds the views, then reads the
 * streamer, clip, offer and play-URL extras and requests the page data. When the data arrives, it
 * is stored in SliceDataManager, broadcast as events and handed to updateSliceInfo, which starts
 * playback and builds the offer bar. Player callbacks and button clicks switch among the replay
 * panel, the retry panel, the controller and the offer bar. onPause, onResume and onDestroy pause,
 * restart and release the player and the frames.
 */
package com.alibaba.wireless.live.business.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.frame.slice.SliceFrameProvider;
import com.alibaba.wireless.live.frame.slice.SliceTopFrame;
import com.alibaba.wireless.live.util.SliceDataManager;
import com.alibaba.wireless.live.view.ControllerHolderHelper;
import com.alibaba.wireless.live.view.OfferClickListener;
import com.alibaba.wireless.live.view.OneOfferItemContainer;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.login4android.Login;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SliceActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    private TaoLiveVideoView mTaoVideoView;
    private static final String TAG = "SliceVideo";
    private PlayerController mPlayerController;
    private View mControllerView;
    private ViewGroup sliceFrameContainer;

    private RelativeLayout mRootView;
    private String loginId;
    private String videoId;
    private String offerId;
    private String playUrl;
    private boolean mNeedResume = false;

    private LinearLayout mLlReplay;
    private LinearLayout mLlRetry;

    private LiveSliceData mSliceItem;
    private ViewGroup firstLay;

    private OneOfferItemContainer oneOfferItemContainer;
    private CanvasLayout mPopCanvas;
    protected PopFrame popFrame;
    List<IFrame> frames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "sliceTop" factory is registered before initAll asks SliceFrameProvider for the
        // slice frames. Each creation of this activity registers it again under the same key.
        initFrame();
        super.onCreate(savedInstanceState);
        initAll();
        // pop_canvas exists only after initAll has set the content view, so this lookup must come
        // after it.
        mPopCanvas = (CanvasLayout) findViewById(R.id.pop_canvas);
        popFrame = new PopFrame(this, false, true);
        popFrame.setScene(4);
        popFrame.onCreateView(mPopCanvas);
        // The entry time is stored statically on PopFrame, using server time rather than the
        // device clock.
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
    }

    private static void initFrame() {

        SliceFrameProvider.register("sliceTop", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean interactive) {
                return new SliceTopFrame(activity, interactive, true);
            }
        });

    }

    private void initAll() {
        // The screen stays on and the status bar is hidden for the whole time the clip is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_slice);
        mRootView = (RelativeLayout) this.findViewById(R.id.live_slice_root);
        mControllerView = this.findViewById(R.id.controller_root);
        sliceFrameContainer = (ViewGroup) this.findViewById(R.id.slice_frame_container);
        // The provider may return null. Each returned frame inflates into slice_frame_container
        // and is destroyed again in onDestroy.
        frames = SliceFrameProvider.getSliceFrames(this, false);
        if (frames != null) {
            for (IFrame frame : frames) {
                frame.onCreateView(sliceFrameContainer);
            }
        }
        // initVideoView needs mRootView, assigned above, because it finds the panels there and
        // inserts the player into it.
        initVideoView();

        Intent intent = getIntent();
        loginId = intent.getStringExtra("streamerLoginId");

        // The id may arrive URL-encoded several times; decode at most three times
        int i = 3;
        // The loop stops as soon as decoding no longer changes the string. For example, "a%2540b"
        // becomes "a%40b", then "a@b"; on the third pass nothing changes and it breaks.
        while (!TextUtils.isEmpty(loginId) && i > 0) {
            String temp = URLDecoder.decode(loginId);
            if (loginId.equals(temp)) {
                break;
            }
            loginId = temp;
            i--;
        }
        videoId = intent.getStringExtra("shortVideoId");
        offerId = intent.getStringExtra("offerId");
        playUrl = intent.getStringExtra("playUrl");
        // The play URL is read from the field inside loadData, so it must be assigned before this
        // call.
        loadData(loginId, videoId, offerId);
    }

    private void initVideoView() {//获取VideoView对象
        mTaoVideoView = new TaoLiveVideoView(this);

        VideoViewAdapter videoViewAdapter = new VideoViewAdapter();
        mTaoVideoView.setConfigAdapter(videoViewAdapter);
        mTaoVideoView.setLogAdapter(videoViewAdapter);
        mTaoVideoView.setMonitorAdapter(videoViewAdapter);

        // The configuration must be applied through initConfig before updateSliceInfo sets a path
        // and starts playback.
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("TBLive", Login.getUserId());
        config.mSubBusinessType = "SliceVideo";
        config.mScenarioType = 2;
        config.mRenderType = 2;
        config.mPlayerType = 2;
        config.mScaleType = 1;
        mTaoVideoView.initConfig(config);

        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                TaoLog.Logi(TAG, "onCompletion-----");

                if (mLlRetry != null && mLlRetry.getVisibility() != View.GONE) {
                    // 说明第一次播放错误，这是第二次回调结果。
                    return;
                }
                // After a normal end of playback, the replay panel appears, the controller hides
                // and the offer bar is shown again.
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.VISIBLE);
                }
                if (mControllerView != null) {
                    mControllerView.setVisibility(View.GONE);
                }

                if (oneOfferItemContainer != null) {
                    oneOfferItemContainer.setVisibile();
                }
            }
        });

        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                TaoLog.Loge(TAG, "onError-------what = " + what + " extra = " + extra);
                // Errors that arrive while the activity is closing change no views.
                if (isFinishing()) {
                    return false;
                }
                if (mLlRetry != null) {
                    mLlRetry.setVisibility(View.VISIBLE);
                }
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.GONE);
                }

                if (mControllerView != null) {
                    mControllerView.setVisibility(View.GONE);
                }

                if (oneOfferItemContainer != null) {
                    oneOfferItemContainer.setVisibile();
                }
                // Returning false leaves the error unhandled. The retry-panel check in the
                // completion listener expects a completion callback to follow in that case.
                return false;
            }
        });

        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                // 视频开播收隐藏面板
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.GONE);
                }
                if (mLlRetry != null) {
                    mLlRetry.setVisibility(View.GONE);
                }

            }
        });
        // Both panels start hidden. They are only revealed by the player callbacks once playback
        // has begun in updateSliceInfo.
        mLlReplay = (LinearLayout) mRootView.findViewById(R.id.live_replay_ll);
        mLlReplay.setVisibility(View.GONE);
        mLlRetry = (LinearLayout) mRootView.findViewById(R.id.live_error_ll);
        mLlRetry.setVisibility(View.GONE);
        mRootView.findViewById(R.id.live_replay_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_retry_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_close_btn).setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 places the video beneath every other child of the root, so panels, controller
        // and frames draw on top of it.
        mRootView.addView(mTaoVideoView, 0, params);
    }


    /**
     * Called on the main thread once page data arrives. It stores the data, binds a new
     * PlayerController to the existing video view and starts the clip. It then builds the offer
     * bar and records expo_data as a tracking page property. Each call creates a fresh controller
     * and offer container.
     */
    public void updateSliceInfo(LiveSliceData detailResponse) {
        if (detailResponse == null) {
            return;
        }

        if (mTaoVideoView == null) {
            return;
        }

        mSliceItem = detailResponse;
        mPlayerController = new PlayerController(this, mTaoVideoView);

        mPlayerController.setControllerHolder(ControllerHolderHelper.getSliceControllerHolder(mControllerView));

        mPlayerController.showController(2);

        // Without a play URL, only a log line is written; no retry panel is shown, but the offer
        // bar is still built.
        if (mSliceItem.videoModel != null && !TextUtils.isEmpty(mSliceItem.videoModel.playUrl)) {
            mTaoVideoView.setVideoPath(mSliceItem.videoModel.playUrl);
            mTaoVideoView.start();
        } else {
            TaoLog.Loge(TAG, "slice video url is null!");
        }

        // initView relies on mSliceItem, which was assigned above.
        initView();

        DataTrack.getInstance().updatePageProperty(this, "expo_data", detailResponse.expo_data);

    }


    private void initView() {
        if (mSliceItem == null) {
            return;
        }


        //商品
        firstLay = (ViewGroup) findViewById(R.id.live_bottom_oneoffer_lay);
        firstLay.setVisibility(View.VISIBLE);
        // Tapping the video toggles the controller. When the controller is visible it is hidden
        // and the offer bar shown, and otherwise the reverse, so this toggle never shows both at
        // once.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mControllerView != null) {
                    if (mControllerView.getVisibility() == View.VISIBLE) {
                        mControllerView.setVisibility(View.GONE);

                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setVisibile();
                        }
                    } else {
                        mControllerView.setVisibility(View.VISIBLE);

                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setGone();
                        }
                    }
                }
            }
        });

        oneOfferItemContainer = new OneOfferItemContainer(4, this, firstLay, R.layout.slice_bottom_offer);
        if (mSliceItem != null && mSliceItem.offerModel != null) {
            oneOfferItemContainer.setCanLikeOffer(mSliceItem.offerModel.canLikeOffer);
        }
        // The liked-offer list always starts empty for a clip.
        oneOfferItemContainer.setLikedOffer(new ArrayList<>());

        oneOfferItemContainer.setOfferClickListener(new OfferClickListener() {
            @Override
            public void itemClick(LiveOfferData.Offer offer, View view, int postion) {
                // Navigation, the click event and the user-action trace happen only when the offer
                // has a detail URL.
                if (mSliceItem != null && mSliceItem.offerModel != null && !TextUtils.isEmpty(mSliceItem.offerModel.offerDetailUrl)) {
                    Nav.from(null).to(Uri.parse(mSliceItem.offerModel.offerDetailUrl));
                    UTLog.pageButtonClickExt("Live_LiveSliceGoodsClick", SliceDataManager.getInstance().getSliceCoreUTArgs("open_offer_detail"));
                    LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "OPEN_OFFER_DETAIL",
                            SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                }
            }

            @Override
            public void likeOfferClick(LiveOfferData.Offer offer, View view, int postion, boolean isAdd) {
                //取消喜爱
                if (mSliceItem != null && mSliceItem.offerModel != null && mSliceItem.streamerModel != null
                        && mSliceItem.videoModel != null) {
                    // The request passes false whatever isAdd is, and its empty adapter ignores
                    // the response.
                    LiveBusiness.getLiveRoomLikeOffer(mSliceItem.videoModel.feedId, mSliceItem.streamerModel.userId,
                            mSliceItem.videoModel.liveId, offer.offerId, false, new NetDataListenerAdapter() {});
                }

            }

            @Override
            public void submitClick(final LiveOfferData.Offer offer, View view, int postion) {
                SkuService skuService = ServiceManager.get(SkuService.class);
                if (skuService != null) {
                    // Operations are sent to the SKU sheet as a JSON array, or as an empty string
                    // when there are none.
                    String operateListStr = CollectionUtil.isEmpty(offer.operateList) ? "" : JSON.toJSONString(offer.operateList);
                    skuService.showSku(SliceActivity.this, offer.offerId, operateListStr, "order", new SkuAddCartListener() {
                        @Override
                        public void onSkuAddedToCart() {
                            // The cart is recorded only after the SKU sheet reports a successful
                            // add, and only when all four models are present.
                            if (mSliceItem != null && mSliceItem.streamerModel != null && mSliceItem.offerModel != null && mSliceItem.videoModel != null) {
                                LiveCoreBusiness.addShopCart(mSliceItem.offerModel.id, mSliceItem.videoId, mSliceItem.videoModel.liveId, mSliceItem.streamerModel.userId);
                                UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", SliceDataManager.getInstance().getSliceCoreUTArgs("add_shop_cart"));
                                LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "ADD_SHOP_CART",
                                        SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                            }

                        }

                        @Override
                        public void onCanceld() {

                        }
                    });
                }
            }

            @Override
            public void explainClick(LiveOfferData.Offer offer, View view, int postion) {

            }
        });
        // mSliceItem cannot be null here because of the check at the top of this method.
        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(mSliceItem.offerModel));

    }

    private void loadData(String loginId, String shortVideoId, final String offerId){
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SHORT_VIDEO_PAGE, false, false);
        api.put("streamerLoginId", loginId);
        api.put("shortVideoId", shortVideoId);
        api.put("offerId", offerId);
        api.put("playUrl", playUrl);

        NetRequest request = new NetRequest(api, LiveSliceResponse.class);

        NetService service = ServiceManager.get(NetService.class);

        // The data is stored in SliceDataManager before the UI work is posted. This lets the
        // tracking calls in the offer click handlers read it.
        service.asynConnect(request, new NetDataListenerAdapter() {

            @Override
            public void onDataArrive(final NetResult netResult) {
                //给UI反馈数据
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess()
                        && ((LiveSliceResponse) netResult.getData()).getData() != null) {
                    final LiveSliceData sliceData = ((LiveSliceResponse) netResult.getData()).getData();
                    SliceDataManager.getInstance().setSliceData(sliceData);

                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have closed while the request was in flight.
                            // isDestroyed exists only from API 17, so older devices rely on the
                            // isFinishing check alone.
                            if (isFinishing()) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (isDestroyed()) {
                                    return;
                                }
                            }

                            // The request identifiers are copied onto the data. A non-empty
                            // offerModel id overrides the intent's offer id; for example, an
                            // intent offerId of "" and a model id of "123" yield "123".
                            sliceData.loginId = SliceActivity.this.loginId;
                            sliceData.offerId = offerId;
                            sliceData.videoId = videoId;

                            if (sliceData.offerModel != null && !TextUtils.isEmpty(sliceData.offerModel.id)) {
                                sliceData.offerId = sliceData.offerModel.id;
                            }

                            List<StyleData> styleDataList = sliceData.styleDatas;
                            if (styleDataList != null && !styleDataList.isEmpty()) {
                                // Every style gets scene 4, the same scene given to the pop frame
                                // and the offer container. Only weex-rendered styles are
                                // broadcast, as event 5022, one per style.
                                for (StyleData styleData : styleDataList) {
                                    styleData.setScene(4);
                                    if (StyleData.RENDER_TYPE_WEEX.equals(styleData.renderType)) {
                                        LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
                                    }
                                }
                            }
                            // The whole slice data is broadcast as event 5025 before
                            // updateSliceInfo builds the views.
                            LiveEventCenter.getDefault().post(new InteractiveEvent<LiveSliceData>(5025, sliceData));

                            SliceActivity.this.updateSliceInfo(sliceData);

                            if (!TextUtils.isEmpty(sliceData.sendCouponToastText)) {
                                ToastUtil.showToast(sliceData.sendCouponToastText);
                            }
                        }
                    });

                } else {
                    // Any failed or empty response closes the screen and shows a failure toast.
                    SliceActivity.this.finish();
                    ToastUtil.showToast("加载失败");
                }

            }


        });
    }

    @Override
    public void onClick(View view) {
        // Replay hides the panel, releases the player and starts it again, then shows the
        // controller.
        if (view.getId() == R.id.live_replay_tip) {
            if (mLlReplay != null) {
                mLlReplay.setVisibility(View.GONE);
            }

            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }

            if (mPlayerController != null) {
                mPlayerController.showController();
            }
        } else if (view.getId() == R.id.live_retry_tip) {
            // Retry follows the same release-then-start sequence as replay. mLlRetry was assigned
            // in initVideoView, which runs during onCreate.
            mLlRetry.setVisibility(View.GONE);
            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }
            if (mPlayerController != null) {
                mPlayerController.showController();
            }
        } else if (view.getId() == R.id.live_close_btn) {
            finish();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mTaoVideoView != null) {
            // The flag records whether the clip was playing, so onResume restarts it only in that
            // case. A clip that had already ended or errored stays stopped.
            if (mTaoVideoView.isPlaying()) {
                mNeedResume = true;
            } else {
                mNeedResume = false;
            }
            mTaoVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTaoVideoView != null && mNeedResume) {
            mTaoVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before the video view it wraps is released, and both fields
        // are set to null.
        super.onDestroy();
        if (mPlayerController != null) {
            mPlayerController.destroy();
            mPlayerController = null;
        }

        if (mTaoVideoView != null) {
            mTaoVideoView.release();
            mTaoVideoView = null;
        }
        if (frames != null) {
            for (IFrame frame : frames) {
                frame.onDestroy();
            }
        }


        if (popFrame != null) {
            popFrame.onDestroy();
        }
        // The shared SliceDataManager is cleared so that it no longer holds this clip's data after
        // the screen is gone.
        SliceDataManager.getInstance().setSliceData(null);
    }
}

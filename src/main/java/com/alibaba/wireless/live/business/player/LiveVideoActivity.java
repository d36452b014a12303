/*
 * Hosts a live-stream room screen. onCreate checks the CPU type and the login session, then
 * initAll reads the room and host ids from the intent, builds the player frame and overlay
 * container, and starts the shared video engine for that room. The engine reports back through
 * onStatusChange. Its success case hands the data model to showByStatus, which picks live, replay
 * or error display by the status field and fetches extra room detail that it fans out as numbered
 * events on the event center. onEvent takes events from that center to switch between small and
 * full-screen video and to jump within a live or replayed stream, while the lifecycle callbacks
 * forward pause, resume, stop and destroy to the frame, the orientation manager and the shared
 * singletons.
 */
package com.alibaba.wireless.live.business.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.player.pop.ClosePopupWindow;
import com.alibaba.wireless.live.common.LiveRoomPreferences;
import com.alibaba.wireless.live.common.TBLiveGlobals;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.frame.AliVideoFrame;
import com.alibaba.wireless.live.moniter.LiveMonitor;
import com.alibaba.wireless.live.util.LiveH265Handler;
import com.alibaba.wireless.live.view.TBCircularProgress;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.login4android.session.SessionManager;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.util.ErrorConstant;

/**
 * 直播页
 */
public class LiveVideoActivity extends AlibabaBaseLibActivity implements View.OnClickListener, LiveEventCenter.IEventObserver, IVideoStatusChangeListener, TBMessageProvider.IMessageListener {

    /**
     * Intent action string exposed for launching this screen; no code in this class reads it.
     */
    public final static String ACTION = "android.intent.action.alibaba.live";

    /**
     * Shared engine singleton. It is fetched and registered as the status listener only on the
     * first initVideoEngine call, so later room switches reuse the same instance.
     */
    private TBLiveVideoEngine mVideoEngine;
    /**
     * Current room id and host account id. initArgs sets them from the intent and compares against
     * them to skip reopening the same room; showByStatus overwrites them with the values the
     * engine returns.
     */
    private String mId;
    private String mUserId;
    private View mErrorView;
    /**
     * Created with the activity, so it is non-null even when onCreate finishes early; both
     * clearAll and onDestroy call destroy on it.
     */
    private LiveOrientationManage orientationManage = new LiveOrientationManage(this);

    private TBCircularProgress mProgerss; // 旋转进度条
    protected VideoFrame mVideoFrame;
    private TaoLiveKeyboardLayout mKeyboardLayout;
    private LiveSDKInitializer mSDKInitializer;

    /**
     * Monitor path for every phase logged here; it is assigned only in initAll, so it stays null
     * until setup actually runs.
     */
    private DPath path;

    /**
     * Optional offerId extra from the intent, handed to the orientation manager only when a replay
     * is shown.
     */
    private String mOfferId;
    //直播间时移气泡提示
    private ImageView mTimeShiftToast;

    /**
     * Created lazily by the first showLive and reused after that; it turns a quality index into a
     * play URL and a definition.
     */
    private LiveH265Handler mH265Handler;

    /**
     * True only while the last model shown had status 0 or 3; close() uses it to choose between
     * finishing at once and running the leave flow.
     */
    private boolean isLiving = false;

    /**
     * Created on the first close that shows the leave popup and reused on later ones.
     */
    private ClosePopupWindow closePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window flags are added before the CPU check, so they are set even on the path that
        // finishes immediately.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A device that fails the ARMv7 check gets a toast and the activity finishes before any
        // setup or event registration, so onDestroy then runs with every nullable field still
        // null.
        if (!AndroidUtils.isArmV7CpuType()) {
            ToastUtil.showToast(R.string.taolive_error_not_support);
            finish();
            return;
        }

        // With no valid session, setup waits on login: initAll runs only in the success callback,
        // while failure, cancel and weedout all finish the screen. With a valid session, setup
        // runs immediately.
        if (!SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
            AliMemberService memberService = ServiceManager.get(AliMemberService.class);
            memberService.addLoginListener(new LoginListener() {
                @Override
                public void failured() {
                    LiveVideoActivity.this.finish();
                }

                @Override
                public void success() {
                    initAll();
                }

                @Override
                public void cancel() {
                    LiveVideoActivity.this.finish();
                }

                @Override
                public void weedout() {
                    LiveVideoActivity.this.finish();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }
            });
            memberService.login(true);
        } else {
            initAll();
        }

        // Registered whether or not login is still pending; onDestroy unregisters it.
        LiveEventCenter.getDefault().register(this);

        LiveBusiness.niuQiTaskService();

        // Records the server time of entering the room for the pop frame.
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
    }

    /**
     * Order matters here. The content view must be set before initView looks up its child views,
     * and initArgs must fill mId and mUserId before initVideoEngine passes them to the engine. The
     * start and end monitor phases bracket the whole setup.
     */
    private void initAll() {
        path = LiveMonitor.getDPath("live_video");
        // 打点 init阶段开始
        HashMap<String, String> initPhase = new HashMap<String, String>();
        initPhase.put("init", "live video init");
        LiveMonitor.finishPhase(path, "live_init_start", initPhase);
        setContentView(R.layout.live_activity_video);
        // 各种初始化
        initArgs(getIntent());
        // The SDK initializer is set up before the engine is started below; onDestroy destroys it
        // and clears the field.
        mSDKInitializer = LiveSDKInitializer.getInstance();
        mSDKInitializer.init();
        initView();
        // false marks a first start, so the engine starts without destroying any previous room
        // info.
        initVideoEngine(false);

        HashMap<String, String> initEndPhase = new HashMap<String, String>();
        initEndPhase.put("init", "live video init end");
        initEndPhase.put("id", mId);
        initEndPhase.put("userId", mUserId);
        LiveMonitor.finishPhase(path, "live_init_end", initEndPhase);
    }

    /**
     * A reused activity receiving a new room. The intent is ignored when the session is invalid or
     * when initArgs rejects it (an id is missing, or it is the same room). Otherwise the overlays
     * are rebuilt, the frame is reset and the engine is restarted with replace set, so the old
     * room info is dropped first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
            return;
        }

        if (intent != null) {
            if (initArgs(intent)) {
                clearAll();
                initVideoEngine(true);
            }
        }
    }

    private void clearAll() {
        initContainerView();
        if (mVideoFrame != null) {
            mVideoFrame.reset();
        }

        orientationManage.destroy();
    }

    /**
     * Returns false and leaves state unchanged when either id is empty or both match the current
     * room; liveId falls back to feedId, and hostId falls back to userId. Example: extras feedId
     * "a" and userId "b" with mId "a" and mUserId "b" return false, but with mId "c" the new pair
     * is stored and true is returned. A null intent skips the id checks and uses getIntent() only
     * for the query.
     */
    private boolean initArgs(Intent intent) {
        if (intent != null) {
            String newId = intent.getStringExtra("liveId");
            if (TextUtils.isEmpty(newId)) {
                newId = intent.getStringExtra("feedId");
            }
            String newUserId = intent.getStringExtra("hostId");
            if (TextUtils.isEmpty(newUserId)) {
                newUserId = intent.getStringExtra("userId");
            }
            if (TextUtils.isEmpty(newId) || TextUtils.isEmpty(newUserId)) {
                TaoLog.Logi("Live", "id = " + newId + " userId = " + newUserId + "has empty");
                return false;
            }
            if (newId.equals(mId) && newUserId.equals(mUserId)) {
                TaoLog.Logi("Live", "id = " + newId + " userId = " + newUserId + "same");
                return false;
            }
            mId = newId;
            mUserId = newUserId;
            mOfferId = intent.getStringExtra("offerId");
        }

        // When nav_url has a non-empty query, it is stored in a static tracking field; otherwise
        // the previous value stays in place.
        String url = (intent != null ? intent : getIntent()).getStringExtra("nav_url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getQuery())) {
                UTTypes.mUriQuery = uri.getQuery();
            }
        }
        // Room entry is reported with the current ids each time an intent is accepted.
        UTCoreTypes.enterRoom(mUserId, mId);

        TaoLog.Logi("Live", "id = " + mId + " userId = " + mUserId);
        return true;
    }

    /**
     * With replace true, room info is destroyed before start so the engine does not carry over the
     * previous room. The message listener and the push-message center are set up on every call,
     * and the filter accepts every message type, so onMessageReceived sees all of them and acts
     * only on 1005 and 100000.
     */
    private void initVideoEngine(boolean replace) {
        if (mVideoEngine == null) {
            mVideoEngine = TBLiveVideoEngine.getInstance();
            mVideoEngine.registerStatusChangeListener(this);
        }
        mVideoEngine.setParams(mId, mUserId, null, null, null);
        if (!replace) {
            mVideoEngine.start();
        } else {
            mVideoEngine.destroyRoomInfo();
            mVideoEngine.start();
        }
        mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int i) {
                return true;
            }
        });
        PowermsgCenter.getInstance().init();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mProgerss = (TBCircularProgress)findViewById(R.id.taolive_loading_progress);
        mTimeShiftToast = (ImageView) findViewById(R.id.taolive_time_shift_toast);
        findViewById(R.id.taolive_close_btn).setOnClickListener(this);

        /* 初始化VideoView */
        mVideoFrame = new AliVideoFrame(this);
        // onCreateView inflates the player into this stub; initContainerView then fills the
        // overlay container above it.
        ViewStub videoStub = (ViewStub)findViewById(R.id.taolive_video_viewstub);
        mVideoFrame.onCreateView(videoStub, "LiveRoom",ViewGroup.LayoutParams.WRAP_CONTENT);
        initContainerView();

        /** 监听键盘状态 **/

        mKeyboardLayout =(TaoLiveKeyboardLayout) findViewById(R.id.taolive_scrollable_layout);
        // Keyboard visibility changes are rebroadcast as event 5009 carrying the shown flag, for
        // other observers on the event center.
        mKeyboardLayout.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboadChanged(boolean show) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5009, show));
            }
        });
    }

    /**
     * Replaces the container's contents with a fresh inflate of the overlay layout, so calling it
     * again, as clearAll does on a room switch, drops every view from the previous room. The
     * layout is inflated with a null parent, so addView supplies match-parent params.
     */
    protected void initContainerView() {
        ViewGroup viewGroupContainer = (ViewGroup) findViewById(R.id.taolive_frame_container);
        if (viewGroupContainer != null) {
            viewGroupContainer.removeAllViews();
            View tempContainerView = LayoutInflater.from(this).inflate(R.layout.taolive_frame_container, null);
            viewGroupContainer.addView(tempContainerView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroupContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直播相关
     */
    private void showLive(VideoInfo detail) {
        // The error hint and cover are set before playback so the frame already has them if the
        // stream fails.
        setVideoErrorInfo(getString(R.string.taolive_live_video_error_hint), detail);
        orientationManage.showLive(detail);

        // The default quality index comes from the detail, and the H.265 handler turns it into
        // both the play URL and the definition shown.
        int highInt = LiveH265Handler.getDefalutQualityIndex(detail);

        if (mH265Handler == null) {
            mH265Handler = new LiveH265Handler(mVideoFrame, this);
        }
        String liveUrl = mH265Handler.getPlayUrl(detail, highInt);
        // Status 0 plays the stream at once. Status 3 only sets the URL and shows the frame's
        // error view, so playback does not start. Any other status leaves the frame untouched.
        if (detail.status == 0) {
            if (mVideoFrame != null) {
                mVideoFrame.changeStatus(0);
                mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(detail, highInt));
                mVideoFrame.playStreamUrl(liveUrl, false, false);
            }
        } else if (detail.status == 3) {
            if (mVideoFrame != null) {
                mVideoFrame.changeStatus(0);
                mVideoFrame.setStreamUrl(liveUrl, false);
                mVideoFrame.showVideoError(true, 0);
            }
        }
    }

    /**
     * 直播回放相关
     */
    private void showReplay(VideoInfo detail) {
        TaoLog.Logi("Live", "showReplay------");

        orientationManage.setOfferId(mOfferId);
        orientationManage.showReplay(detail);
        /**直播回放播放器监听**/
        mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
            @Override
            public void onStopTrackingTouch(boolean isReplay) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5028, true));

            }
        });
        // A seek release posts 5028 with true and a touch release on the video posts 5028 with
        // false, so observers can tell the two apart.
        mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
            @Override
            public void actionUp() {
                LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5028, false));

            }
        });

        if (mVideoFrame != null) {
            setVideoErrorInfo(getString(R.string.taolive_replay_video_error_hint), detail);
            // Status 2 puts the frame into replay mode before the replay URL is played.
            mVideoFrame.changeStatus(2);
            mVideoFrame.playStreamUrl(detail.replayUrl, false, false);
        }
    }

    public void showProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the error stub on the first call and reuses that view afterwards. Every call sets
     * the retry listener again; retry only calls start on the engine with its current params and
     * does not repeat initAll.
     */
    public void showError() {
        if (mErrorView == null) {
            mErrorView = ((ViewStub)findViewById(R.id.taolive_status_error_stub)).inflate();
        }
        if (mErrorView != null) {
            ((TextView)mErrorView.findViewById(R.id.taolive_error_title)).setText("亲，您的手机网络不太顺畅喔~");
            mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoEngine.start();
                }
            });
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * A center-cropped cover image view is built only when the 16:9 cover URL is non-empty;
     * otherwise the frame gets the text with a null image. A null detail, or a null frame, sets
     * nothing.
     */
    private void setVideoErrorInfo(String text, VideoInfo detail) {
        if (mVideoFrame != null) {
            if (detail == null) {
                return;
            }

            AlibabaImageView imageView = null;
            String imageUrl = detail.coverImg169;
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView = new AlibabaImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.setImageUrl(imageUrl);
            }
            mVideoFrame.setVideoErrorInfo(text, imageView);
        }

    }

    /**
     * Video info of the last model shown; changeTimeShiftUrl edits its URL list in place.
     */
    private VideoInfo mVideoInfo;
    /**
     * Live flv URL saved before the first time-shift swap so that a reset can restore it;
     * showByStatus clears it for each new room.
     */
    private String originPlayUrl;
    /**
     * Entry point for a loaded room. A model missing its video info or broadcaster shows the error
     * view and ends the monitor phase as failed. Otherwise it adopts the engine's room and host
     * ids, configures the frame, dispatches on status, and for the extended detail type requests
     * extra data whose callback posts events.
     */
    private void showByStatus(TBLiveDataModel model) {
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            showError();
            HashMap<String, String> setUpViewFailPhase = new HashMap<String, String>();
            setUpViewFailPhase.put("setUpView", "model or model.mVideoInfo or model.mVideoInfo.broadCaster null");
            LiveMonitor.finishPhaseError(path, "live_engine_live_fail", setUpViewFailPhase);
            return;
        }

        mVideoInfo = model.mVideoInfo;
        originPlayUrl = null;//清空上一个直播间的原始url
        mId = model.mVideoInfo.liveId;
        mUserId = model.mVideoInfo.broadCaster.accountId;

        if (mVideoFrame != null) {
            mVideoFrame.setExtraConfig(mId, mUserId);
            // Taps on the video are not detected. Tapping the frame's error view navigates to a
            // fixed page and closes this screen.
            mVideoFrame.enableVideoClickDetect(false);
            mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
                @Override
                public void onClick() {
                    Nav.from(LiveVideoActivity.this).to(Uri.parse("https://view.1688.com/cms/mobile/1688live.html"));
                    LiveVideoActivity.this.finish();
                }
            });
        }

        // Reset before the switch so that only statuses 0 and 3 leave it true.
        isLiving = false;

        switch (model.mVideoInfo.status) {
            case 0: // 直播
                isLiving = true;
                showLive(model.mVideoInfo);
                break;
            case 1: // 回放
                // A replay with an empty URL shows the error view instead of playing.
                if (!TextUtils.isEmpty(model.mVideoInfo.replayUrl)) {
                    showReplay(model.mVideoInfo);
                } else {
                    showError();
                }
                break;
            case 3:
                isLiving = true;
                showLive(model.mVideoInfo);
                break;
            case 4: // 不处理
                break;
            case -1:
                showError();
                break;
            default:
                showError();
                break;
        }

        // Only the extended detail type carries the login id that the extra-data request needs.
        if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            LiveBusiness.getDetailExtra(model.mVideoInfo.liveId, ((AliLiveDetailData.LiveDetailData)model.mVideoInfo).loginId,
                new V5RequestListener<AliLiveDetailExtraData>() {
                    @Override
                    public void onUIDataArrive(Object apiId, AliLiveDetailExtraData data) {
                        if (data != null) {
                            LiveDataManager.getInstance().setAliLiveDetailExtraData(data);
                            LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5004, data.hasFollow()));
                            LiveEventCenter.getDefault().post(new InteractiveEvent<Boolean>(5008, data.hasCyb()));
                            // The latest offer (5002) and the notice (5006) are posted only while
                            // the room's status is 0.
                            if (model.mVideoInfo.status == 0) {
                                MessageProviderExtend.OfferModel offer = data.getLastestOffer();
                                if (offer != null) {
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<MessageProviderExtend.OfferModel>(5002, offer));
                                }
                                if (data.hasNotice()) {
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5006, data.getNoticeContent()));
                                }
                            }

                            List<StyleData> styleDatas = data.styleDatas;

                            // Without style data, a single event 5013 carries the whole response.
                            // With style data, each entry gets scene 3 for a replay (status 1) or
                            // 0 otherwise, and only weex-rendered entries are posted as 5022.
                            if (null == styleDatas || styleDatas.isEmpty()) {
                                LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData>(5013,
                                    data));
                            } else {
                                for (StyleData styleData : styleDatas) {
                                    if (model.mVideoInfo.status == 1) {
                                        styleData.setScene(3);
                                    } else {
                                        styleData.setScene(0);
                                    }
                                    if (StyleData.RENDER_TYPE_WEEX.equals(styleData.renderType)) {
                                        LiveEventCenter.getDefault().post(
                                            new InteractiveEvent<StyleData>(5022, styleData));
                                    }
                                }
                            }

                            // Event 5026 with the full response is posted in every case, after the
                            // style handling.
                            LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData>(5026, data));

                            // When has820Activity is true, the 5020 payload is read from
                            // activityModel920.
                            if (data.has820Activity()) {
                                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5020,
                                    data.activityModel920.activityCouponUrl));
                            }

                            if (data.isGmRoom()) {
                                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5021, null));
                            }

                            if (!TextUtils.isEmpty(data.sendCouponToastText)) {
                                ToastUtil.showToast(data.sendCouponToastText);
                            }

                        }
                    }

                    @Override
                    public void onUIProgress(Object apiId, String elapsedTime, int current, int total) {
                    }
                });
        }


        // 直播阶段成功
        HashMap<String, String> liveSuccessPhase = new HashMap<String, String>();
        // The status is logged as a string. For statuses other than 0 and 3, the whole monitor
        // path is marked successful right here; live rooms are marked successful later, by message
        // 1005 or by engine status 5.
        liveSuccessPhase.put("model.mVideoInfo.status", model.mVideoInfo.status + "");
        LiveMonitor.finishPhase(path, "live_engine_live_success", liveSuccessPhase);

        // 非直播状态直接成功打点
        if (model.mVideoInfo.status != 0 && model.mVideoInfo.status != 3) {
            LiveMonitor.finishPhaseSuccess(path);
        }
    }

    /**
     * Callback from the engine. Status 0 shows the spinner; 1 passes data as a data model to
     * showByStatus; 2 treats data as a failure-reason string and shows the error view; 5 treats
     * data as an end message and switches the frame to status 1. Other values are ignored.
     */
    @Override
    public void onStatusChange(int status, Object data) {

        HashMap<String, String> initPhase = new HashMap<String, String>();
        switch (status) {
            case 0:
                showProgress();
                initPhase.put("init", "live engine start");
                // 直播时长打点开始
                LiveMonitor.finishPhase(path, "live_engine_live_start", initPhase);
                break;
            case 1:
                hideProgress();
                hideError();
                showByStatus((TBLiveDataModel)data);
                break;
            case 2:
                hideProgress();
                showError();
                String failReason = (String) data;
                initPhase.put("init fail", failReason);
                // 直播阶段失败
                LiveMonitor.finishPhaseError(path, "live_engine_live_fail", initPhase);

                // A locked-API reason additionally shows a crowded-room toast.
                if (ErrorConstant.isApiLockedResult(failReason)) {
                    ToastUtil.showToast("人太多了,挤不进去");
                    return;
                }

                break;
            case 5:
                LiveEndMessage endMessage = (LiveEndMessage)data;
                KeyboardUtils.hideKeyboard(this);
                if (mVideoFrame != null) {
                    mVideoFrame.changeStatus(1);
                }
                // 直播时长打点结束
                initPhase.put("init", "live engine start");
                LiveMonitor.finishPhase(path, "live_engine_live_end", initPhase);
                LiveMonitor.finishPhaseSuccess(path);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back is intercepted only on key-down, when the keyboard layout exists and reports no
            // keyboard. In every other case, and whenever something throws, the default handling
            // runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mKeyboardLayout != null) {
                    if (!mKeyboardLayout.hasKeyBord()) {
                        close();
                        return true;
                    }
                }
            }
        } catch (Throwable e) {

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A room that is not live finishes at once. In a live room, a visible back-to-live button is
     * clicked instead of closing. Otherwise the config key closeGuideShowTime caps how many times
     * per day the leave popup appears: with a cap of 2 and 1 close today, 1 < 2, so the popup
     * shows and the count rises to 2, and the next close finishes. A missing config or key also
     * finishes.
     */
    private void close() {
        if (!isLiving) {
            finish();
            return;
        }

        View takeCouponView = findViewById(R.id.btn_back_to_live);
        if (takeCouponView != null && takeCouponView.getVisibility() == View.VISIBLE) {
            takeCouponView.performClick();
        } else {
            String configNameSpace = "com.alibaba.mobile.common.androidlive";
            // A different config namespace is read when the isCyb check is true.
            if (AndroidUtils.isCyb()) {
                configNameSpace = "microsupply.configcenter.androidlive";
            }
            JSONObject liveConfig = (JSONObject) SpacexServiceSupport.instance().getData(configNameSpace, "base");
            if (liveConfig != null && liveConfig.containsKey("closeGuideShowTime")) {
                int closeGuideNum = liveConfig.getInteger("closeGuideShowTime");
                int closedNum = LiveRoomPreferences.getInstance().todayCloseNum();
                if (closedNum < closeGuideNum) {
                    if (closePopupWindow == null) {
                        closePopupWindow = new ClosePopupWindow(this);
                    }
                    closePopupWindow.showEndView(mId);
                    LiveRoomPreferences.getInstance().addClose();
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard, then runs the same close flow that back uses.
        if (v.getId() == R.id.taolive_close_btn) {
            KeyboardUtils.hideKeyboard(this);
            close();
        }

    }

    /**
     * Message 1005 marks the message-channel phase and the whole path as successful, while 100000
     * records a channel failure. All other types, which the accept-all filter also delivers, are
     * ignored.
     */
    @Override
    public void onMessageReceived(int messageType, Object data) {

        HashMap<String, String> initPhase = new HashMap<String, String>();
        switch (messageType) {
            case 1005:
                // 消息通道建立成功
                initPhase.put("init", "消息通道建立成功");
                LiveMonitor.finishPhase(path, "live_engine_msg_success", initPhase);
                LiveMonitor.finishPhaseSuccess(path);
                break;
            case 100000:
                // 消息通道建立3次失败
                initPhase.put("init", "消息通道建立3次失败");
                LiveMonitor.finishPhaseError(path, "live_engine_msg_fail", initPhase);
                break;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Event 5010 carrying true shrinks the video and false restores it; 5012 disables the
        // small window; 5018 jumps in time with an offer, choosing live or replay handling by the
        // payload's class; 5019 resets live playback to the saved original URL.
        if (event.getType() == 5010) {
            boolean isTop = (Boolean) event.getData();
            if (isTop) {
                videoToSmall();
            } else {
                videoToFullscreen();
            }
        } else if (event.getType() == 5012) {
            mVideoFrame.disableSmallWindow(true);
        } else if (event.getType() == 5018) {
            Object data = event.getData();
            if (data != null) {
                if (data instanceof LiveOfferData.Offer) {
                    LiveOfferData.Offer offer = (LiveOfferData.Offer) data;
                    handleLiveTimeShiftAction(false, offer.selection.selectionPlayUrl);
                } else if (data instanceof TimeShiftOfferData.Offer) {
                    TimeShiftOfferData.Offer offer = (TimeShiftOfferData.Offer) data;
                    handleReplayTimeShiftAction(offer.offsetTime);
                }
            }
        } else if (event.getType() == 5019) {
            handleLiveTimeShiftAction(true, null);
        }
    }

    /**
     * 切换全屏
     */
    private void videoToFullscreen() {
        // Does nothing when there is no frame, no global video info, or the stream is landscape.
        VideoInfo videoINfo = TBLiveGlobals.getVideoInfo();
        if (mVideoFrame == null || videoINfo == null || videoINfo.landScape) {
            return;
        }
        mVideoFrame.toFullscreen();
    }

    /**
     * 切换小窗
     */
    private void videoToSmall() {
        // Also skipped while the frame's error view is showing; otherwise it calls stop on the
        // frame with the current room id.
        VideoInfo videoINfo = TBLiveGlobals.getVideoInfo();
        if (mVideoFrame == null || isInError() || videoINfo == null || videoINfo.landScape) {
            return;
        } else {
            mVideoFrame.stop(mId);
        }
    }

    /**
     * True only when the content view exists and holds a visible error view. It dereferences
     * mVideoFrame directly, which videoToSmall checks before calling it.
     */
    private boolean isInError() {
        View contentView = mVideoFrame.getContentView();
        if (contentView == null) {
            return false;
        }
        View errorView = mVideoFrame.getContentView().findViewById(R.id.taolive_video_error);
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 通知各个frame
        if (mVideoFrame != null) {
            // Resume also re-enables the small window, which event 5012 may have disabled.
            mVideoFrame.resume();
            mVideoFrame.disableSmallWindow(false);
        }
        if (orientationManage != null) {
            orientationManage.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoFrame != null) {
            mVideoFrame.pause();
        }
        if (orientationManage != null) {
            orientationManage.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoFrame != null) {
            // Stop passes the current room id, just as videoToSmall does.
            mVideoFrame.stop(mId);
        }
    }

    @Override
    protected void onDestroy() {
        // The frame, the orientation manager and the H.265 handler are released first, then the
        // shared engine, the video view manager, the data manager and the push center singletons;
        // the event observer is unregistered last.
        super.onDestroy();
        if (mVideoFrame != null) {
            mVideoFrame.destroy();
        }
        if (orientationManage != null) {
            orientationManage.destroy();
        }
        if (mH265Handler != null) {
            mH265Handler.destroy();
        }

        TBLiveVideoEngine.getInstance().destroy();
        VideoViewManager.getInstance().destroy();
        LiveDataManager.getInstance().destroy();
        PowermsgCenter.getInstance().uninit();

        if (mSDKInitializer != null) {
            mSDKInitializer.destroy();
            mSDKInitializer = null;
        }

        if (mKeyboardLayout != null) {
            mKeyboardLayout.clearOnKeyboardShowListener();
        }

        LiveEventCenter.getDefault().unregister(this);
    }

    /**
     * Builds the launch intent with hostId and liveId, which initArgs reads first; the living flag
     * is stored as the string form of the boolean.
     */
    public static void startLiveVideo(Activity activity, String hostId, String liveId, boolean isLiving) {
        Intent intent = new Intent(activity, LiveVideoActivity.class);
        intent.putExtra("hostId", hostId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("living", String.valueOf(isLiving));

        activity.startActivity(intent);
    }


    /**
     * A reset puts the frame back in live status 0, plays the restored original URL and shows a
     * toast. Otherwise the frame enters time-shift live mode and plays the given URL, and the
     * bubble fades in and is hidden 3000 ms later unless the activity is finishing.
     */
    private void handleLiveTimeShiftAction(boolean isReset, String filvUrl) {
        if (isReset) {
            mVideoFrame.changeStatus(0);
            mVideoFrame.playStreamUrl(changeTimeShiftUrl(isReset, filvUrl), false, false);
            ToastUtil.showToast("正在传送到直播中状态...");
        } else {
            mVideoFrame.changeTimeShiftLive(0);
            mVideoFrame.playStreamUrl(changeTimeShiftUrl(isReset, filvUrl), false, false);
            mTimeShiftToast.setVisibility(View.VISIBLE);
            Animation alphain = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            mTimeShiftToast.setAnimation(alphain);
            mTimeShiftToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mTimeShiftToast.setVisibility(View.GONE);
                        mTimeShiftToast.setAnimation(AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.alpha_out));
                    }
                }
            }, 3000);
        }
    }

    /**
     * The offset is in seconds and seekTo takes milliseconds, so 12 becomes 12000.
     */
    private void handleReplayTimeShiftAction(int offsetTime) {
        mVideoFrame.changeTimeShiftLive(2);
        mVideoFrame.seekTo(offsetTime * 1000);
    }

    /**
     * Rewrites the flv URL of the default-quality entry in mVideoInfo and returns it. The first
     * call saves the original URL, and later calls keep that saved value. Example: with original
     * u0, a shift to u1 saves u0 and sets the entry to u1, and a reset sets it back to u0. Returns
     * null when there is no video info or the index is negative.
     */
    private String changeTimeShiftUrl(boolean isReset, String flvUrl) {
        if (mVideoInfo != null) {
            int highInt = LiveH265Handler.getDefalutQualityIndex(mVideoInfo);
            if (highInt >= 0) {
                if (TextUtils.isEmpty(originPlayUrl)) {
                    originPlayUrl = mVideoInfo.liveUrlList.get(highInt).flvUrl;
                }
                if (isReset) {
                    mVideoInfo.liveUrlList.get(highInt).flvUrl = originPlayUrl;
                } else {
                    mVideoInfo.liveUrlList.get(highInt).flvUrl = flvUrl;
                }
                return mVideoInfo.liveUrlList.get(highInt).flvUrl;
            }
        }
        return null;
    }

    /**
     * Strips any existing time-shift suffix, from its marker to the end, then appends the marker
     * and lhsTime when lhsTime is non-empty. Example: base?x=1 with lhsTime 20 becomes base?x=1
     * followed by the marker and 20; an empty lhsTime returns the URL without the suffix.
     */
    private String getTimeShiftUrl(String flvUrl, String lhsTime) {
        StringBuilder timeShiftUrl = new StringBuilder(flvUrl);
        if (timeShiftUrl.indexOf("&aliyunols=on&lhs_start_human_s_8=") != -1) {
            timeShiftUrl.delete(timeShiftUrl.indexOf("&aliyunols=on&lhs_start_human_s_8="), timeShiftUrl.length());
        }
        if (!TextUtils.isEmpty(lhsTime)) {
            timeShiftUrl.append("&aliyunols=on&lhs_start_human_s_8=");
            timeShiftUrl.append(lhsTime);
        }
        return timeShiftUrl.toString();
    }
}

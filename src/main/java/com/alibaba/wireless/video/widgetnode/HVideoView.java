/*
 * A FrameLayout that stacks a TaoLiveVideoView, a white placeholder, a cover image and an inflated
 * control overlay, and decides on its own when the video may play. Every start goes through
 * playVideo, which runs on first attach, on page enter or when a caller asks. It is gated by
 * mCanPlay, a non-empty url, window attachment, page visibility, the visible-area ratio, the Wi-Fi
 * rule and the single-instance flag. The path comes from a videoId lookup, an mp4 download or the
 * raw url, and every route ends in startVideo. Player callbacks swap the cover for the video on
 * the first frame and send tracking events, while extras on the host Activity's intent hold the
 * cover ratio and volume state shared by every instance in that Activity.
 */
package com.alibaba.wireless.video.widgetnode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.video.performance.VideoViewManager;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.player.downloader.VideoDownloader;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the click handler for both the play and mute icons, and receives page enter, leave and
 * destroy events from the LifecycleDetector registration made in init.
 */
public class HVideoView extends FrameLayout implements View.OnClickListener ,LifecycleListener{
    private final String TAG = "HVideoView";

    /**
     * Read once in init. isCover treats the view as covered when its visible fraction along the
     * scroll axis is below this value; with 0.5 and 300 of 800 px visible, 0.375 < 0.5 counts as
     * covered.
     */
    public static final String COVER_RATIO = "COVER_RATIO";//封面高度占视频view的多少 0.0-1.0
    /**
     * Boolean intent extra shared by all views in one Activity. It is read with a default of true
     * and written by setActivityVolume when the mute icon is toggled.
     */
    public static final String ACTIVITY_VOLUME_MUTEDD = "ACTIVITY_VOLUME_MUTEDD";
    /**
     * When true in the intent, the mute state comes from the shared ACTIVITY_VOLUME_MUTEDD extra
     * instead of each view's own mMuted.
     */
    public static final String VOLUME_CONTROL_BY_ACTIVITY = "VOLUME_CONTROL_BY_ACTIVITY";
    /**
     * When true in the intent, playVideo refuses to start while HVideoViewManager reports a video
     * playing in the same Activity.
     */
    public static final String SINGLE_INSTANCE_MODE="SINGLE_INSTANCE_MODE";

    private AlibabaImageView coverImageView;
    private ViewGroup playControlFrame;
    private TaoLiveVideoView videoView;
    private String videoId;
    private String videoUrl;
    /**
     * Set just before a start is attempted. The first-frame handler measures from it only when it
     * is positive, so startVideo sets it to -1 to skip timing when the player is already running.
     */
    private long playTimeStamp;
    /**
     * 1.0 means the whole view must be visible before it can play.
     */
    private float coverRatio = 1.0f;
    /**
     * Only the first attach starts playback automatically; later attaches wait for playVideo or
     * onPageEnter.
     */
    private boolean isFirstAttach = true;
    private boolean isAttachedToWindow;
    private boolean isPageVisible = true;
    /**
     * Any value other than "vertical" makes isCover compare widths instead of heights.
     */
    private String scrollOrientation = "vertical";
    private View progressView;
    private View progressBg;
    private boolean progressVisible;
    private HVideoPlayController playController;
    /**
     * When false, playVideo shows the cover and releases the player instead of playing.
     */
    private boolean mCanPlay = true;
    private AlibabaImageView playImage;
    private AlibabaImageView muteImage;
    /**
     * When false, automatic plays need Wi-Fi, while taps on the play icon ignore it. It is set
     * from data and cleared by a non-empty play icon.
     */
    private boolean autoPlayIn4G = true;
    private ImageView ivVideoVideoFakeBackground;
    /**
     * Starts true to match videoView.setMuted(true) in init.
     */
    private boolean mMuted = true;
    private boolean muteIconVisible;
    /**
     * Device id that prefixes play_sid in the tracking events.
     */
    private String mUttId;
    /**
     * Set when the player reports a start; trackStopVideo measures play time from it.
     */
    private long mStartTime = 0;

    private Map<String, Object> data = null;
    private Map<String, Object> trackInfo = null;

    /**
     * Each of the four constructors fetches the device id, then builds the children in init.
     */
    public HVideoView(Context context) {
        super(context);
        mUttId = UTDevice.getUtdid(AppUtil.getApplication());
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUttId = UTDevice.getUtdid(AppUtil.getApplication());
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUttId = UTDevice.getUtdid(AppUtil.getApplication());
        init(context);
    }

    @TargetApi(21)
    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mUttId = UTDevice.getUtdid(AppUtil.getApplication());
        init(context);
    }

    /**
     * Keeps both maps for the tracking events. autoPlayIn4G changes only when the key is present,
     * so a map without it keeps the earlier value.
     */
    public void setData(Map<String, Object> data, Map<String, Object> trackInfo)
    {
        this.data =  data;
        this.trackInfo = trackInfo;
        if(this.data != null && this.data.get("autoPlayIn4G")!=null){
            autoPlayIn4G = toBoolean(this.data.get("autoPlayIn4G"));
        }
    }

    /**
     * Takes effect at the next playVideo call; it does not stop a video that is already playing.
     */
    public void canPlay(boolean canPlay) {
        mCanPlay = canPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before playVideo, because checkPlayCondition requires attachment.
        isAttachedToWindow = true;

        if (isFirstAttach) {
            playVideo(true, false);
            isFirstAttach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;

        // Detaching pauses, mutes and shows the cover, so a view scrolled out of a recycler stops
        // playing.
        pauseVideo();
    }

    private void init(Context context) {
        // Child order sets the z-order: the video at index 0, then the white placeholder, the
        // cover, and the controls on top. Hiding the placeholder and the cover is what reveals the
        // video.
        videoView = new TaoLiveVideoView(getContext());
        coverImageView = new AlibabaImageView(getContext());
        ivVideoVideoFakeBackground = new ImageView(getContext());

        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivVideoVideoFakeBackground.setImageResource(android.R.color.white);
        // Inflated without a parent, so its layout comes from the MATCH_PARENT params passed to
        // addView below.
        playControlFrame = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.h_video_play_control_layout, null);
        playImage = (AlibabaImageView) playControlFrame.findViewById(R.id.play_image);
        playImage.setOnClickListener(HVideoView.this);
        muteImage = (AlibabaImageView) playControlFrame.findViewById(R.id.mute_image);
        muteImage.setOnClickListener(HVideoView.this);
        progressView = playControlFrame.findViewById(R.id.progress_bar);
        progressBg = playControlFrame.findViewById(R.id.progress_bar_bg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(videoView, 0, layoutParams);

        addView(ivVideoVideoFakeBackground, 1, layoutParams);
        addView(coverImageView, 2, layoutParams);
        addView(playControlFrame, 3, layoutParams);

        videoView.setMuted(true);

        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("HomePage");
        config.mScenarioType = 2;
        config.mRenderType = 2;
        config.mScaleType = 0;
        videoView.initConfig(config);
        videoView.setLooping(true);
        // On error the view falls back to the cover and goes through the same pause-and-mute path
        // as a normal pause.
        videoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showCoverImageView();
                pauseVideo();
                return false;
            }
        });
        videoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {
                // 3: first video frame rendered
                if ((int)l == 3) {
                    // The cover stays up until a frame is actually drawn. If playTimeStamp was
                    // 1000 and the frame arrives at 1850, an 850 ms cost is logged and tracked.
                    hideCoverImageView();
                    if (playTimeStamp > 0) {
                        long l3 = System.currentTimeMillis() - playTimeStamp;
                        Log.i(TAG, "first frame cost: " + l3);
                        trackPlayTime(l3);
                    }
                }
                return true;
            }
        });
        videoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                // Start time for the play duration reported later by trackStopVideo.
                mStartTime = System.currentTimeMillis();
                trackPlayVideo();
            }
        });

        videoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
                trackStopVideo();
                // Reports this view's hashCode to HVideoViewManager, paired with the videoOnPlay
                // call at the end of playVideo.
                HVideoViewManager.getInstance().videoOnPause(getActivityContext(getContext()), HVideoView.this.hashCode());
            }
        });

        //注册生命周期观察者
        Fragment fragment = getFragment(context);
        // A live Fragment reached through a PageContext is preferred. Otherwise the Activity must
        // be a FragmentActivity; if neither holds, this view gets no page enter, leave or destroy
        // callbacks.
        if(fragment != null)
        {
            LifecycleDetector.getInstance().observer(fragment,this);
        }else {
            Activity activity = getActivityContext(context);
            if(activity instanceof FragmentActivity){
                LifecycleDetector.getInstance().observer((FragmentActivity)activity,this);
            }
        }

        // The ratio is read only here, so later changes to the intent extra do not affect this
        // view.
        getCoverRatio();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_image) {
            // Tapping play toggles playback. A manual start passes auto=false, so the Wi-Fi rule
            // is skipped, and it unmutes the sound.
            if (videoView.isPlaying()) {
                pauseVideo();
                playImage.setVisibility(VISIBLE);
            } else {
                playVideo(false, false);
                setMuted(false);
            }

        } else if (v.getId() == R.id.mute_image) {
            // Toggles this view's sound and, in Activity-controlled mode, writes the new state to
            // the shared intent extra, where other views read it at their next start or first
            // frame.
            setMuted(!mMuted);
            if (isVolumeControlByActivity()) {
                setActivityVolume(mMuted);
            }

            showMuteImage(mMuted);

            Map<String, String> args = new HashMap<>();
            args.put("muted", "" + mMuted);
            DataTrack.getInstance().viewClick("", "video_muted_btn_click", args);
        }
    }

    /**
     * Keeps the field and the player in step; every mute change in this class goes through here.
     */
    private void setMuted(boolean muted) {
        this.mMuted = muted;
        videoView.setMuted(mMuted);
    }

    /**
     * Only records the flag. showMuteImage and the cover methods check it before touching the mute
     * icon.
     */
    public void setMuteIconVisible(boolean muteIconVisible) {
        this.muteIconVisible = muteIconVisible;
    }

    public void setMuteIconOffsetY(double offsetY) {
        LayoutParams params = (LayoutParams) muteImage.getLayoutParams();
        // The offset is converted from "ap" units by ScreenTool. The cast relies on muteImage
        // sitting in a FrameLayout parent.
        params.bottomMargin = ScreenTool.getPx(AppUtil.getApplication(), offsetY + "ap", 0);
        muteImage.setLayoutParams(params);
    }

    /**
     * Each true call builds a new controller. Its progress callback scales a percentage to the
     * screen width, so 40 on a 1080 px screen gives a 432 px bar.
     */
    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        if (this.progressVisible) {
            progressBg.setVisibility(VISIBLE);
            progressView.setVisibility(VISIBLE);
            playController = new HVideoPlayController(getContext(), videoView);
            playController.setPlayProgressListener(new HVideoPlayController.PlayProgressListener() {
                @Override
                public void onPlayProgress(int progress) {
                    LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                    layoutParams.width = (int) (((float) progress / 100f) *  ScreenTool.getScreenWidth(getContext()));
                    progressView.setLayoutParams(layoutParams);
                }
            });
        } else {
            progressView.setVisibility(GONE);
            progressBg.setVisibility(GONE);
        }
    }

    public void setPlayIcon(String playIcon) {
        if (playImage != null) {
            // A non-empty icon turns off autoPlayIn4G, so automatic plays then need Wi-Fi, and
            // pauses show the icon again.
            if (!TextUtils.isEmpty(playIcon)) {
                autoPlayIn4G = false;
                playImage.setVisibility(VISIBLE);
                playImage.setImageUrl(playIcon);
            } else {
                playImage.setVisibility(GONE);
            }
        }
    }

    public void setCoverImage(String coverUrl) {
        // The cover is shown at once and stays until the first-frame callback hides it.
        showCoverImageView();
        coverImageView.setImageUrl(coverUrl);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // Asks for the path ahead of time without a callback; playVideo requests it again with
        // one.
        VideoViewManager.getInstance().fetchVideoPath(videoId, null);
    }

    public void release() {
        videoView.release();
    }

    public void showCoverImageView() {
        // Puts the white placeholder and the cover back over the video, and also hides the mute
        // icon when that icon is enabled.
        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(VISIBLE);
        }

        if (coverImageView != null) {
            coverImageView.setVisibility(VISIBLE);
        }

        if (muteIconVisible) {
            muteImage.setVisibility(GONE);
        }
    }

    private void hideCoverImageView() {
        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(GONE);
        }

        if (coverImageView != null) {
            coverImageView.setVisibility(GONE);
        }

        playImage.setVisibility(GONE);
        // In Activity-controlled mode the icon shows the shared extra rather than this view's own
        // mMuted.
        showMuteImage(isVolumeControlByActivity() ? isActivityVolumeMuted() : mMuted);
    }

    private void showMuteImage(boolean muted) {
        if (muteIconVisible) {
            muteImage.setVisibility(VISIBLE);
            if (muted) {
                muteImage.setImageResource(R.drawable.h_video_voice_mute);
            } else {
                muteImage.setImageResource(R.drawable.h_video_voice_release);
            }
        }
    }

    public void setScaleType(int scaleType) {
        videoView.setAspectRatio(scaleType);
    }

    public void playVideo() {
        playVideo(true, false);
    }

    /**
     * Hard mode also counts a view with no visible rect at all as covered.
     */
    public void playVideoWhileScollStop() {
        playVideo(true, true);
    }

    /**
     * Checks are ordered from the cheapest to the ones that read the Activity. Only the first
     * clears the player; the rest just return or pause.
     */
    private void playVideo(boolean auto, final boolean coverCheckHardMode) {
        //如果不能播放，或者url为空，则显示封面
        if (!mCanPlay || TextUtils.isEmpty(videoUrl)) {
            // Releasing and clearing the tag drops any earlier source, so nothing stale plays if a
            // url is set later.
            showCoverImageView();
            videoView.release();
            videoView.setTag("");
            return;
        }

        //如果视图被遮挡，或者没有 attach 到 window 或 页面不可见，都不可以播放视频
        boolean playCondition = checkPlayCondition(coverCheckHardMode);
        if (!playCondition) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            // A blocked play pauses and mutes but leaves the cover alone, so the last frame can
            // stay on screen.
            setMuted(true);

            if (!TextUtils.isEmpty(playImage.getImageUrl())) {
                playImage.setVisibility(VISIBLE);
            }

            if (muteIconVisible) {
                muteImage.setVisibility(GONE);
            }

            return;
        }

        //自动播放按流量规则来，非自动播放则忽略流量
        if (auto && !autoPlayIn4G) {
            if (!NetWorkUtil.isWiFiActive(getContext())) {
                // Returns without changing any view state, so the cover or the current frame stays
                // as it was.
                return;
            }
        }

        //当前是单例模式，并且当前Activity中已经有一个正在播放的视频，不播放新视频
        if(isSingleInstanceMode())
        {
            if(HVideoViewManager.getInstance().isActivityVideoPlaying(getActivityContext(getContext())))
            {
                return;
            }
        }
        // Marks the request time used to measure the delay until the first frame.
        playTimeStamp = System.currentTimeMillis();
        // A videoId takes priority, and a failed lookup falls back to videoUrl. An .mp4 url is
        // downloaded first, while any other url is streamed directly.
        if (!TextUtils.isEmpty(videoId)) {
            VideoViewManager.getInstance().fetchVideoPath(videoId, new VideoViewManager.Callback() {
                @Override
                public void onSuccess(String videoPath) {
                    startVideo(videoPath);
                }

                @Override
                public void onFail() {
                    startVideo(videoUrl);
                }
            });
        } else if (videoUrl.endsWith(".mp4")) {
            VideoDownloader.download(videoUrl, TAG,
                    new VideoDownloader.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String key, String localPath) {
                            final String path = localPath;
                            // Download results are posted through Handler_, and the play condition
                            // is checked again because the view may have scrolled away or detached
                            // during the download.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(path) &&
                                            checkPlayCondition(coverCheckHardMode)) {
                                        startVideo(path);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDownloadError(String key, String errMsg) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (checkPlayCondition(coverCheckHardMode)) {
                                        startVideo(videoUrl);
                                    }
                                }
                            });

                        }
                    });
        } else {
            startVideo(videoUrl);
        }

        // Reported right away, even when the actual start happens later in a callback.
        HVideoViewManager.getInstance().videoOnPlay(getActivityContext(getContext()), this.hashCode());
    }

    private void startVideo(String path) {
        // A running player is left alone. Otherwise it is released first so the old source is
        // dropped, and the tag records the path being played.
        if (!videoView.isPlaying()) {
            videoView.release();
            videoView.setTag(path);
            videoView.setVideoPath(path);
            videoView.start();

            if (isVolumeControlByActivity()) {
                // Takes the shared Activity mute state each time a start begins.
                setMuted(isActivityVolumeMuted());
            }
        }else {
            playTimeStamp = -1;
        }
    }

    private boolean checkPlayCondition(boolean coverCheckHardMode) {
        // All three must hold: attached, page visible and not covered by the cover ratio.
        return isAttachedToWindow && isPageVisible && !isCover(coverCheckHardMode);
    }

    public void pauseVideo() {
        // Shows the cover, pauses only if playing and mutes. The player's pause listener then
        // sends the stop event.
        showCoverImageView();

        if (videoView.isPlaying()) {
            videoView.pause();
        }

        setMuted(true);

        //有播放按钮的情况下，一旦停止立刻就显示
        if (!TextUtils.isEmpty(playImage.getImageUrl())) {
            playImage.setVisibility(VISIBLE);
        }
    }

    public void trackStopVideo() {
        // Any exception, such as a ClassCastException from a non-String value in data, is caught,
        // and the event is then not sent.
        try {
            Map<String, String> args = new HashMap<>();
            args.put("userId", LoginStorage.getInstance().getUserId());
            if (data != null) {
                args.put("feedId", (String) data.get("feedId"));
                args.put("videoType", (String) data.get("videoType"));
                args.put("video_duration", (String) data.get("videoDuration"));
            }
            if (trackInfo != null) {
                //埋点所需特殊字段
                args.put("expoData", String.valueOf(trackInfo.get("expoData")));
                args.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                args.put("scm", String.valueOf(trackInfo.get("scm")));
            }
            // play_sid joins the device id with the current time in ms.
            args.put("play_sid", mUttId + System.currentTimeMillis());
            args.put("duration_time", String.valueOf(System.currentTimeMillis() - mStartTime));//播放时长 ms
            args.put("video_duration", String.valueOf(videoView.getDuration()));//视频时长
            args.put("play_type", "end");//播放结束
            // The play time in ms since mStartTime is sent both as an argument and as the event
            // value.
            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer", 12003, "", "", String.valueOf(System.currentTimeMillis() - mStartTime), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPlayVideo() {
        // Sent from the player's start callback. It carries the same context fields as the stop
        // event, without durations.
        try {
            Map<String, String> args = new HashMap<>();
            if (data != null) {
                args.put("feedId", (String) data.get("feedId"));
                args.put("videoType", (String) data.get("videoType"));
            }
            if (trackInfo != null) {
                //埋点所需特殊字段
                args.put("expoData", String.valueOf(trackInfo.get("expoData")));
                args.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                args.put("scm", String.valueOf(trackInfo.get("scm")));
            }
            args.put("userId", LoginStorage.getInstance().getUserId());
            args.put("play_sid", mUttId + System.currentTimeMillis());
            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer", 12002, "", "", "", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackPlayTime(long duration){
        try {
            Map<String, String> args = new HashMap<>();
            if (data != null) {
                args.put("feedId", (String) data.get("feedId"));
                args.put("videoId", (String) data.get("videoId"));
                args.put("videoType", (String) data.get("videoType"));
            }

            if (trackInfo != null) {
                //埋点所需特殊字段
                args.put("expoData", String.valueOf(trackInfo.get("expoData")));
                args.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                args.put("scm", String.valueOf(trackInfo.get("scm")));
            }
            // A 6200 ms start is dropped, while 850 ms is sent as the value of
            // feedsScrollPlayTime.
            if (duration < 5000) {//过滤大于5s的起播时间
                DataTrack.getInstance().customEvent("", "feedsScrollPlayTime", "", String.valueOf(duration), args);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isCover(boolean coverCheckHardMode) {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the on-screen part of this view. In hard mode, a
        // false result alone decides the answer.
        boolean bVisible = getGlobalVisibleRect(rect);
        if (coverCheckHardMode && !bVisible) {
            return true;
        }
        boolean cover = false;
        if ("vertical".equals(scrollOrientation)){
            // The fraction is taken against the measured size. With height 800, 600 visible and
            // ratio 1.0, 0.75 < 1.0 counts as covered.
            cover = ((float) rect.height()) / getMeasuredHeight() < coverRatio;
        }else{
            cover = ((float) rect.width()) / getMeasuredWidth() < coverRatio;
        }
        return cover;
    }

    /**
     * Reads the intent on every call; an exception or a missing Activity or intent means false.
     */
    private boolean isSingleInstanceMode(){
        try{
            Activity activity = getActivityContext(getContext());
            if(activity != null && activity.getIntent() != null)
            {
                return activity.getIntent().getBooleanExtra(SINGLE_INSTANCE_MODE, false);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isVolumeControlByActivity() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                return activity.getIntent().getBooleanExtra(VOLUME_CONTROL_BY_ACTIVITY, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Defaults to true, so a missing extra, Activity or intent means muted.
     */
    private boolean isActivityVolumeMuted() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                return activity.getIntent().getBooleanExtra(ACTIVITY_VOLUME_MUTEDD, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Writing into the Activity's intent is what shares the mute state with every other view in
     * that Activity.
     */
    private void setActivityVolume(boolean muted) {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                activity.getIntent().putExtra(ACTIVITY_VOLUME_MUTEDD, muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCoverRatio() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                coverRatio = activity.getIntent().getFloatExtra(COVER_RATIO, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A PageContext context overrides one found through ComponentContext. A Fragment is returned
     * only while its weak reference is still set.
     */
    private Fragment getFragment(Context context) {
        PageContext pageContext = null;
        if(context instanceof ComponentContext)
        {
            pageContext = ((ComponentContext) context).getPageContext();
        }
        if(context instanceof PageContext)
        {
            pageContext = (PageContext) context;
        }
        WeakReference<Fragment> weakReference;
        if(pageContext != null && (weakReference = pageContext.getFragmentWeakRef()) != null && weakReference.get() != null)
        {
            return weakReference.get();
        }
        return null;
    }


    /**
     * Resolves a direct Activity or one reached through a PageContext base context. A null result
     * makes the intent helpers fall back to their defaults.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context context1 = ((PageContext) context).getBaseContext();
            if (context1 instanceof Activity) {
                return (Activity) context1;
            }
        }

        return null;
    }


    @Override
    public void onPageEnter() {
        // The flag must be set before playVideo, whose play condition checks it.
        isPageVisible = true;
        playVideo();
    }

    @Override
    public void onPageLeave() {
        // Cleared before pausing, so a playVideo call made while the page is hidden is rejected.
        isPageVisible = false;
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        // Releases the player and tears down any progress controller that setProgressVisible
        // created.
        release();
        if(playController != null)
            playController.destroy();
    }

    /**
     * Accepts a Boolean, or a value whose string form is "true" or "1"; "0", "yes" or null all
     * give false.
     */
    private boolean toBoolean(Object object) {
        if (object instanceof Boolean) {
            return (boolean) object;
        }

        String str = String.valueOf(object);
        return "true".equals(str) || "1".equals(str);
    }

    public static final int DYNAMIC_H_VIDEO_VIEW_ID = 1002;
}

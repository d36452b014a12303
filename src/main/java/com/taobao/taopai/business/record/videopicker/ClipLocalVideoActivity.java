/*
 * Lets the user trim a local video in time and crop it to one of several aspect ratios, then
 * transcodes the result into the session's project. Video metadata comes either as a list in the
 * intent or from a background lookup on a path given in the params. Playback starts once both that
 * metadata and the preview SurfaceTexture exist, whichever arrives last. Crop geometry is shared
 * between layout callbacks through the size arrays and the viewInit, scopeChange and scopeCenter
 * flags. On confirm, startClip turns the scroll viewport's position over the zoomed TextureView
 * into a pixel crop rect and hands it to the joiner, and onVideoJoinerResult records the clips
 * before moving on.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own surface listener, so the player can only start after onSurfaceTextureAvailable,
 * and as the click listener for the aspect-ratio button.
 */
public class ClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    private static final String TAG = "ClipLocalVideoActivityV2";
    /**
     * The only request code handled in onRequestPermissionsResult; a grant there calls startClip
     * again.
     */
    private static final int REQUEST_CODE_BEFORE_CLIP = 1;
    /**
     * 在该界面全局使用的VideoInfo列表
     */
    private List<VideoInfo> mVideoInfos;
    private TextureView textureView;
    private SimpleMediaPlayer player;
    /**
     * Kept so the background metadata task can start the player if the surface became ready first.
     */
    private SurfaceTexture mSurfaceTexture;
    private VideoCutterModel model;
    private boolean mInitGlSurface;
    private FrameLayout mVideoPreviewContainerOuter;
    /**
     * Upper bound on the trimmed length; the confirm button allows half a second beyond it.
     */
    private float mMaxClipDurationSeconds;
    private long mClipStart = -1;
    private long mClipEnd = -1;
    private Handler mPlayClipedHandler = new Handler(Looper.getMainLooper());
    private GetLocalVideoInfo getLocalVideoInfoTask;
    private SeekLineLayout mSeekLineLayout;

    /**
     * Pinch zoom may enlarge the TextureView to at most twice its fitted size.
     */
    private static final float MAX_SCALE = 2.0f;
    private TextView mTimeView;
    private ScrollView scrollView;
    /**
     * Fitted TextureView height from updateTextureViewSize; the baseline for both zoom clamps.
     */
    private int textureInitH;
    private int textureInitW;
    /**
     * Each array holds {width, height} in pixels of the crop viewport for one ratio, computed on
     * the first layout of the preview container.
     */
    private int[] size11;
    private int[] size169;
    private int[] size34;
    private int[] size916;
    private ImageView mImgChangeScope;
    private HorizontalScrollView hsv;

    /**
     * Set after the first global layout so the viewport sizes are computed only once.
     */
    private boolean viewInit;
    /**
     * Raised by updateVisibleSize and cleared by whichever callback first fits the TextureView
     * with known video dimensions.
     */
    private boolean scopeChange = false;
    /**
     * Requests one recentering scroll after the TextureView has been resized.
     */
    private boolean scopeCenter = true;
    private boolean scaling = false;

    private View mImgBack;
    private View mBtnConfirmClip;
    private ImageView mMediaControlImageView;

    /**
     * Single-bit code of the selected ratio: 1 is 9:16, 2 is 1:1, 4 is 16:9, 8 is 3:4, following
     * the switch labels below.
     */
    private int currentScope;

    /**
     * Single-bit ratio codes taken from the params bitmask in ascending order; the ratio button
     * cycles through them.
     */
    private List<Integer> supportedScope;
    private LinearLayout mMupLayout;
    private LinearLayout mMupProgressLayout;
    private TextView mMupProgressTv;
    private TextView mMupTipTv;
    /**
     * Subscription to the running transcode, disposed in onDestroy so its result is no longer
     * delivered.
     */
    private Disposable videoCutTask;

    @Override
    protected void init() {
        getWindow().setFlags(
                0x01000000,
                0x01000000);
        // The project is reset before the sub-mission and usage hint are set, so nothing left over
        // from an earlier run reaches this page.
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);
        model = new VideoCutterModel();
        // Both layouts must provide every view id looked up below.
        if (mTaopaiParams != null && "template".equals(mTaopaiParams.bizScene)) {
            setContentView(R.layout.taopai_activity_local_video_clip_template);
        } else {
            setContentView(R.layout.taopai_activity_loacl_video_clip_v2);
        }
        textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        // A list in the intent is used directly; otherwise the video is resolved from the params
        // in the background.
        if (getIntent().getSerializableExtra("taopai_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }
        // Runs after setContentView because it needs clip_mup_framelayout from the inflated
        // layout.
        loadMup();
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // Accepts the page when any of the three inputs is present.
        return getIntent().getSerializableExtra("taopai_clip_local_video_info") != null || mTaopaiParams.videoPath != null || mTaopaiParams.elements != null;
    }

    /**
     * When the provider returns no wrapper, the overlay fields stay null.
     */
    private void loadMup() {
        TPViewProvider tpViewProvider = new TPViewProvider();
        ViewWrapper viewWrapper = tpViewProvider.getProgressViewWrapper();
        if (viewWrapper != null) {
            View view = viewWrapper.getView(this);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.clip_mup_framelayout);
            frameLayout.addView(view);

            mMupLayout = view.findViewById(R.id.share_mup_layout);
            mMupProgressLayout = view.findViewById(R.id.share_mup_progress_layout);
            mMupProgressTv = view.findViewById(R.id.share_mup_progress_tv);
            mMupTipTv = view.findViewById(R.id.share_mup_tip_tv);
        }
    }

    private void startWithoutVideoInfo() {
        if (mTaopaiParams == null) return;
        String videoPath = mTaopaiParams.videoPath != null ? mTaopaiParams.videoPath : "";
        String mediaId = "";
        // A non-empty elements JSON overrides videoPath, and only its first element is used.
        if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
            List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            videoPath = elements.get(0).getFileUrl();
            mediaId = elements.get(0).getMediaId();
        }
        // Without a path nothing is loaded and the page stays without a video.
        if (TextUtils.isEmpty(videoPath)) return;
        mMaxClipDurationSeconds = mTaopaiParams.getMaxDurationSF();
        // onPostExecute runs on the main thread; a null result leaves the list empty and skips
        // fillView.
        getLocalVideoInfoTask = new GetLocalVideoInfo() {
            @Override
            protected void onPostExecute(VideoInfo videoInfo) {
                super.onPostExecute(videoInfo);
                mVideoInfos = new ArrayList<>();
                if (videoInfo != null) {
                    mVideoInfos.add(videoInfo);
                    fillView();
                    // If the surface is not ready yet, onSurfaceTextureAvailable starts the player
                    // later.
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };
        // Arguments are passed as path, context and media id; the thread-pool executor lets it run
        // alongside other AsyncTasks.
        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoPath, getApplicationContext(), mediaId);
    }

    /**
     * The list is set synchronously here, so the player always starts from
     * onSurfaceTextureAvailable.
     */
    private void startWithVideoInfo() {
        mMaxClipDurationSeconds = mTaopaiParams.getMaxDurationSF();
        mVideoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("taopai_clip_local_video_info");
        fillView();
    }

    private void fillView() {
        // With no metadata, the failure is reported and every control below stays unwired.
        if (mVideoInfos == null || mVideoInfos.size() <= 0) {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
            return;
        }

        mImgChangeScope = (ImageView) findViewById(R.id.img_clip_scope);

        /**
         * 从模板录制页进入时，不支持切换裁剪尺寸
         */
        Intent intent = getIntent();
        boolean isFromQnTopicRecordPage = intent.getBooleanExtra("from_qn_templete_record_page", false);
        // Without a listener the ratio button does nothing, which keeps the ratio fixed.
        if (!isFromQnTopicRecordPage) {
            mImgChangeScope.setOnClickListener(this);
        }

        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CutterPageTracker.TRACKER.onCancelVideo(mTaopaiParams);
                finish();
            }
        });
        mTimeView = findViewById(R.id.tp_clip_local_total_duration_textview);
        mBtnConfirmClip = findViewById(R.id.img_ok);
        mBtnConfirmClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long sum = 0;
                // Every video is cut to the seek line's range, so the clip total is that range
                // once per video, in milliseconds.
                for (VideoInfo videoInfo : mVideoInfos) {
                    sum += mSeekLineLayout.getRightProgress() - mSeekLineLayout.getLeftProgress();
                }
                // With a 15-second limit the threshold is 15500 ms, so a 15.4-second range is
                // accepted.
                if (sum > (mMaxClipDurationSeconds + 0.5) * 1000) {
                    Toast.makeText(getBaseContext(), "视频时长不能超过" + mMaxClipDurationSeconds + "秒", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // When the check fails, startClip can still run from
                    // onRequestPermissionsResult.
                    if (PermissionUtil.checkTaoPaiImportPermissions(ClipLocalVideoActivity.this)) {
                        startClip();
                    }
                }
            }
        });
        mMediaControlImageView = (ImageView) findViewById(R.id.fl_clip_control_imageview);
        mMediaControlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.setTargetPlaying(false);
                } else {
                    player.setTargetPlaying(true);
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        mVideoPreviewContainerOuter = (FrameLayout) findViewById(R.id.fl_clip_preview_outer);

        supportedScope = new ArrayList<>();
        // This local shadows the field; the field is assigned just below, after the QnA override.
        int currentScope = mTaopaiParams.defaultAspectRatio;
        int aspectRatioBitmask = mTaopaiParams.aspectRatioBitmask;
        // QnA topics keep only the 9:16 code, both as default and as the whole bitmask.
        if (mTaopaiParams.isQnaTopic()) {
            // 仅支持9:16
            currentScope = 1;
            aspectRatioBitmask = 1;
        }
        this.currentScope = currentScope;
        // Each set bit becomes one entry; a bitmask of 7 gives [1, 2, 4].
        for (int shift = 0; shift < 32; ++shift) {
            int scope = 1 << shift;
            if ((scope & aspectRatioBitmask) > 0) {
                supportedScope.add(scope);
            }
        }

        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Container sizes are only known after measurement, so they are computed in the
                // first layout pass.
                if (viewInit == false) {// 只在首次布局时计算各比例的可见区域大小
                    size11 = getExpectVisibleSize(2);
                    size916 = getExpectVisibleSize(1);
                    size169 = getExpectVisibleSize(4);
                    size34 = getExpectVisibleSize(8);
                    // Uses the field because the local currentScope above is out of scope here.
                    updateVisibleSize(ClipLocalVideoActivity.this.currentScope);
                    viewInit = true;
                }
            }
        });

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//切换完比例之后自适应视频显示

            @Override
            public void onGlobalLayout() {
                // Video dimensions may still be zero at this point; the flag then stays raised so
                // onPrimaryStateChanged can do the fit once the player knows them.
                if (scopeChange == true) {
                    int w = mVideoInfos.get(0).getWidth();
                    int h = mVideoInfos.get(0).getHeight();
                    if (w != 0 && h != 0) {// 监听时机拿到的宽高有可能是0
                        updateTextureViewSize();
                        scopeChange = false;
                        scopeCenter = true;
                    }
                }
            }
        });

        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//TextureView大小变化后滚动到中心

            @Override
            public void onGlobalLayout() {
                // Scrolls to the origin and then by half the overflow; a 1200 px wide texture in a
                // 1000 px viewport ends 100 px in.
                if (textureView.getLayoutParams().width != scrollView.getWidth() || textureView.getLayoutParams().height != scrollView.getHeight()) {
                    if (scopeCenter == false) return;
                    hsv.scrollTo(0, 0);
                    scrollView.scrollTo(0, 0);
                    hsv.scrollBy((textureView.getLayoutParams().width - scrollView.getWidth()) / 2, 0);
                    scrollView.scrollBy(0, (textureView.getLayoutParams().height - scrollView.getHeight()) / 2);
                    scopeCenter = false;
                }
            }
        });

        // Both scroll containers get a zoom listener because a gesture can reach either one.
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(new ClipRectTouchListenerImpl.IScaleListener() {//监听缩放事件，重新规定TextureView的宽高

            @Override
            public void zoom(float scale) {
                scaleTextureView(scale);
            }
        }));
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(new ClipRectTouchListenerImpl.IScaleListener() {//监听缩放事件，重新规定TextureView的宽高

            @Override
            public void zoom(float scale) {
                scaleTextureView(scale);
            }
        }));


    }

    /**
     * 初始化裁剪时间轴，有预设裁剪点时使用预设值
     */
    private void initSeekArea() {
        VideoInfo videoInfo = mVideoInfos.get(0);
        Uri uri = videoInfo.getUri();
        long duration = videoInfo.getDuration();
        TimelineThumbnailer timelineThumbnailer = bootstrap.createTimelineThumbnailer(session, videoInfo.getPath(), uri);
        // 裁切模块裁剪模式
        mSeekLineLayout = (SeekLineLayout) findViewById(R.id.clip_seeklinelayout);
        long[] times = getIntent().getLongArrayExtra("clip_preset_point");
        // The preset is used only with exactly two values and a positive end; the maximum is
        // converted from seconds to ms, so 15.0 becomes 15000.
        if (times != null && times.length == 2 && times[1] > 0) {
            mSeekLineLayout.initData(timelineThumbnailer, duration, (long) (mTaopaiParams.getMaxDurationSF() * 1000), times[0], times[1], times[0]);//有预设裁剪点，且数组长度为2
        } else {
            mSeekLineLayout.initData(timelineThumbnailer, duration, (long) (mTaopaiParams.getMaxDurationSF() * 1000));
        }

        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int time) {
                // Dragging pauses playback at the new time and hands auto-play to the seek line;
                // restart resumes playback from the given time.
                if (player != null) {
                    player.seekTo(time, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }
                CutterPageTracker.TRACKER.onTimeLine(mTaopaiParams);
            }

            @Override
            public void restart(int time, boolean isPlayEnd) {
                if (player != null) {
                    player.seekTo(time);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void reachMin(long min) {
                ToastUtil.toastShowOnce(getBaseContext(), "3秒以下视频不支持裁剪");
            }
        });
        mSeekLineLayout.setTouchEnable(mTaopaiParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mTaopaiParams.enableCutTouch); // 禁止裁剪则秒数提示隐藏
        // Shows the allowed maximum, not the video's own duration.
        mTimeView.setText(mTaopaiParams.getMaxDurationSF() + "s");
    }

    protected void initMoviePlayer(SurfaceTexture surfaceTexture) {
        // The player is reused when the surface is recreated; only a new Surface is attached.
        if (null == player) {
            player = bootstrap.createMediaPlayer();
        }
        player.setSurface(new Surface(surfaceTexture));
        // Only the first video is previewed.
        player.setSource(mVideoInfos.get(0).getPath(), this, mVideoInfos.get(0).getUri());
        player.setOnCompletionCallback(this::onPrimaryCompletion);
        player.setOnProgressCallback(this::onPrimaryProgress);
        player.setOnStateChangedCallback(this::onPrimaryStateChanged);
        player.setTargetRealized(true);
        player.setOnErrorCallback(this::onPrimaryError);

        // The seek line is built here, after the player exists, so its callbacks can reach the
        // player.
        initSeekArea();
        player.setTargetPlaying(true);

    }

    private void onPrimaryCompletion(MediaPlayer2 player) {
        mSeekLineLayout.positionAnim();
    }

    private void onPrimaryProgress(MediaPlayer2 player, int position) {
        mSeekLineLayout.updateCurrentTimeMillis(position);
    }

    /**
     * Keeps the play/pause icon and the seek line in step with the player's actual state.
     */
    private void onPrimaryStateChanged(MediaPlayer2 player, int newState, int oldState) {
        if (player.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_play);
            mSeekLineLayout.setTargetPlaying(false);
        }

        // Writes the decoded dimensions back into the VideoInfo, where updateTextureViewSize and
        // the crop math in startClip read them.
        if (player.getVideoWidth() != 0 && player.getVideoHeight() != 0) {// 监听时机拿到的宽高有可能是0
            mVideoInfos.get(0).setWidth(player.getVideoWidth());
            mVideoInfos.get(0).setHeight(player.getVideoHeight());
            if (scopeChange == true) {//动态选取屏幕比例后延迟刷新
                // 更新mTextureView
                updateTextureViewSize();
                scopeChange = false;
            }
        }
    }

    private void onPrimaryError(MediaPlayer2 player, int what, int extra, Throwable tr) {
        // Only I/O failures are shown; other errors produce no message here.
        if (tr instanceof IOException) {
            Snackbar sbar = Snackbar.make(
                    findViewById(R.id.video_clip_page_root),
                    FailureMapper.getFailureMessage(this, tr, R.string.taopai_clip_failure_with_code),
                    Snackbar.LENGTH_LONG);
            sbar.show();
        }

    }

    /**
     * Multiplies both sides by the gesture factor, then clamps on height between 1x and 2x the
     * fitted size; each clamp resets width from the fitted pair, so the aspect stays intact.
     */
    private void scaleTextureView(float scale) {
        ViewGroup.LayoutParams mLayout = textureView.getLayoutParams();
        mLayout.height *= scale;// textureView缩放，ScrollView跟随缩放
        mLayout.width *= scale;
        // With a fitted height of 800, a zoom to 1700 is clamped to 1600.
        if (mLayout.height >= textureInitH * MAX_SCALE) {//设置textureview拉伸的最大比例是2，防止放的太大
            mLayout.height = (int) (textureInitH * MAX_SCALE);
            mLayout.width = (int) (textureInitW * MAX_SCALE);
        }
        if (mLayout.height <= textureInitH) {//设置textureview最小缩小到初始值
            mLayout.height = textureInitH;
            mLayout.width = textureInitW;
        }

        textureView.setLayoutParams(mLayout);
    }

    /**
     * Fits the TextureView so it fully covers the current viewport, letting the overflow be
     * scrolled to pick the crop.
     */
    private void updateTextureViewSize() {
        int w = mVideoInfos.get(0).getWidth();
        int h = mVideoInfos.get(0).getHeight();
        float scale = (float) (w * 1.0 / h);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        int[] targetSize;
        switch (currentScope) {
            case 4: // 16:9
                targetSize = size169;
                break;
            case 1: // 9:16
                targetSize = size916;
                break;
            case 2: // 1:1
                targetSize = size11;
                break;
            case 8: // 3:4
                targetSize = size34;
                break;
            default:
                // An unknown code is logged and falls back to the 9:16 viewport.
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                targetSize = size916;
                break;
        }

        // For a 1920x1080 video in a 1080x1920 viewport, 1920*1920 >= 1080*1080, so height becomes
        // 1920 and width 3413.
        if (w * targetSize[1] >= h * targetSize[0]) {// 视频比可见区域更宽时高度匹配，否则宽度匹配
            layoutParams.height = targetSize[1];
            layoutParams.width = (int) (layoutParams.height * scale);
        } else {
            layoutParams.width = targetSize[0];
            layoutParams.height = (int) (layoutParams.width / scale);
        }

        // Every ratio change resets the zoom baseline to the new fitted size.
        textureInitH = layoutParams.height;
        textureInitW = layoutParams.width;
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * 根据屏幕比例查看、修改可见区域的宽高，并且重置为初始比例
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        int aspectRatio = 0;
        switch (scope) {
            case 4: // 16:9
                aspectRatio = 4;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_landscape));
                layoutParams.width = size169[0];
                layoutParams.height = size169[1];
                break;
            case 1: // 9:16
                aspectRatio = 1;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_portrait));
                layoutParams.width = size916[0];
                layoutParams.height = size916[1];
                break;
            case 2: // 1:1
                aspectRatio = 2;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_square));
                layoutParams.width = size11[0];
                layoutParams.height = size11[1];
                break;
            case 8: // 3:4
                aspectRatio = 8;
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_34));
                layoutParams.width = size34[0];
                layoutParams.height = size34[1];
                break;
        }

        Project project = this.session.getProject();
        // An unknown code leaves the project ratio and the viewport size unchanged.
        if (aspectRatio != 0) {
            ProjectCompat.setRatio(project, aspectRatio);
        }
        scrollView.setLayoutParams(layoutParams);
        scopeChange = true;
    }

    /**
     * Returns {width, height}; an unknown code gives {0, 0}.
     */
    private int[] getExpectVisibleSize(int scope) {
        int[] size = new int[2];
        switch (scope) {
            case 4: {// 16:9
                size[0] = mVideoPreviewContainerOuter.getWidth();
                size[1] = (int) (1.0 * size[0] * 9 / 16);
                break;
            }
            case 1: {// 9:16
                // The 9:16 height is the container height less a fixed 140 px, and the width
                // follows from it.
                size[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                size[0] = (int) (1.0 * size[1] * 9 / 16);
                break;
            }
            case 2: {// 1:1
                size[0] = size[1] = mVideoPreviewContainerOuter.getWidth();
                break;
            }
            case 8: {// 3:4
                // A container 1080 px wide gives 810x1080.
                size[1] = mVideoPreviewContainerOuter.getWidth();//宽高取反
                size[0] = (int) (1.0 * size[1] * 3 / 4);
                break;
            }
        }
        return size;
    }

    private void startClip() {
        Log.w(TAG, "startClip");
        showOwnerProgress();
        // Playback is paused so the preview does not run during transcoding.
        player.setTargetPlaying(false);

        CutterPageTracker.TRACKER.onCompleteVideo(mTaopaiParams);
        File dir;
        // Without an output directory in the params, the module cache directory is used.
        if (TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            dir = TPFileUtils.getModuleCacheDir(this);
        } else {
            dir = new File(mTaopaiParams.outPutDir);
        }
        dir.mkdirs();

        MediaJoinTaskBuilder joiner = bootstrap.createMediaTranscoder(session).setContext(this);
        try {
            // Temporary target for the joined file; failing to create it aborts before any clip is
            // added.
            File outputPath = File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), dir);
            joiner.setOutputPath(outputPath);
        } catch (IOException e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        // Start time, read again in onVideoJoinerResult to log how long the clip took.
        start = SystemClock.elapsedRealtime();

        // Existing video tracks are cleared so onVideoJoinerResult adds only this run's clips.
        ProjectCompat.clearVideoTrackList(session.getProject());

        // construct merge list
        int count = mVideoInfos.size();
        for (int i = 0; i < count; i++) {
            final VideoInfo videoInfo = mVideoInfos.get(i);
            // The viewport-to-texture width ratio, rounded to two decimals, scales the video
            // width: 1080/3413 gives 0.32, and 1920 px becomes 614; for 9:16 the height is then
            // 1091.
            double scale = scrollView.getWidth() * 1.0 / textureView.getWidth();

            BigDecimal b = new BigDecimal(scale);
            scale = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            int croppedWidth = (int) (videoInfo.getWidth() * scale);
            int croppedHeight;
            switch (currentScope) {
                case 4: // 16:9
                    croppedHeight = (int) (1.0 * croppedWidth * 9 / 16);
                    break;
                case 1: // 9:16
                    croppedHeight = (int) (1.0 * croppedWidth * 16 / 9);
                    break;
                case 2: // 1:1
                    croppedHeight = croppedWidth;
                    break;
                case 8: // 3:4
                    croppedHeight = (int) (1.0 * croppedWidth * 4 / 3);
                    break;
                default:
                    croppedHeight = 0;
                    break;
            }

            int[] previewViewLocationArry = new int[2];
            textureView.getLocationInWindow(previewViewLocationArry);

            int[] clipViewLocationArry = new int[2];
            scrollView.getLocationInWindow(clipViewLocationArry);

            float widthRatio = videoInfo.getWidth() * 1.0f / textureView.getWidth();
            float heightRatio = videoInfo.getHeight() * 1.0f / textureView.getHeight();

            // Both locations are in window coordinates, so their difference reflects the current
            // scroll and zoom; it is scaled into video pixels.
            int x = (int) ((clipViewLocationArry[0] - previewViewLocationArry[0]) * widthRatio);
            int y = (int) ((clipViewLocationArry[1] - previewViewLocationArry[1]) * heightRatio);

            // 宽对齐到4，高对齐到2
            croppedWidth = MathUtil.align2(croppedWidth, 4);
            croppedHeight = MathUtil.align2(croppedHeight, 2);

            // Times are the seek line's handles in ms; every video gets the same range.
            MediaClipCreateInfo clippedClipResult = new MediaClipCreateInfo(videoInfo.getUri(), mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress());
            clippedClipResult.index = i;
            clippedClipResult.videoWidth = videoInfo.getDisplayWidth();
            clippedClipResult.videoHeight = videoInfo.getDisplayHeight();
            clippedClipResult.rotation = videoInfo.getRotation();
            clippedClipResult.destWidth = croppedWidth;
            clippedClipResult.destHeight = croppedHeight;
            clippedClipResult.x = x;
            clippedClipResult.y = y;
            // A crop equal to the full frame clears cropRect, which lets getTrivialVideoPath
            // return the original file.
            if (x == 0 && y == 0 && clippedClipResult.videoWidth == clippedClipResult.destWidth
                    && clippedClipResult.videoHeight == clippedClipResult.destHeight) {
                // 如果对原视频没有裁切，即 x/y/w/h 与原始大小一致
                videoInfo.cropRect = null;
            } else {
                videoInfo.cropRect = new int[]{x, y, croppedWidth, croppedHeight};
            }
            videoInfo.inPoint = clippedClipResult.startTimeMs;
            videoInfo.outPoint = clippedClipResult.endTimeMs;

            joiner.fitRectLength(clippedClipResult, mTaopaiParams.desiredVideoWidth);
            try {
                // Each clip gets its own temporary file; failing to create one stops without
                // starting the join.
                File outputPath = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), dir);
                clippedClipResult.outputPath = outputPath;
                joiner.add(clippedClipResult);

            } catch (IOException e) {
                Log.e(TAG, "", e);
                dismissOwnerProgress();
                return;
            }
        }

        Single<MediaJoinCreateInfo> single;
        try {
            // Building the task may throw, so progress is hidden again before returning.
            single = joiner.toSingle(this::onProgress);
        } catch (Throwable th) {
            Log.e(TAG, "", th);
            dismissOwnerProgress();
            return;
        }

        // The player's priority is lowered during transcoding and raised back to 0 on failure,
        // onStart or onResume.
        player.setPriority(-1);
        // RxJava delivers either a result or an error to this consumer, never both.
        videoCutTask = single.subscribe((BiConsumer<MediaJoinCreateInfo, Throwable>) this::onVideoJoinerResult);
    }

    private void onVideoJoinerResult(MediaJoinCreateInfo result, Throwable throwable) {
        dismissOwnerProgress();
        // The overlay's progress text is reset for the next attempt.
        mMupProgressTv.setText("0");

        Log.w(TAG, "onClipSuccess");
        long eslapsed = SystemClock.elapsedRealtime() - start;
        Log.e(TAG, "Clip video elapsed: " + eslapsed);

        Project project = this.session.getProject();
        if (null != throwable) {
            player.setPriority(0);
            String errorMessage = FailureMapper.getFailureMessage(
                    this,
                    throwable,
                    R.string.taopai_clip_failure_with_code);
            Snackbar.make(
                    findViewById(R.id.video_clip_page_root),
                    errorMessage,
                    Snackbar.LENGTH_LONG)
                    .show();
        } else {
            // If the workspace cannot be set up, no clips are recorded and the page stays open.
            if (project.setUpWorkspace()) {
                for (MediaClipCreateInfo clip : result.clipList) {
                    // A clip from 2000 to 12000 ms gives 10,000,000 µs.
                    long durationUs = TimeUnit.MILLISECONDS.toMicros(clip.endTimeMs - clip.startTimeMs);
                    String outputPath = clip.outputPath.getAbsolutePath();
                    ProjectCompat.addClip(project, clip.index, outputPath, durationUs);
                }
                if (result.clipList.length > 0) {
                    // The project's video size comes from the first clip's output.
                    ProjectCompat.setVideoSize(project, result.clipList[0].outWidth, result.clipList[0].outHeight);
                }
                goNext();
            }
        }
    }

    /**
     * Also reassigned in startClip, so the elapsed time covers only the transcode.
     */
    @RequiresApi(api = 18)
    long start = SystemClock.elapsedRealtime();

    private void setLocalURL() {
        Project project = this.session.getProject();
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(project, 0);
        if (null != videoTrack) {
            // Null unless the single video was left uncropped and untrimmed.
            String originalPath = getTrivialVideoPath();
            videoTrack.setOriginalPath(originalPath);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            // Lifecycle mapping: onStart realizes the player, onResume plays, onPause pauses and
            // onStop releases its resources.
            player.setPriority(0);
            player.setTargetRealized(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (player != null) {
            player.setPriority(0);
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getLocalVideoInfoTask != null) {
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so fillView
                // and the player do not run after back is pressed.
                getLocalVideoInfoTask.cancel(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoCutTask != null) {
            videoCutTask.dispose();
        }

        if (player != null) {
            player.close();
        }

        if (mSeekLineLayout != null) {
            mSeekLineLayout.onDestroy();
        }
    }

    /**
     * 进入下一步，并带上本次裁剪结果
     */
    @Override
    protected void goToNormalNext() {
        Project project = this.session.getProject();
        String outputPath = this.getTrivialVideoPath();
        // Passes the untouched source path, or null when the video was cropped or trimmed.
        ProjectCompat.setUserMedia(project, outputPath);
        this.setLocalURL();

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);

        // 添加本次裁剪结果
        TrackGroup trackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (trackGroup != null) {
            // The last child of the track group is taken as this run's clip output.
            VideoTrack videoTrack = (VideoTrack) trackGroup.getLastChild();
            if (videoTrack != null) {
                bundle.putString("clip_output_path", videoTrack.getPath());
            }
        }

        // The trim points are returned so a caller can reopen this page with them as presets.
        if (mSeekLineLayout != null) {
            long[] retTimes = new long[2];
            retTimes[0] = mSeekLineLayout.getLeftProgress();
            retTimes[1] = mSeekLineLayout.getRightProgress();
            bundle.putLongArray("clip_output_point", retTimes);
        }

        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle, "");
    }

    /**
     * 只有一段视频且未做画面裁切和时间截取时，返回其原始路径
     *
     * @return 原始视频路径，否则返回null
     */
    private String getTrivialVideoPath() {
        // Requires exactly one video.
        int op = 1;
        if (op != mVideoInfos.size()) return null;
        VideoInfo videoInfo = mVideoInfos.get(0);

        if (null != videoInfo.cropRect) return null;
        if (0 != videoInfo.inPoint) return null;
        // An outPoint of Long.MAX_VALUE or one equal to the duration counts as untrimmed; a 10000
        // ms video with outPoint 10000 passes.
        if (Long.MAX_VALUE != videoInfo.outPoint && videoInfo.getDuration() != videoInfo.outPoint) return null;
        return videoInfo.getPath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_BEFORE_CLIP:
                // Only this request code is handled here; any other goes to the superclass.
                if (PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clip_scope) {
            // With [1, 2, 4] and current 4 the index wraps to 0, giving 1; a code missing from the
            // list also restarts at the first entry.
            int i = this.supportedScope.indexOf(this.currentScope);
            if (i < 0 || i >= this.supportedScope.size() - 1) {
                i = 0;
            } else {
                ++i;
            }
            this.currentScope = this.supportedScope.get(i);
            CutterPageTracker.TRACKER.onSizeVideo(mTaopaiParams, currentScope);
            updateVisibleSize(currentScope);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        // Starts the player only if the metadata is already loaded; otherwise the metadata task
        // starts it.
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            initMoviePlayer(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void onProgress(Object source, int stage, float percent) {
        // Multiplies by 100 and rounds, so 0.456 is shown as 46.
        mMupProgressTv.setText("" + Math.round(percent * 100));
    }

    private void showOwnerProgress() {
        mMupLayout.setVisibility(View.VISIBLE);
    }

    private void dismissOwnerProgress() {
        mMupLayout.setVisibility(View.GONE);

    }
}

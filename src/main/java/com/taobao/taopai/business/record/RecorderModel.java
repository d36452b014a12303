/*
 * Holds the state of a camera recording screen and drives its recorder, clip list, audio capture,
 * music preview and face and filter effects. Setters store values either in fields or in the
 * shared Project through ProjectCompat, then fire data-binding notifications so bound views
 * refresh. Effect changes also call compositor.notifyContentChanged so the preview redraws.
 * Aspect-ratio, preview-size and orientation changes all go through doVideoConfigurationChanged,
 * which recomputes the viewfinder size, the project's output size and the output transform matrix.
 * Speed and duration values flow into the clip manager and music player, and startRecording packs
 * the current geometry, audio format and speed into a RecorderCreateInfo.
 */
package com.taobao.taopai.business.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CompositorBridge;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.graphics.Matrix3;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Bindable model for the recorder screen; it implements CompositorBridge, so filter and
 * face-effect calls through that interface write into this model's Project and notify its
 * compositor.
 */
public class RecorderModel extends BaseObservable implements CompositorBridge {

    public static final int WORKFLOW_TYPE_NORMAL = 0;
    public static final int WORKFLOW_TYPE_QA = 1;// 问答模式
    public static final int WORKFLOW_TYPE_TEMPLATE = 2;// 使用模板模式

    /**
     * 相机状态常量
     */
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public static final String CAMERA_STATE_STOP = "camera_state_stop";

    /**
     * Values meant for recordState, although setRecordState accepts any string; the field starts
     * as an empty string rather than one of these.
     */
    public static final String RECORD_STATE_CAP_START = "record_cap_start";
    public static final String RECORD_STATE_CAP_PAUSE = "record_cap_pause";

    /**
     * recordMode starts as MODE_VIDEO; isPicMode calls equals on it, so passing null to
     * setRecordMode makes isPicMode throw.
     */
    public static final String MODE_PIC = "record_mode_pic";
    public static final String MODE_VIDEO = "record_mode_video";

    /**
     * Playback speed factors per speed level: getVideoSpeed maps level -2 to SPEED_LEVEL_S2, -1 to
     * S1, 0 to SPEED_LEVEL_0, 1 to F1 and 2 to F2.
     */
    public static final float SPEED_LEVEL_0 = 1.0f;
    public static final float SPEED_LEVEL_S1 = 0.5f;
    public static final float SPEED_LEVEL_S2 = 1.0f / 3;
    public static final float SPEED_LEVEL_F1 = 2.0f;
    public static final float SPEED_LEVEL_F2 = 3.0f;

    public static final int SPEED_LEVEL_MIN = -2;
    public static final int SPEED_LEVEL_MAX = 2;

    /**
     * Only stored and returned by this class; tochangeQna is not invoked anywhere in it.
     */
    public interface Callback {
        void tochangeQna();
    }

    //工作流
    private int workflowType = WORKFLOW_TYPE_NORMAL;

    /**
     * Read once from params.isQnaTopic() in the constructor and not reassigned afterwards.
     */
    private boolean forceQnaMode;

    private final AudioCaptureDevice audioCapture;
    private final TPClipManager clipManager;
    private final DownloadableContentCache contentCache;
    private final CatalogNavigation stickerNavigation;
    private final Project project;
    private final TaopaiParams params;
    /**
     * Receives its audio source and state callback in the constructor and its video source through
     * setVideoSource; its integer state drives isRecording, isRecorderBusy, isRecorderReady and
     * getRecordingTimeMillis.
     */
    private final CompositionRecorder mediaRecorder;
    private final MusicPlayerManager musicModule;
    private final FilterManager mFilterManager;
    /**
     * Null until setCompositor runs; while null, the filter and sticker setters skip the redraw,
     * and the beauty and shape setters skip both the project write and the redraw.
     */
    private Composition0 compositor;
    private Callback callback;
    /**
     * Degrees, compared against 90 and 270 to detect a landscape device; starts at 0.
     */
    private int deviceOrientation;
    private boolean hasFrontFacingCamera;
    /**
     * False by default, which keeps isAutoRotateDisabled true until setAutoRotate(true) is called.
     */
    private boolean autoRotate;
    /**
     * Rotation in degrees applied to the output; copied from deviceOrientation only while
     * auto-rotate applies, otherwise it keeps its last value, 0 at first.
     */
    private int videoOutputRotation;
    private boolean requestingPermission;
    /**
     * Cycle order of aspect-ratio modes for getNextRatioMode; may be null.
     */
    private ArrayList<Integer> ratioSupported;
    private int cameraLensFacing;
    /**
     * Must be set before startSelfTimer runs, because startSelfTimer, countdown and
     * cancelSelfTimer call it without a null check.
     */
    private SelfTimerBinding bindingSelfTimer;
    private boolean selfTimeOpen;
    //来自页面传递的参数
    private MLTDocumentElement.RecordAttr recordAttr;

    private boolean flashlightOn;
    private boolean flashlightEnable;

    // state
    private String cameraState;
    private String recordMode = MODE_VIDEO;
    private String recordState = "";

    /**
     * Starting count for each self-timer run; with 3, three countdown() calls reach zero.
     */
    private int selfTimerDelay = 3;// 默认时长
    /**
     * Remaining ticks; any value above zero means the self-timer is active, zero means idle.
     */
    private int selfTimerCountdown = 0;// 计时器

    //录制时间上下限
    //录制时间轴总时常
    private int maxDurationMillis;
    /**
     * Like maxDurationMillis, kept in milliseconds; both reach the clip manager only through
     * doUpdateRecordDuration, which runs on commit() or a speed-level change.
     */
    private int minDurationMillis;
    /**
     * SystemClock.uptimeMillis taken when the recorder reports state 1; getRecordingTimeMillis
     * measures from it.
     */
    private long recordingStartMillis;

    //屏幕
    private int viewfinderWidth;
    /**
     * Viewfinder size in preview-image pixels, computed by doVideoConfigurationChanged and rounded
     * down to even values each time.
     */
    private int viewfinderHeight;

    //input
    private int previewDisplayWidth = 720;
    /**
     * Input preview size, 720x1280 until setInputVideo supplies the real size.
     */
    private int previewDisplayHeight = 1280;
    /**
     * Per-mode vertical padding read by doVideoConfigurationChanged: mode 8 uses index 0, mode 2
     * index 1, mode 4 index 2 and mode 1 index 3, so it needs at least four entries; null means no
     * padding.
     */
    private int[] mRatioPadding;

    //output
    private final float[] videoOutputTransform = new float[]{
            1, 0, 0,
            0, 1, 0,
            0, 0, 1
    };

    private FaceTemplateManager mFaceTemplateManager;

    /**
     * Set by setTagList; activeTagIndex stays -1 until a tag is selected through
     * setActiveTagIndex.
     */
    private ArrayList<TagInfo> tags;
    private int activeTagIndex = -1;

    @Inject
    public RecorderModel(
            TaopaiParams params, // navigation params
            AudioCaptureDevice audioCapture,
            TPClipManager clipManager,
            Project project, // project
            int[] ratioPadding,
            DownloadableContentCatalog catalog,
            CompositionRecorder mediaRecorder,
            MusicPlayerManager musicModule,
            FaceTemplateManager faceTemplateManager, // face beauty manager
            FilterManager filterManager) {

        // project and mRatioPadding are assigned before the layout computation below, which reads
        // both.
        this.params = params;
        this.audioCapture = audioCapture;
        this.clipManager = clipManager;
        this.project = project;
        this.forceQnaMode = params.isQnaTopic();
        this.mRatioPadding = ratioPadding;

        this.musicModule = musicModule;
        // Computes the initial viewfinder and output size from the default 720x1280 preview;
        // autoRotate is still false here, so isAutoRotateDisabled short-circuits, the rotation
        // stays 0 and the not-yet-assigned recorder is never queried.
        doVideoConfigurationChanged();

        contentCache = catalog.getCache();

        // Starts loading sticker content before wrapping the directory in the CatalogNavigation
        // returned by getStickerCatalogNavigation.
        final CategoryDirectory stickerDirectory = catalog.getStickerDirectory();
        stickerDirectory.loadContent();
        stickerNavigation = new CatalogNavigation(catalog, stickerDirectory);

        this.mFaceTemplateManager = faceTemplateManager;

        this.mediaRecorder = mediaRecorder;
        // The recorder takes audio from the capture device and reports each state change to
        // onRecorderStateChanged, which timestamps the start of recording.
        this.mediaRecorder.setAudioSource(audioCapture.getAudioSource());
        this.mediaRecorder.setOnStateChangedCallback(this::onRecorderStateChanged);

        this.mFilterManager = filterManager;
    }

    //<editor-fold desc="Workflow">
    public int getWorkflowType() {
        return workflowType;
    }

    /**
     * An unchanged value returns early, so bound views are notified only on a real change.
     */
    public void setWorkflowType(int workflowType) {
        if (this.workflowType == workflowType) {
            return;
        }
        this.workflowType = workflowType;
        notifyPropertyChanged(21);
    }

    public boolean forceQnaMode() {
        return forceQnaMode;
    }
    //</editor-fold>

    public void setSelfTimeOpen(boolean selfTimeOpen) {
        this.selfTimeOpen = selfTimeOpen;

        notifyPropertyChanged(27);
    }

    public boolean isSelfTimeOpen() {
        return selfTimeOpen;
    }

    /**
     * Reads the current RECORD_AUDIO grant into the audio capture device.
     */
    public void initializePermissionStatus(Context context) {
        doUpdateAudioPermissionStatus(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCameraLensFacing(int cameraLensFacing) {
        this.cameraLensFacing = cameraLensFacing;
        notifyPropertyChanged(25);
    }

    public FilterManager getFilterManager() {
        return mFilterManager;
    }

    public int getCameraLensFacing() {
        return cameraLensFacing;
    }

    /**
     * Any value other than CAMERA_FACING_BACK switches to back; the field starts at 0, which
     * equals CAMERA_FACING_BACK, so the first switch selects the front camera.
     */
    public void switchCameraLensFacing() {
        if (this.cameraLensFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            this.cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        notifyPropertyChanged(25);
    }

    public AudioCaptureDevice getAudioCapture() {
        return this.audioCapture;
    }

    public void setSelfTimerBinding(SelfTimerBinding selfTimerBinding) {
        this.bindingSelfTimer = selfTimerBinding;
    }

    /**
     * Stores the string as given and notifies every time, with no check against the CAMERA_STATE_*
     * values.
     */
    public void setCameraState(String state) {
        cameraState = state;
        notifyPropertyChanged(33);
    }

    public String getCameraState() {
        return cameraState;
    }

    /**
     * Returns true only when the value changed and a notification was sent; onResume relies on
     * this to turn the flashlight off quietly when it is already off.
     */
    public boolean setFlashlightOn(boolean flashlightOn) {
        if (this.flashlightOn == flashlightOn) {
            return false;
        }
        this.flashlightOn = flashlightOn;
        notifyPropertyChanged(22);

        return true;
    }

    public boolean isFlashlightOn() {
        return this.flashlightOn;
    }

    public boolean setFlashlightEnable(boolean flashlightEnable) {
        if (this.flashlightEnable == flashlightEnable) {
            return false;
        }
        this.flashlightEnable = flashlightEnable;
        notifyPropertyChanged(23);

        return true;
    }

    public boolean isFlashLightEnable() {
        return this.flashlightEnable;
    }

    public boolean setHasFrontFacingCamera(boolean hasFrontFacingCamera) {
        if (this.hasFrontFacingCamera == hasFrontFacingCamera) {
            return false;
        }
        this.hasFrontFacingCamera = hasFrontFacingCamera;
        notifyPropertyChanged(26);

        return true;
    }

    public boolean hasFrontFacingCamera() {
        return this.hasFrontFacingCamera;
    }

    public String getRecordMode() {
        return recordMode;
    }

    public boolean isPicMode() {
        return recordMode.equals(MODE_PIC);
    }

    public void setRecordMode(String mode) {
        this.recordMode = mode;
        notifyPropertyChanged(29);
    }

    public void setRecordState(String state) {
        this.recordState = state;
        notifyPropertyChanged(30);
    }

    public String getRecordState() {
        return recordState;
    }

    /**
     * Stores nothing; it only fires the notification so bound views re-read the clip list.
     */
    public void setRecordListChange() {
        notifyPropertyChanged(32);
    }

    public int getCountdown() {
        return selfTimerCountdown;
    }

    /**
     * Ignored while a countdown is running. The caller drives ticks by calling countdown(); with
     * the default delay of 3, successive calls report 2, then 1, then ready and stop.
     */
    public void startSelfTimer() {
        if (isSelfTimerActive()) {
            return;
        }
        this.selfTimerCountdown = selfTimerDelay;
        bindingSelfTimer.onSelfTimerStart(selfTimerCountdown);
    }

    /**
     * Zeroing the count makes isSelfTimerActive false; the binding hears only onSelfTimerStop,
     * never onSelfTimerReady.
     */
    private void cancelSelfTimer() {
        this.selfTimerCountdown = 0;
        bindingSelfTimer.onSelfTimerStop();
    }

    /**
     * No-op when idle. On the tick that reaches zero, onSelfTimerReady fires before
     * onSelfTimerStop.
     */
    public void countdown() {
        if (selfTimerCountdown <= 0) {
            return;
        }

        --selfTimerCountdown;
        if (selfTimerCountdown > 0) {
            bindingSelfTimer.onSelfTimerCountdown(selfTimerCountdown);
        } else {
            bindingSelfTimer.onSelfTimerReady();
            bindingSelfTimer.onSelfTimerStop();
        }
    }
    //<editor-fold desc="SelfTimer">

    /**
     * Cancel self-timer if it's doing some counting.
     */
    public void cancelSelfTimerIfActive() {
        if (!isSelfTimerActive()) {
            return;
        }
        cancelSelfTimer();
    }

    /**
     * Check if the self-timer is counting down.
     */
    public boolean isSelfTimerActive() {
        return 0 < selfTimerCountdown;
    }

    //</editor-fold>

    //<editor-fold desc="Compositor">

    @Inject
    public void setCompositor(@NonNull Composition0 compositor) {
        // initBeautyData must run after this assignment, because each beauty and shape setter it
        // calls does nothing while compositor is null.
        this.compositor = compositor;

        // init beauty data
        this.initBeautyData();
    }

    /**
     * The sticker is written to the project even without a compositor; only the redraw depends on
     * it.
     */
    public void setStickerRes(File files, String name, String path) {
        ProjectCompat.setRecorderSticker(project, files, name, path);
        if (compositor != null) {
            compositor.notifyContentChanged(project, 8);
        }
    }
    //</editor-fold>

    public boolean isClipsEmpty() {
        // A missing clip manager counts as empty here, while the other clip accessors below call
        // it directly and assume it is non-null.
        return clipManager == null || clipManager.isEmpty();
    }

    public boolean isMaxClipNumsReached() {
        return clipManager.isMaxClipNumsReached();
    }

    public boolean isMaxDurationReached() {
        return clipManager.isMaxDurationReached();
    }

    public boolean isReachClipJumpTime() {
        return clipManager.isReachJumpTime();
    }

    public ClipState getClipState(int index) {
        return clipManager.getClipState(index);
    }

    public TPVideoBean getClip(int index) {
        return clipManager.getClip(index);
    }

    public float geClipMaxTimelineDurationSeconds() {
        return clipManager.getMaxTimelineDurationSeconds();
    }

    public void addClipChangeListener(TPClipManager.OnClipChangeListener clipChangeListener) {
        clipManager.addClipChangeListener(clipChangeListener);
    }

    public void addClipListener(TPClipManager.Listener clipListener) {
        clipManager.addListener(clipListener);
    }

    public float getTimelineDuration() {
        return clipManager.getTimelineDuration();
    }

    public void onRecordFrame(long timestampMilli) {
        clipManager.onRecordFrame(timestampMilli);
    }

    public int getClipCount() {
        return clipManager.getClipCount();
    }

    public List<TPVideoBean> getClipList() {
        return clipManager.getClipList();
    }

    public float getClipMaxDuration() {
        return clipManager.getMaxDuration();
    }

    /**
     * Reapplies the audio format and the music playback speed before realizing the audio device,
     * then forces the flashlight off, which notifies only if it was on.
     */
    public void onResume() {
        onAudioConfigurationChange();
        onSpeedChanged();

        if (null != audioCapture) {
            audioCapture.realize();
        }

        setFlashlightOn(false);

        musicModule.onPageResume();
    }

    //<editor-fold desc="Speed">
    public void setVideoSpeedLevel(int level) {
        // An unchanged level returns before any duration, tracking, music or binding update.
        if (ProjectCompat.getVideoSpeedLevel(project) == level) {
            return;
        }
        ProjectCompat.setVideoSpeedLevel(project, level);

        onVideoSpeedLevelChanged(level);
    }

    @Bindable("videoSpeed")
    @IntRange(from = SPEED_LEVEL_MIN, to = SPEED_LEVEL_MAX)
    public int getVideoSpeedLevel() {
        return ProjectCompat.getVideoSpeedLevel(project);
    }

    @Bindable
    public float getVideoSpeed() {
        // Level -2 gives 1/3, -1 gives 0.5, 0 gives 1.0, 1 gives 2.0 and 2 gives 3.0; any level
        // outside -2..2 falls to default and gives 1.0.
        switch (getVideoSpeedLevel()) {
            case SPEED_LEVEL_MIN:
                return SPEED_LEVEL_S2;
            case -1:
                return SPEED_LEVEL_S1;
            default:
            case 0:
                return SPEED_LEVEL_0;
            case 1:
                return SPEED_LEVEL_F1;
            case SPEED_LEVEL_MAX:
                return SPEED_LEVEL_F2;

        }
    }
    //</editor-fold>

    //<editor-fold desc="duration">

    public void setMaxDurationS(int maxDurationS) {
        // Converts seconds to milliseconds, e.g. 15 becomes 15000, without the binding
        // notification that setMaxDurationMillis sends.
        this.maxDurationMillis = maxDurationS * 1000;
    }

    public void setMaxDurationMillis(int maxDurationMillis) {
        this.maxDurationMillis = maxDurationMillis;

        notifyPropertyChanged(31);
    }

    /**
     * Milliseconds to seconds as a float, e.g. 15000 gives 15.0.
     */
    public float getMaxTimelineDuration() {
        return maxDurationMillis / 1000F;
    }

    public void setMinDurationMillis(int minDurationMillis) {
        this.minDurationMillis = minDurationMillis;
    }

    public int getMinClipDurationMillis() {
        // Scales the minimum clip time by speed, rounding up when faster than 1 and down
        // otherwise; e.g. 1001 ms at speed 0.5 gives floor(500.5) = 500, and 1001 ms at speed 2
        // gives 2002.
        final float speed = getVideoSpeed();
        return (int) (speed > 1 ? Math.ceil(minDurationMillis * speed) : Math.floor(minDurationMillis * speed));
    }
    //</editor-fold>

    private RecorderCreateInfo newRecorderCreateInfo() {
        // Packs the state for one recording: a capture path from the project, audio channels and
        // sample rate, output size from the project, the preview as input size, a copy of the
        // output transform and the speed.
        RecorderCreateInfo createInfo = new RecorderCreateInfo();
        createInfo.path = ProjectCompat.newCaptureFilePath(project).getAbsolutePath();
        // try to get audio format if available
        final MediaFormat audioFormat = audioCapture.getActiveFormat();
        // Without an active format the recorder is set to mono at the project's sample rate, and
        // the tracker records that audio capture was not ready.
        if (null != audioFormat) {
            createInfo.audioChannels = MediaFormatSupport.getAudioChannelCount(audioFormat);
            createInfo.audioSampleRate = MediaFormatSupport.getAudioSampleRate(audioFormat);
        } else {
            // XXX hardcoded to top level samplerate
            createInfo.audioChannels = 1;
            createInfo.audioSampleRate = project.getAudioSampleRate();
            RecordPageTracker.TRACKER.onAudioCaptureNotReady();
        }
        createInfo.videoWidth = getVideoOutputWidth();
        createInfo.videoHeight = getVideoOutputHeight();
        createInfo.videoInputWidth = getPreviewDisplayWidth();
        createInfo.videoInputHeight = getPreviewDisplayHeight();
        // createInfo keeps the matrix values as they are at this moment; the source array must
        // hold at least as many entries as createInfo.videoTransform.
        System.arraycopy(getVideoOutputTransform(), 0, createInfo.videoTransform, 0, createInfo.videoTransform.length);
        createInfo.speed = getVideoSpeed();
        return createInfo;
    }

    /**
     * Pushes the current duration limits and speed into the clip manager; call it after changing
     * the max or min duration.
     */
    public void commit() {
        doUpdateRecordDuration();
    }

    /**
     * Clip limits are updated first, then tracking, then the music playback speed, and the speed
     * binding notification fires last.
     */
    private void onVideoSpeedLevelChanged(int level) {
        doUpdateRecordDuration();

        RecordPageTracker.TRACKER.onSpeedChanged(level, params);

        onSpeedChanged();

        notifyPropertyChanged(16);
    }

    /**
     * E.g. maxDurationMillis 15000 at level 1 passes 15000 ms and speed 2.0 to the clip manager,
     * plus a minimum clip time scaled up by 2.
     */
    private void doUpdateRecordDuration() {
        final float timelineDuration = getMaxTimelineDuration();
        final float speed = getVideoSpeed();

        final int clipMinDurationMillis = getMinClipDurationMillis();

        if (null != clipManager) {
            clipManager.setMinClipRecordTime(clipMinDurationMillis);
            clipManager.setMaxTimelineDuration(
                    (int) (timelineDuration * 1000F), /* maxTimelineDurationMillis */
                    speed
            );
        }
    }

    private void onAudioConfigurationChange() {
        if (null == audioCapture) {
            return;
        }
        // Requests mono 16-bit PCM at the project's sample rate; newRecorderCreateInfo later reads
        // the device's active format to fill in audio channels and rate.
        final MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_RAW,
                project.getAudioSampleRate(),
                1 // audio channel count
        );
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        audioCapture.configure(0, format);
    }

    /**
     * Adjust audio track playback speed.
     */
    private void onSpeedChanged() {
        if (null == musicModule) {
            return;
        }
        float speed = getVideoSpeed();
        // Music plays at the inverse of the recording speed, e.g. speed 2.0 gives 0.5 and speed
        // 1/3 gives 3.0.
        musicModule.setPlaybackSpeed(1 / speed);
    }

    //<editor-fold desc="recorder control">
    public boolean isRecording() {
        if (null == mediaRecorder) {
            return false;
        }
        // States 1 and 3 count as recording; isRecorderBusy also includes 2, and isRecorderReady
        // accepts only 0.
        switch (mediaRecorder.getState()) {
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * check if the recorder is busy.
     */
    public boolean isRecorderBusy() {
        if (null == mediaRecorder) {
            return false;
        }
        switch (mediaRecorder.getState()) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * check if the recorder is ready to start.
     */
    public boolean isRecorderReady() {
        if (null == mediaRecorder) {
            return false;
        }
        switch (mediaRecorder.getState()) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    public long getRecordingTimeMillis() {
        if (null == mediaRecorder) {
            return 0;
        }
        // Only state 1 yields elapsed time; every other state, including 3, returns 0.
        if (1 != mediaRecorder.getState()) {
            return 0;
        }
        // Both ends come from SystemClock.uptimeMillis, so the difference is on a single clock.
        return SystemClock.uptimeMillis() - recordingStartMillis;
    }

    /**
     * Resets the time base whenever the new state is 1, so each entry into that state restarts
     * getRecordingTimeMillis from zero.
     */
    private void onRecorderStateChanged(MediaRecorder2 r, Void v) {
        if (1 == mediaRecorder.getState()) {
            // this is a time base approximation.
            recordingStartMillis = SystemClock.uptimeMillis();
        }
    }

    @Inject
    public void setVideoSource(VideoOutputExtension videoOutputExtension) {
        mediaRecorder.setVideoSource(videoOutputExtension);
    }

    /**
     * Returns true only when a recorder exists and reports state 0; the other cases are logged and
     * return false.
     */
    public boolean beforeStartRecord() {
        if (null != audioCapture) {
            audioCapture.isConfigured();
        }

        if (null == mediaRecorder) {
            Log.e("RecorderModel", "missing the recorder instance");
            return false;
        }
        final int state = mediaRecorder.getState();
        if (0 != state) {
            Log.fe("RecorderModel", "the recorder is not ready to start: %d", state);
            return false;
        }

        return true;
    }

    /**
     * start media recorder and clip manager
     */
    public boolean startRecording() {
        // If start throws, the failure is logged and false returns before the clip manager hears
        // of the segment; on success the clip manager gets the same path and speed the recorder
        // was started with.
        final RecorderCreateInfo createInfo = newRecorderCreateInfo();
        try {
            mediaRecorder.start(createInfo);
        } catch (Exception e) {
            Log.e("RecorderModel", "failed to start recorder", e);
            return false;
        }

        final float speed = getVideoSpeed();
        clipManager.onRecordStarted(createInfo.path, speed); // pass clip meta data to clip manager
        return true;
    }

    public void stopRecording() {
        mediaRecorder.stop();
    }
    //</editor-fold>

    //<editor-fold desc="Activity life cycle">
    public void onPause() {
        musicModule.onPagePause();

        if (null != audioCapture) {
            audioCapture.unrealize();
        }
    }

    /**
     * activity closing
     */
    public void onDestroy() {
        if (null != audioCapture) {
            audioCapture.close();
        }
    }
    //</editor-fold>

    public void setInputVideo(int width, int height) {
        previewDisplayWidth = width;
        previewDisplayHeight = height;
        doVideoConfigurationChanged();
    }

    public void setVideoAspectRatioMode(int mode) {
        setVideoAspectRatioMode(mode, false);
    }

    /**
     * An unchanged mode returns early. With silent set to true, the project and layout still
     * update, but no binding notification fires.
     */
    public void setVideoAspectRatioMode(int mode, boolean silent) {
        if (getVideoAspectRatioMode() == mode) {
            return;
        }
        ProjectCompat.setRatio(project, mode);
        doVideoConfigurationChanged();
        if (!silent) {
            notifyPropertyChanged(18);
        }
    }

    /**
     * Returns the entry after the current mode, wrapping around; e.g. with the list [16, 8, 2] and
     * current mode 2, the result is 16. A null or empty list, or one without the current mode,
     * returns the current mode.
     */
    public int getNextRatioMode() {
        int mode = getVideoAspectRatioMode();
        if (ratioSupported == null || ratioSupported.size() < 1) {
            return mode;
        }
        int supportSize = ratioSupported.size();

        for (int i = 0; i < supportSize; i++) {
            if (ratioSupported.get(i) == mode) {
                return ratioSupported.get((i + 1) % supportSize);
            }
        }

        return mode;
    }

    public void setRatioSupported(ArrayList<Integer> ratioSupported) {
        this.ratioSupported = ratioSupported;
    }

    public ArrayList<Integer> getRatioSupported() {
        return ratioSupported;
    }

    /**
     * The ratio stays locked as soon as the clip manager reports any progress.
     */
    public boolean isAspectRatioModeLocked() {
        return clipManager.hasProgress();
    }

    public int getVideoAspectRatioMode() {
        return ProjectCompat.getAspectRatioMode(project);
    }

    /**
     * Mode 4 is the 16:9 ratio in doVideoConfigurationChanged.
     */
    public boolean isVideoLandscape() {
        return getVideoAspectRatioMode() == 4;
    }

    /**
     * Always records the new orientation, but recomputes the layout and returns true only while
     * auto-rotate applies; an unchanged orientation returns false.
     */
    public boolean setDeviceOrientation(int orientation) {
        if (this.deviceOrientation == orientation) {
            return false;
        }
        this.deviceOrientation = orientation;

        if (isAutoRotateDisabled()) {
            return false;
        }

        doVideoConfigurationChanged();
        return true;
    }

    /**
     * is landscape mode under the portrait-like device orientation.
     */
    public boolean isPortraitToLandscapeMode() {
        // With rotation frozen, the answer comes from the last applied output rotation; otherwise
        // it requires landscape mode and a device at 90 or 270 degrees.
        if (isAutoRotateDisabled()) {
            return 90 == videoOutputRotation || 270 == videoOutputRotation;
        }
        // landscape state
        if (!isVideoLandscape()) {
            return false;
        }

        return isDeviceLandscape();
    }

    public boolean isDeviceLandscape() {
        return 90 == deviceOrientation || 270 == deviceOrientation;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setRatioPadding(int[] ratioPadding) {
        this.mRatioPadding = ratioPadding;
    }

    /**
     * Auto-rotate applies only when it is enabled, no clips exist, nothing is recording and the
     * mode is landscape (4); in every other case videoOutputRotation stays frozen.
     */
    public boolean isAutoRotateDisabled() {
        return !autoRotate || !clipManager.isEmpty() || isRecording() || !isVideoLandscape();
    }

    /**
     * Recomputes the viewfinder size, the project's output size and the output transform from the
     * preview size, aspect-ratio mode, rotation and padding.
     */
    private void doVideoConfigurationChanged() {

        // Rotation follows the device only when auto-rotate applies; otherwise the previous
        // rotation is reused.
        if (!isAutoRotateDisabled()) {
            videoOutputRotation = deviceOrientation;
        }

        final int imageWidth = getPreviewDisplayWidth();
        final int imageHeight = getPreviewDisplayHeight();

        int viewFinderRatioWidth, viewFinderRatioHeight;

        // Mode to width:height ratio: 16 gives 9:16, 4 gives 16:9, 8 gives 3:4 and 2 gives 1:1;
        // any other mode, including 1, uses 9:16.
        switch (getVideoAspectRatioMode()) {
            default:
            case 16:
                viewFinderRatioWidth = 9;
                viewFinderRatioHeight = 16;
                break;
            case 4:
                viewFinderRatioWidth = 16;
                viewFinderRatioHeight = 9;
                break;
            case 8:
                viewFinderRatioWidth = 3;
                viewFinderRatioHeight = 4;
                break;
            case 2:
                viewFinderRatioWidth = 1;
                viewFinderRatioHeight = 1;
                break;
        }

        // Without a quarter-turn, the ratio is swapped so that the cross-multiplication below
        // compares the image against the target ratio; at 90 or 270 degrees, the unswapped ratio
        // matches the rotated output.
        if (90 != videoOutputRotation && 270 != videoOutputRotation) {
            int tmp = viewFinderRatioWidth;
            viewFinderRatioWidth = viewFinderRatioHeight;
            viewFinderRatioHeight = tmp;
        }
        // Fits the largest box of the target ratio inside the preview. E.g. a 720x1280 preview in
        // mode 8 at rotation 0 swaps to 4:3; 4*720=2880 < 3*1280=3840, so the width is 720 and the
        // height 2880/3=960.
        final int scaledWidth = viewFinderRatioWidth * imageWidth;
        final int scaledHeight = viewFinderRatioHeight * imageHeight;

        if (scaledWidth < scaledHeight) {
            viewfinderWidth = imageWidth;
            viewfinderHeight = scaledWidth / viewFinderRatioHeight;
        } else {
            viewfinderHeight = imageHeight;
            viewfinderWidth = scaledHeight / viewFinderRatioWidth;
        }
        // round to 2
        viewfinderWidth = viewfinderWidth / 2 * 2;
        // E.g. mode 4 at 720x1280 and rotation 0 gives a height of 6480/16=405, which rounds down
        // to 404.
        viewfinderHeight = viewfinderHeight / 2 * 2;

        int outW, outH;
        // A quarter-turn swaps the viewfinder into the output size; e.g. mode 4 at rotation 90
        // gives a 720x1280 viewfinder and a 1280x720 output stored in the project.
        if (90 == videoOutputRotation || 270 == videoOutputRotation) {
            outW = viewfinderHeight;
            outH = viewfinderWidth;
        } else {
            outW = viewfinderWidth;
            outH = viewfinderHeight;
        }
        ProjectCompat.setVideoSize(project, outW, outH);

        // Mode 16 has no padding case and keeps 0, and a null padding array also leaves 0.
        int paddingHeight = 0;
        if (mRatioPadding != null) {
            switch (getVideoAspectRatioMode()) {
                case 1:
                    paddingHeight = mRatioPadding[3];
                    break;
                case 2:
                    paddingHeight = mRatioPadding[1];
                    break;
                case 4:
                    paddingHeight = mRatioPadding[2];
                    break;
                case 8:
                    paddingHeight = mRatioPadding[0];
                    break;
            }
        }

        // Moves the preview centre, shifted by half the padding, to the origin, rotates, then
        // moves the origin to the output centre. E.g. 720x1280 with no padding, rotation 0 and a
        // 720x1280 output translates by (-360,-640) and then (360,640), giving identity.
        Matrix3.setTranslate(-imageWidth / 2, (-imageHeight + paddingHeight) / 2, videoOutputTransform);
        // A zero rotation skips the rotate step; otherwise the degrees are converted to radians
        // around the origin.
        if (0 != videoOutputRotation) {
            Matrix3.postRotateZ(
                    this.videoOutputTransform,
                    /* px */0,
                    /* py */0,
                    (float) (this.videoOutputRotation * Math.PI / 180),
                    videoOutputTransform
            );
        }

        Matrix3.postTranslate(
                this.videoOutputTransform,
                outW / 2, outH / 2,
                this.videoOutputTransform
        );
    }

    //<editor-fold desc="Transform Matrix">

    public float[] getVideoOutputTransform() {
        // Returns the live matrix that doVideoConfigurationChanged rewrites in place, so callers
        // see later layout changes.
        return this.videoOutputTransform;
    }

    public int getViewfinderWidth() {
        return viewfinderWidth;
    }

    public int getViewfinderHeight() {
        return viewfinderHeight;
    }

    public int getVideoOutputWidth() {
        return project.getWidth();
    }

    public int getVideoOutputHeight() {
        return project.getHeight();
    }

    public int getPreviewDisplayWidth() {
        return previewDisplayWidth;
    }

    public int getPreviewDisplayHeight() {
        return previewDisplayHeight;
    }
    //</editor-fold>

    public boolean isRequestingPermission() {
        return requestingPermission;
    }

    public void setRequestingPermission(boolean requestingPermission) {
        this.requestingPermission = requestingPermission;
    }

    public TagInfo getActiveTag() {
        return ProjectCompat.getActiveTag(project);
    }

    public int getActiveTagIndex() {
        return activeTagIndex;
    }

    /**
     * tags must already be set and the index in range, since tags.get runs first. If that tag is
     * already active in the project, the method returns without updating activeTagIndex or
     * notifying.
     */
    public void setActiveTagIndex(int index) {
        final TagInfo tag = this.tags.get(index);
        if (ProjectCompat.isActiveTag(project, tag)) {
            return;
        }
        ProjectCompat.setActiveTag(project, tag);
        this.activeTagIndex = index;

        notifyPropertyChanged(19);
    }

    /**
     * True while the project has no active tag, including before setTagList selects one.
     */
    public boolean isMissingTag() {
        return null == ProjectCompat.getActiveTag(project);
    }

    /**
     * tags must be non-null; a non-empty list selects index 0 before the list notification, while
     * an empty list leaves the active tag as it was.
     */
    public void setTagList(ArrayList<TagInfo> tags) {
        this.tags = tags;
        if (!tags.isEmpty()) {
            setActiveTagIndex(0);
        }
        notifyPropertyChanged(20);
    }

    @Nullable
    public List<TagInfo> getTagList() {
        return this.tags;
    }

    //<editor-fold desc="Interface CompositorBridge">

    @Override
    public int getFilterIndex() {
        return ProjectCompat.getRecorderFilterIndex(project);
    }

    @Override
    public void setFilter(FilterRes1 filterRes) {
        // A null filterRes counts as index 0, so clearing the filter while index 0 is already set
        // does nothing; otherwise the project is updated, the compositor redraws if present and
        // bound views are notified.
        if (ProjectCompat.getRecorderFilterIndex(project) == (null == filterRes ? 0 : filterRes.filterIndex)) {
            return;
        }
        ProjectCompat.setRecorderFilter(project, filterRes);
        if (null != compositor) {
            compositor.notifyContentChanged(project, 1);
        }

        notifyPropertyChanged(24);
    }

    //</editor-fold>

    // ================== BeautyData and ShapeData Start =====================
    // init beauty

    /**
     * load cache info
     */
    public void initBeautyData() {
        // Applies the manager's cached beauty and shape data and enables both effects; every one
        // of these calls is dropped while compositor is null, which is why setCompositor triggers
        // this.
        BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = mFaceTemplateManager.getShapeData();
        // beauty data
        this.setFaceBeautifier(beautyData);
        this.setFaceBeautifierEnable(true);
        // shape data
        this.setFaceShaper(shapeData);
        this.setFaceShaperEnable(true);
    }

    /**
     * save as cache
     */
    public void saveBeautyInfo() {
        mFaceTemplateManager.saveBeautyInfo();
    }

    public void saveShapeInfo() {
        mFaceTemplateManager.saveShapeInfo();
    }

    public BeautyData getCurrentBeauty() {
        return mFaceTemplateManager.getCurrentBeauty();
    }

    public void updateFaceInfo(FaceTemplateManager.TPFaceInfo currentInfo) {
        mFaceTemplateManager.updateFaceInfo(currentInfo);
        // The updated face info's currentBShape goes to the project through the matching
        // setFaceShaper overload.
        setFaceShaper(currentInfo.currentBShape);
    }

    public List<FaceTemplateManager.TPFaceInfo> getFaceInfos(boolean isAliBeauty) {
        return isAliBeauty ? mFaceTemplateManager.getAliBeautyFaceInfos() : mFaceTemplateManager.getFaceInfos();
    }

    public FaceTemplateManager getFaceTemplateManager() {
        return mFaceTemplateManager;
    }

    // beautify
    @Override
    public void setFaceBeautifier(BeautyData beautyData) {
        // Both the project write and the redraw are skipped while compositor is null.
        if (null != compositor) {
            ProjectCompat.setBeautyData(project, beautyData);
            compositor.notifyContentChanged(project, 2);
        }
    }

    public void setFaceBeautifierEnable(boolean enable) {
        if (null != compositor) {
            ProjectCompat.setSkinBeautifierEnable(project, enable);
            compositor.notifyContentChanged(project, 2);
        }
    }

    @Override
    public void setFaceShaper(SimpleFaceInfo faceInfo) {
        // Unlike the other face setters, this one depends only on the project and sends no
        // compositor notification.
        if (null != project) {
            ProjectCompat.setFaceInfo(project, faceInfo);
        }
    }

    public void setFaceShaper(ShapeData shapeData) {
        if (null != compositor) {
            ProjectCompat.setShapeData(project, shapeData);
            compositor.notifyContentChanged(project, 4);
        }
    }

    public void setFaceShaperEnable(boolean enable) {
        if (null != compositor) {
            ProjectCompat.setFaceShaperEnable(project, enable);
            compositor.notifyContentChanged(project, 4);
        }
    }

    // ================== BeautyData and ShapeData End =====================

    /**
     * 设置页面所用的配置参数
     *
     * @param recordAttr
     */
    public void setOptions(MLTDocumentElement.RecordAttr recordAttr) {
        this.recordAttr = recordAttr;
    }

    /**
     * Page options take precedence: a recordAttr with a filter section decides directly; otherwise
     * the entry is off when params lack a record filter entry.
     */
    public boolean isFilterEntryOff() {
        if (recordAttr != null && recordAttr.filter != null) {
            return recordAttr.filter.featureOff;
        }
        return !params.hasRecordFilterEntry();
    }

    public TaopaiParams getTaopaiParams() {
        return params;
    }

    //<editor-fold desc="Project interactions">
    public void commitToProject(Project project) {
        // Works on the project passed in, which may differ from this model's own project, copying
        // its default audio need into its need-audio flag.
        final boolean audioEnabled = ProjectCompat.getDefaultNeedAudio(project);
        ProjectCompat.setNeedAudio(project, audioEnabled);
    }

    public AudioTrack newAudioTrack() {
        return ProjectCompat.createAudioTrack(project);
    }

    public void setTopicSticker(PasterItemBean pasterItemBean){

    }
    //</editor-fold>

    public CatalogNavigation getStickerCatalogNavigation() {
        return this.stickerNavigation;
    }

    @Nullable
    public Single<File> loadMusic() {
        // Returns null when the music id or url is empty. Otherwise the Single caches the file
        // and, on success, sets it as the project's audio track with the start offset from params;
        // as an RxJava Single, nothing runs until it is subscribed.
        final String url = params.musicUrl;
        final long offset = params.musicStartMs;
        final String contentId = params.musicId;
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(url)) {
            return null;
        }
        return contentCache
                .addFileToCache(7, contentId, url)
                .doOnSuccess(file -> ProjectCompat.setAudioTrack(project, file.getAbsolutePath(), offset, contentId));
    }

    public void setMusicPlayingInPreview(boolean playingInPreview) {
        musicModule.setPlayingInPreview(playingInPreview);
    }

    public void setMusicMutePreview(boolean disable) {
        musicModule.setMutePreview(disable);
    }

    /**
     * Clears the requesting flag before rereading the audio permission.
     */
    public void onRequestPermissionsResult(Context context) {
        setRequestingPermission(false);
        doUpdateAudioPermissionStatus(context);
    }

    private void doUpdateAudioPermissionStatus(Context context) {
        final int permission = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.RECORD_AUDIO);
        audioCapture.setPermissionGranted(permission == PackageManager.PERMISSION_GRANTED);
    }

    public void onAudioConfigured(AudioCaptureDevice audioCapture2, MediaFormat audioFormat) {
    }
}

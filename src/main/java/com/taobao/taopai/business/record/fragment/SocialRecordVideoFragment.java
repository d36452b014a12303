/*
 * Runs a camera page that records video clips or takes photos, then hands the result to an edit
 * page. onCreate opens the session and onViewCreated runs init. init connects the camera client to
 * a compositor, injects the recorder model, clip manager and music manager, and builds a media
 * editor session with plugins. Taps reach toggleRecorder through RecorderModelCompat. Photos come
 * either from the camera's still capture plus an image exporter or from the compositor's bitmap
 * output, and both end in cahceBitmapAndGoNext. Recorded clips are joined by a sequence task
 * before openEditActivity, while camera callbacks and curtain plugin replies drive the
 * onVideoSizeChanged layout.
 */
package com.taobao.taopai.business.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.DaggerRecorderComponent4;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.RecorderComponent4;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.task.ExporterFactory;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.plugin.imp.CurtainPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Acts as the camera client callback, the recorder model callback and an object locator for the
 * injected component and params, so its lifecycle methods and camera callbacks share one set of
 * fields.
 */
public class SocialRecordVideoFragment extends Fragment implements ObjectLocator<Void>, RecorderModel.Callback, CameraClient.Callback {
    private final String TAG = "SocialRecordVideoFragment";
    /**
     * Message code the handler uses to run tryFreedomRecordComplete again while the recorder is
     * still busy.
     */
    private static final int TRYRECORDCOMPLETE = 1000;

    /**
     * Action of the local broadcast sent from onError; its extra under TYPE_OPEN_CAMERA_ERROR_TYPE
     * holds one of the two int codes below.
     */
    public final static String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";

    public final static String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    public final static int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    public final static int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    /**
     * 视频的宽
     */
    private SurfaceView cameraPreviewView;

    /**
     * 根据绑定包裹着 视频宽高的ViewGroup
     */
    private ContentAreaLayoutBinding bindingCameraArea;

    /**
     * Overwritten in init by the serialized value from the fragment arguments; onCreate passes
     * whatever this field holds at that earlier moment to the tracker factory.
     */
    public TaopaiParams mTaopaiParams;
    /**
     * 视频合并中
     */
    private volatile boolean mMergeVideoing;
    private CameraClient mTPCameraInstance;
    @Inject
    RecorderModel modelRecorder;
    private RecorderModelCompat modelCompat;
    private VisionExtension visionExtension;
    /**
     * Receives stills from the camera's takePicture path used when highResPhoto is on. Bytes are
     * decoded to a Bitmap on the callback thread. Then, on the UI thread, an exporter renders the
     * bitmap with the editor session, the result is cropped to the current aspect mode if needed,
     * and it is stored before moving to the image edit page.
     */
    private  final ImageCaptureObserver pictureCaptureObserver= new ImageCaptureObserver(){

            @Override
            public void onImageConfigured(@NonNull ImageDescription format, @Nullable Object cookie) {
            }

            @Override
            public void onImageCaptured(@NonNull TimedImage<?> image, @Nullable Object cookie) {
                byte[] data = null;
                if (image.get() instanceof ByteBuffer) {
                    // array() returns the buffer's whole backing array, so this path relies on a
                    // heap buffer whose content is exactly the encoded image.
                    data = ((ByteBuffer) image.get()).array();
                } else if (image.get() instanceof Image) {
                    Image _image = (Image) image.get();
                    // Only plane 0 is read; its bytes are copied out before close() because the
                    // plane buffer cannot be used once the Image is closed.
                    ByteBuffer buffer = _image.getPlanes()[0].getBuffer();
                    data = new byte[buffer.remaining()];
                    buffer.get(data);
                    _image.close();
                }
                // Any other payload type leaves data null, and the capture is dropped with no
                // feedback to the user.
                if (data == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                getActivity().runOnUiThread(() -> {
                    int width, height;
                    // These four EXIF orientations turn the image a quarter turn, so width and
                    // height swap; for example, a 4000x3000 bitmap with ROTATE_90 gives width 3000
                    // and height 4000.
                    if (image.getOrientation() == ExifInterface.ORIENTATION_TRANSPOSE || image.getOrientation() == ExifInterface.ORIENTATION_TRANSVERSE || image.getOrientation() == ExifInterface.ORIENTATION_ROTATE_90 || image.getOrientation() == ExifInterface.ORIENTATION_ROTATE_270) {
                        width = bitmap.getHeight();
                        height = bitmap.getWidth();
                    } else {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                    // Input and output sizes are both the oriented size, so the exporter renders
                    // at full capture resolution; renderTimestamp was set in toggleRecorder just
                    // before takePicture.
                    final ImageExporter imageExporter = ExporterFactory.createTakePicExporter(editorSession).bindOrientatio(image.getOrientation()).bindAuthCode(authCode).bindInputSize(width, height).bindOutputSize(width, height).bindBitmap(bitmap).bindShardMask(-1).bindRenderTimestamp(renderTimestamp).build(bootstrap, session);
                    imageExporter.setCallback(pair -> {
                        // The decoded source bitmap is recycled as soon as the exporter reports,
                        // whether or not it produced a result.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (pair == null) {
                            imageExporter.release();
                            return;
                        }
                        // The crop starts at the top-left corner, keeps the full width and derives
                        // the height from the aspect mode. For width 1080, mode 2 gives 1080, mode
                        // 8 gives 1440, mode 4 gives 607 and mode 1 keeps the oriented height; an
                        // unknown mode leaves bottom at 0.
                        if (isCropNeeded(image)) {
                            Rect rect = new Rect();
                            rect.left = 0;
                            rect.top = 0;
                            rect.right = width;
                            int ratio = modelRecorder.getVideoAspectRatioMode();
                            switch (ratio) {
                                case 2:
                                    rect.bottom = width;
                                    break;
                                case 8:
                                    rect.bottom = (int) (width * 4.f / 3.f);
                                    break;
                                case 4:
                                    rect.bottom = (int) (width * 9.f / 16.f);
                                    break;
                                case 1:
                                    rect.bottom = height;
                                    break;
                                default:
                                    break;
                            }
                            int pairHeight = pair.getHeight();
                            // The height is clamped so createBitmap never reads past the rendered
                            // bitmap; for example, a computed 1440 on a result 1350 tall becomes
                            // 1350.
                            if (rect.bottom > pairHeight) {
                                rect.bottom = pairHeight;
                            }
                            Bitmap tempBitmap = Bitmap.createBitmap(pair, rect.left, rect.top, rect.right, rect.bottom, null, false);
                            if (pair != null) {
                                pair.recycle();
                            }
                            // Stores the cropped bitmap and opens the image edit page; the
                            // exporter's own output was recycled just above.
                            cahceBitmapAndGoNext(tempBitmap);
                        } else {
                            cahceBitmapAndGoNext(pair);
                        }
                        // Runs after either branch; the null-result path above releases the
                        // exporter and returns on its own.
                        imageExporter.release();
                    });
                    imageExporter.start();
                });
            }
        };
    private CompositionRecorder mTPMediaRecorder;
    private Compositor compositor;
    protected SessionBootstrap bootstrap;
    protected SessionClient session;

    private CustomModuleManager mCustomModuleManager;

    /**
     * Holds four top paddings that onVideoSizeChanged reads per aspect mode: index 0 for mode 8, 1
     * for mode 2, 2 for mode 4 and 3 for mode 1. The array is handed to the component builder in
     * init and later overwritten in place from the curtain plugin's custom ratio.
     */
    private int[] mRatioPadding = new int[4];
    private RecorderComponent4 component;
    /**
     * Stays null unless the params ask for a face detector; it is passed to the camera compositor
     * and to the photo exporter.
     */
    String   authCode = null;


    /**
     * Created in init before initView; onVideoSizeChanged reads its custom gravity and the
     * observer reads its custom ratio.
     */
    CurtainPlugin curtainPlugin;
    SessionClientPlugin sessionClientPlugin;

    /**
     * No-op callback given to the injection component in init; assigning another callback later
     * does not reach the component, which got this reference at build time.
     */
    public RecordActionCallback recordActionCallback =new RecordActionCallback() {
        @Override
        public void onAction(String key, Object object) {
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain camera_view, taopai_record_video_mask_view and
        // viewfinder_curtain, which initView looks up.
        View view = inflater.inflate(R.layout.taopai_social_recorder_video_activity_refector, container , false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the inflated view for initView and the session client created earlier in
        // onCreate.
        init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the session bootstrap from saved state when there is one, and creates the
        // session client that init later initializes.
        bootstrap = Sessions.bootstrap(getActivity(), savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        session = bootstrap.createSessionClient();
    }

    @Inject
    TPClipManager mClipManager;

    @Inject
    MusicPlayerManager mMusicManager;

    /**
     * Seconds between the surface texture start and the still capture request; it is bound into
     * the photo exporter.
     */
    private float  renderTimestamp=0;
    protected void init() {
        // The arguments must carry the params under this key, because the next lines dereference
        // them at once.
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");// 模块
        Log.e("Taopai", "SocialRecordVideoActivity_Module");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            // Copies each query parameter of the params URI into the session's business info; for
            // a repeated name, getQueryParameter keeps only the first value.
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> map = new HashMap<>();
            Set<String> nameSet = uri.getQueryParameterNames();
            for (String name : nameSet) {
                map.put(name, uri.getQueryParameter(name));
            }
            session.setBizInfo(map);
        }
        // The session must be initialized before its project is reset and before its id is copied
        // into missionId.
        session.initialize();
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);
        mTaopaiParams.missionId=session.getId();
        if(mTaopaiParams.hasFaceDetector()) {
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }
        // The compositor owns the camera frames: the camera writes into the compositor's surface
        // texture holder, and when a vision extension exists it also receives raw preview buffers.
        compositor = bootstrap.createCameraCompositor(session,authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);
        SurfaceHolder shadow = compositor.getExtension(SurfaceTextureExtension.class).getSurfaceHolder();
        mTPCameraInstance = Sessions.newCameraClient(getContext(), this,mTaopaiParams.isDegradationCamera1());
        mTPCameraInstance.addOutputTarget(shadow);
        mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);
        if (null != visionExtension) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }
        AudioCaptureDevice audioCaptureDevice = bootstrap.createAudioCaptureDevice(session,new Handler());
        mTPMediaRecorder = bootstrap.createRecorder(session);
        Project project = session.getProject();
        // Builds the injection component from the live objects created above. inject fills
        // modelRecorder, mClipManager and mMusicManager, which the model setup, initData and
        // RecorderModelCompat below use, so it must come first.
        component = DaggerRecorderComponent4.builder().setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureDevice(audioCaptureDevice)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();
        component.inject(this);
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);
        modelRecorder.setHasFrontFacingCamera(mTPCameraInstance.hasFrontFacingCamera());
        initData();
        if (null != mTaopaiParams && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = 0x100;
        }
        audioCaptureDevice.setOnConfigureFailed(this::onConfigureFailed);
        audioCaptureDevice.setOnConfigured(modelRecorder::onAudioConfigured);
        // Durations are kept in milliseconds: a 15 second maximum becomes 15000, and the minimum
        // is fixed at 1000. commit is called after these setters, before permissions, the callback
        // and the aspect mode are set.
        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1000);//最少录制时长
        modelRecorder.commit();
        modelRecorder.initializePermissionStatus(getContext());
        modelRecorder.setCallback(this);
        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);
        mCustomModuleManager = new CustomModuleManager(getChildFragmentManager());
        // RecorderModelCompat routes UI actions back through recorderModelOperation; the record
        // supply exposes it, together with the compositor and project, to the editor session built
        // next.
        modelCompat = new RecorderModelCompat(mTaopaiParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setRecorderModelOperation(recorderModelOperation);
        DefaultRecordSupply defaultRecordSupply = new DefaultRecordSupply(modelCompat,compositor, session.getProject());
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(defaultRecordSupply);
        mediaEditorManager = new MediaEditorManager(session, session.getProject(), compositorContext);
        editorSession = mediaEditorManager.createSession();

        // The module manager needs the model and the editor session before initHub and initPlugin
        // run.
        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(getContext(), mediaEditorManager, modelRecorder, mTaopaiParams, session);

        // Registers the curtain and session client plugins on the editor manager; the curtain
        // plugin's custom ratio and gravity feed the camera area layout.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.registerPlugin(curtainPlugin);
        sessionClientPlugin = new SessionClientPlugin(session,mClipManager,mCustomModuleManager);
        mediaEditorManager.registerPlugin(sessionClientPlugin);

        editorSession.addObserver(mObserver);

        // Only one callback is held; it gets the editor session after the plugins are registered
        // and the observer is attached, but before initView.
        if(null!=recordCallBack){
            recordCallBack.sessionInit(editorSession ,modelRecorder );
        }
        
        initView();

        // When the model reports that an orientation change matters, the camera area is laid out
        // again; the vision extension receives every orientation. The listener is only enabled in
        // onResume.
        screenOrientationListener = new TPScreenOrientationListenerImpl(getActivity(), new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                if (modelRecorder == null || visionExtension == null) {
                    return;
                }
                if (modelRecorder.setDeviceOrientation(orientation)) {
                    onVideoSizeChanged();
                }
                visionExtension.setDeviceOrientation(orientation);
            }
        });
        // Loading music, entering the page and applying the capture mode run last, after the view
        // and the listeners exist.
        downLoadMp3File();
        mCustomModuleManager.pageEnter();
        modelCompat.doApplyCaptureMode();
    }

    /**
     * Returns early without params and then skips the clip listener, the directory setup and the
     * photo limits.
     */
    protected void initData() {
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
        // Caps the clip manager at 10 clips.
        mClipManager.setMaxClipCount(10);
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager clipManager, TPVideoBean clip) {
            }

            @Override
            public void onClipDelete(TPClipManager clipManager, TPVideoBean deletedClip) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                modelRecorder.setRecordListChange();
            }
        });

        // 设置录制视频存放地址
        mVideoDir = TPFileUtils.getDefaultFileDir(getActivity());
        // If the directory is missing, a toast is shown and the host activity is asked to finish.
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }
        // 每次打开录制页，清空所有临时文件
        TPFileUtils.clearTempFiles(mVideoDir);
        initPissaro();
    }

    /**
     * 皮萨罗参数初始化
     */
    private void initPissaro() {
        // Sets the photo limit from photo_max in the activity intent's data URI. The default is 1,
        // the value is capped at 9, and it is forced to 1 when pose is active. For example, "12"
        // gives 9, and an unparsable value keeps 1 because the exception is swallowed.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        int cfgMax = 1;
        int photoMaxValue = cfgMax;
        if (null != uri) {
            String photoMax = Uri.decode(uri.getQueryParameter("photo_max"));
            try {
                if (photoMax != null && !photoMax.equals("")) {
                    photoMaxValue = Integer.parseInt(photoMax);
                }
            } catch (Throwable e) {
                e.toString();
            }
        }
        // 图片最大数量
        photoMaxValue = Math.min(photoMaxValue, 9);
        if (mTaopaiParams.isPoseActive()) {
            photoMaxValue = 1;
        }
        ImageConfig.Config(mTaopaiParams, photoMaxValue);
    }

    protected void initView() {
        // The surface starts invisible and becomes visible in onConfigure once the preview size is
        // known; the compositor draws into its holder.
        cameraPreviewView = getView().findViewById(R.id.camera_view);
        cameraPreviewView.setVisibility(View.INVISIBLE);
        compositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(cameraPreviewView.getHolder());
        DelegateLayout maskView = getView().findViewById(R.id.taopai_record_video_mask_view);
        bindingCameraArea = new ContentAreaLayoutBinding(maskView);
        View curtain = getView().findViewById(R.id.viewfinder_curtain);
        ViewfinderBinding viewfinderBinding = new ViewfinderBinding(curtain);
        bindingCameraArea.addOnInsetChangeListener(viewfinderBinding);
        // Forwards each inset change, together with the content view, to plugins through the
        // plugin_bindArea command.
        bindingCameraArea.addOnInsetChangeListener(new ContentAreaLayoutBinding.OnInsetChangeListener() {
            @Override
            public void onInsetChange(View contentView, int upInset, int downInset, int leftInset, int rightInset) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("view", contentView);
                map.put("left", upInset);
                map.put("top", downInset);
                map.put("right", leftInset);
                map.put("bottom", rightInset);
                editorSession.postCommand("plugin_bindArea", map);
            }
        });
        // The lens facing is only applied when a front camera exists.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    /**
     * 下载mp3文件
     */
    private void downLoadMp3File() {
        // A null Single means there is no music to fetch. Otherwise progress stays on screen until
        // the file arrives or the load fails, and the same callback handles both cases.
        Single<File> single = modelRecorder.loadMusic();
        if (null != single) {
            showProgress(R.string.taopai_recorder_loading_music);
            single.subscribe((file, throwable) -> {
                dismissProgress();
            });
        }
    }

    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public void showProgress(@StringRes int resid) {
        // Does nothing while the activity is going away. The LoadingView is created once and
        // reused, and an empty string leaves its previous text in place.
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (null == mLoadingView) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String msg = getString(resid);
        if (!TextUtils.isEmpty(msg)) {
            mLoadingView.updateProgressText(msg);
        }
    }

    public void dismissProgress() {
        // Does nothing if showProgress never created the view; exceptions from dismiss are
        // ignored.
        if (null == mLoadingView) {
            return;
        }
        try {
            mLoadingView.dismiss();
        } catch (Throwable throwable) {}
    }

    /**
     * Called when any parameter affecting the desired size of the video is changed,
     * and lays out the camera content area with the matching gravity and padding.
     */
    public void onVideoSizeChanged() {
        if (null == getActivity()) {
            return;
        }
        // The model's preview and viewfinder sizes feed three layouts: one exact screen
        // width-to-height ratio, landscape screens, and every other portrait screen.
        int previewWidth = modelRecorder.getPreviewDisplayWidth();
        int previewHeight = modelRecorder.getPreviewDisplayHeight();
        int viewfinderWidth = modelRecorder.getViewfinderWidth();
        int viewfinderHeight = modelRecorder.getViewfinderHeight();
        int topPadding = 0;
        // 全面屏设计
        float screenRatio = (float) ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / ScreenUtils.getScreenHeight(getActivity().getApplicationContext());
        // This is a float equality test, so only a screen whose ratio computes to exactly this
        // value takes this branch. Here gravity is set before the content area, and modes 1 and 8
        // keep a top padding of zero.
        if (screenRatio == 0.88709676f) {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1: {
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                }
                case 2: {
                    if (viewfinderHeight / (float) viewfinderWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    topPadding = mRatioPadding[1];
                    break;
                }
                case 4: {
                    if (viewfinderHeight / (float) viewfinderWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    topPadding = mRatioPadding[2];
                    break;
                }
                case 8: {
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                }
            }
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, previewWidth, previewHeight, topPadding);
        } else if (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) > ScreenUtils.getScreenHeight(getActivity().getApplicationContext())) {
            bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, previewWidth, previewHeight, 0);
        } else {
            // On a portrait screen the top padding comes from mRatioPadding; for example, mode 2
            // uses index 1, and unknown modes use 0.
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1: {
                    topPadding = mRatioPadding[3];
                    break;
                }
                case 2: {
                    topPadding = mRatioPadding[1];
                    break;
                }
                case 4: {
                    topPadding = mRatioPadding[2];
                    break;
                }
                case 8: {
                    topPadding = mRatioPadding[0];
                    break;
                }
                default:
                    break;
            }
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, previewWidth, previewHeight, topPadding);

            // A curtain plugin gravity other than -1 takes priority. Otherwise a viewfinder taller
            // than 1.5 times its width fills: 1080x1920 (1.78) gets FILL, while 1080x1440 (1.33)
            // gets CENTER.
            if (-1 != curtainPlugin.getCustomGravity()) {
                bindingCameraArea.setGravity(curtainPlugin.getCustomGravity());
            } else {
                if (viewfinderHeight / (float) viewfinderWidth > 1.5f) {
                    bindingCameraArea.setGravity(Gravity.FILL);
                } else {
                    bindingCameraArea.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    @Override
    public void tochangeQna() {
    }
    /**
     * Called when the user taps the button toggling recording.
     */

    public void toggleRecorder() {
        // In picture mode with highResPhoto, the photo comes from the camera's still capture and
        // pictureCaptureObserver. Otherwise a frame is taken from the compositor's bitmap output,
        // whose callback, set in initMediaRecorder, stores it.
        if (modelRecorder.isPicMode()) {
            if(mTaopaiParams.highResPhoto){
                SurfaceTextureExtension extractor = compositor.getExtension(SurfaceTextureExtension.class);
                // Subtracts the start time, converted from ns to ms, from the elapsed ms and
                // converts the result to seconds; 12000 ms elapsed with a start of 2000000000 ns
                // gives 10.0.
                renderTimestamp = (float) (SystemClock.elapsedRealtime() - (extractor.getStartTimeNanos() / 1000000L)) / 1000;
                mTPCameraInstance.takePicture();
            }else{
                BitmapOutputExtension extension = compositor.getExtension(BitmapOutputExtension.class);
                int outputWidth = modelRecorder.getVideoOutputWidth();
                int outputHeight = modelRecorder.getVideoOutputHeight();
                int cropWidth = modelRecorder.getPreviewDisplayWidth();
                int cropHeight = modelRecorder.getPreviewDisplayHeight();
                // The bitmap output uses the video output size and the model's transform, with the
                // preview display size as its input.
                extension.setDesiredVideoSize(outputWidth, outputHeight);
                extension.setVideoInputSize(cropWidth, cropHeight);
                extension.setVideoTransform(modelRecorder.getVideoOutputTransform());
                extension.capture("photo_capture");
                SocialRecordTracker.takePic(mTaopaiParams);
            }
        } else {
            toggleRecord();
        }
    }

    private void toggleRecord() {
        // Stopping is refused while the current clip is still under the clip minimum; for example,
        // a 500 ms minimum shows 0.5 in the toast.
        if (!modelRecorder.isRecording()) {
            /* I can only record automatically when I complete the preparation work. */
            if (null == mTPMediaRecorder) {
                return;
            }
            startRecord();
        } else {
            TPClipManager clipManager = mClipManager;
            if (clipManager != null && clipManager.isLastClipMinTime()) {
                float time = (float) clipManager.getMinClipRecordTime() / 1000.0f;
                ToastUtil.toastShow(getContext(), R.string.taopai_recorder_video_time_limit, time);
                return;
            }
            stopRecord();
        }
    }
    public void startRecord() {
        // 如果正在拍摄图片或结束拍摄则不能录制
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }

        if (mTPMediaRecorder == null) {
            Log.e(TAG, "media recorder not initialized");
        }

        SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);

        // When the duration, jump-time or clip-count limit is already reached, no new clip starts;
        // the user is told which limit applies and the recorded clips are joined instead.
        if (mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                float time = (float) mClipManager.getMinClipRecordTime() / 1000.0f;
                ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_video_remain_time_limit, time);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }
            freedomRecordComplete();
            return;
        }

        boolean isStartSuccess = modelRecorder.startRecording();
        if (!isStartSuccess) {
            Log.e(TAG, "failed to start recording");
            return;
        }

        // Music resumes at the total recorded length, so after 3000 ms of clips it continues from
        // 3000 ms.
        int currentProjectDurationMs = mClipManager.getDuration();

        mMusicManager.setInPointMillis(currentProjectDurationMs);
        mMusicManager.recordStart();
        modelRecorder.setRecordState("record_cap_start");
    }

    public void stopRecord() {
        // Returns at once when not recording, so onPause can call it unconditionally.
        if (!modelRecorder.isRecording()) {
            return;
        }

        // The short-clip flag is read before onRecordPaused and kept in a field. A clip below the
        // minimum is dropped unless the maximum duration has been reached, and only kept clips are
        // tracked.
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();

        //最后一段小于最小可切分时长，不再提交
        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }

        modelRecorder.stopRecording();
        modelRecorder.setRecordState("record_cap_pause");

        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            SocialRecordTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }
        if (null != mMusicManager) {
            mMusicManager.recordStop();
        }
        // Plugins and the model learn the new clip count after every pause, even when the clip was
        // dropped.
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.setRecordListChange();
    }

    private void freedomRecordComplete() {
        // Shows progress before the join; onFreedomRecordComplete, its early returns and
        // onMediaJoinError dismiss it.
        showProgress();
        tryFreedomRecordComplete();
    }

    private void tryFreedomRecordComplete() {
        // Polls every 200 ms through the handler until the recorder is no longer busy, then starts
        // the join.
        if (!modelRecorder.isRecorderBusy()) {
            onFreedomRecordComplete();
        } else {
            Message message = new Message();
            message.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Joins the recorded clips into one video and opens the edit page.
     */
    private void onFreedomRecordComplete() {
        // A non-empty outPutDir replaces mVideoDir, which verifyVideoFileValid also uses for
        // renames.
        if (!TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            mVideoDir = mTaopaiParams.outPutDir;
        }
        String videoName = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        Project project = session.getProject();

        SequenceBuilder sequenceBuilder = MediaTasks.newJoinTask(videoName);
        // Plugins may fill the join sequence themselves; the recorded clips are validated and
        // appended here only when plugins add no segments.
        mCustomModuleManager.recordComplete(sequenceBuilder);
        if (sequenceBuilder.getSegments().length == 0) {
            /* no plugin attached */
            if ((mClipManager != null && mClipManager.isEmpty()) || mClipManager.getClipList() == null || mClipManager.getClipList().size() == 0 || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // 录制、导入时长过短
            if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(getActivity(), R.string.taopai_social_recorder_min_duration, (float) mTaopaiParams.minDuration);
                dismissProgress();
                return;
            }
            for (TPVideoBean videoBean : mClipManager.getClipList()) {
                String videoFile = videoBean.videoFile;
                // A single unreadable clip aborts the whole join and resets the merge flag.
                if (verifyVideoFileValid(videoFile)) {
                    sequenceBuilder.append(videoBean.videoFile, videoBean.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_videofile_fail));
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }
        // Project video tracks are cleared before the join; on success they are rebuilt from the
        // sequence segments.
        ProjectCompat.clearVideoTrackList(project);
        if (!mMergeVideoing) {
            return;
        }
        final Single<String> single = sequenceBuilder.toSingle();
        single.subscribe((outFile) -> {
            mMergeVideoing = false;
            dismissProgress();
            Map<String, Object> map = new ArrayMap<>();
            map.put("path", outFile);
            map.put("clip", mClipManager.getCloneClipList());
            // Plugins receive the output path and a clone of the clip list before the interceptor
            // decides whether to go on to the editor.
            updateState("record_state_video_complate", map);
            // 根据插件配置处理
            if (CIntercepterEngine.instance().checkVideoComplate()) {
                // create segments
                int index = 0;
                for (final MediaSegment segment : sequenceBuilder.getSegments()) {
                    // Segments are added in sequence order, each lasting outPoint minus inPoint;
                    // an inPoint of 0 and an outPoint of 4000000 give 4000000.
                    final long duration = segment.outPoint - segment.inPoint;
                    ProjectCompat.addClip(project, index, segment.path, duration);
                    ++index;
                }
                onMediaJoinComplete(outFile);
            }

        }, this::onMediaJoinError);
    }

    /**
     * A file counts as valid when it is readable, or when renaming it inside mVideoDir succeeds;
     * an empty path is rejected first.
     */
    private boolean verifyVideoFileValid(final String file) {
        /* naive path test first. */
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return TPVideoUtil.videoIsReadable(file) || TPVideoUtil.renameVideoFile(mVideoDir, file);
    }

    private boolean mIsLastClipMinTime;


    private void onMediaJoinComplete(final String videoFile) {
        openEditActivity(videoFile);
    }

    /**
     * Clears the merge flag so that a later completion attempt can start a new join.
     */
    private void onMediaJoinError(Throwable e) {
        SocialRecordTracker.TRACKER.onMediaJoinError(e);
        dismissProgress();
        mMergeVideoing = false;
    }

    private LoadingView mLoadingView;
    private String mVideoDir;
    private MediaEditorSession editorSession;

    private MediaEditorManager mediaEditorManager;

    /**
     * Commits the model settings to the project and fills the bundle with session data, paster id,
     * speed level, params and output path. It then routes to videoEdit. When the downgrade flag is
     * set or that route returns false, it opens the post-recording page URL instead.
     */
    protected void openEditActivity(String videoFilePath) {
        Log.e(TAG, "openEditActivity");
        Bundle bundle = new Bundle();

        Project project = session.getProject();
        modelRecorder.commitToProject(project);

        session.fillSessionData(bundle);
        bundle.putString("PASTER_ID", modelCompat.getPasterId());
        bundle.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());

        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putString("record_output_path", videoFilePath);

        boolean isDowngrade = OrangeUtil.getUpdateArchRoundOneDowngrade();

        if (isDowngrade || !TPControllerInstance.getInstance(getActivity()).next(bundle, "videoEdit")) {
            TPControllerInstance.getInstance(getActivity()).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle);
        }
    }

    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }


    private void recorderComplete() {
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }

    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {
        // Runs from onOpen; it sends compositor bitmap captures from toggleRecorder to the same
        // store-and-continue step that still photos use.
        BitmapOutputExtension extension = compositor.getExtension(BitmapOutputExtension.class);
        extension.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap first) {
                cahceBitmapAndGoNext(first);
            }
        });
    }

    @SuppressLint("WrongThreadInterprocedural")
    private void cahceBitmapAndGoNext(Bitmap first) {
        // The key is the numeric sum of the time and the hash code, not a concatenation: 1000 plus
        // 42 gives "1042".
        String keyName = String.valueOf(System.currentTimeMillis() + hashCode());
        // The bitmap is stored synchronously and recycled afterwards, so callers must not use it
        // after this call.
        String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), first, keyName);
        if (first != null) {
            first.recycle();
        }
        goNext(path);
    }

    private void goNext(String path) {
        // The stored image becomes the project background before routing. Scenes other than the
        // fitting room go to the scene's image edit page under imageEdit, and the fitting-room
        // scene goes to the post photo page.
        ProjectCompat.setBackgroundImage(session.getProject(), path);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", path);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        session.fillSessionData(bundle);
        String postPageUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
        if (!mTaopaiParams.isOnionFittingRoomBizScene()) {
            postPageUrl = PageUrlConstants.getImageEditPage(mTaopaiParams.bizScene, getContext());
            TPControllerInstance.getInstance(getActivity()).nextTo(postPageUrl, bundle,"imageEdit");
        } else {
            TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.POST_PHOTO_PAGE_URL, bundle);
        }
    }

    /**
     * Compares the oriented capture size with the target ratio of the current mode. For example,
     * 3000x4000 in mode 8 (0.75) needs no crop, while in mode 2 (1.0) it does. Unknown modes
     * compare against 0.
     */
    private boolean isCropNeeded(TimedImage<?> image) {
        int width = 0, height = 0;
        float ratio = 0.f;
        if (image.getOrientation() == ExifInterface.ORIENTATION_TRANSPOSE || image.getOrientation() == ExifInterface.ORIENTATION_TRANSVERSE || image.getOrientation() == ExifInterface.ORIENTATION_ROTATE_90 || image.getOrientation() == ExifInterface.ORIENTATION_ROTATE_270) {
            width = image.getHeight();
            height = image.getWidth();
        } else {
            width = image.getWidth();
            height = image.getHeight();
        }
        int ratioType = modelRecorder.getVideoAspectRatioMode();
        switch (ratioType) {
            case 2:
                ratio = 1.f;
                break;
            case 8:
                ratio = 3.f / 4.f;
                break;
            case 1:
                ratio = 9.f / 16.f;
                break;
            case 4:
                ratio = 16.f / 9.f;
                break;
            default:
                ratio = 0.f;
                break;
        }
        return !SizeUtils.isSameRatio(new int[]{width, height}, ratio);
    }

    private void onConfigureFailed(AudioCaptureDevice audioCaptureDevice, MediaFormat mediaFormat, Throwable throwable) {
        // An audio setup failure only warns the user and is tracked.
        ToastUtil.toastShow(getContext(), R.string.taopai_recorder_audio_fail);
        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(mediaFormat, throwable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The compositor resumes before the camera starts, and the model follows. Any exception in
        // these steps is reported as a camera permission toast.
        try {
            Log.e(TAG, "onResume");
            if (null != compositor) {
                compositor.onResume();
            }
            if (mTPCameraInstance != null) {
                mTPCameraInstance.start();
            }
            modelRecorder.onResume();
            SocialRecordTracker.TRACKER.onActivityResume(getActivity(), mTaopaiParams);
            if (null != screenOrientationListener && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            ToastUtil.toastShow(getActivity(), com.taobao.taopai.business.R.string.taopai_recorder_camera_permission_deny);
        }
    }

    private TPScreenOrientationListenerImpl screenOrientationListener;

    @Override
    public void onPause() {
        // Disables the orientation listener first. Any ongoing recording is then stopped as a clip
        // before the camera stops, after which the model and the compositor pause.
        if (null != screenOrientationListener) {
            screenOrientationListener.disable();
        }

        super.onPause();
        stopRecord();
        if (null != mTPCameraInstance) {
            mTPCameraInstance.stop();
        }
        modelRecorder.onPause();

        if (null != compositor) {
            compositor.onPause();
        }
        SocialRecordTracker.TRACKER.onActivityPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Releases each owner in turn and nulls the fields; pending poll messages are removed from
        // the handler before it is cleared.
        if (mCustomModuleManager != null) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }
        CustomManager.getInstance().destoryCustomizer();
        if (null != session) {
            session.close();
            session = null;
        }
        if (null != compositor) {
            compositor.close();
            compositor = null;
        }
        if (null != mediaEditorManager) {
            mediaEditorManager.destroy();
            mediaEditorManager = null;
        }
        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }

        if(null!=modelRecorder){
            modelRecorder.onDestroy();
        }
        if (null != mTPMediaRecorder) {
            mTPMediaRecorder.close();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UIPoster.destory();
        if (null != mMusicManager) {
            mMusicManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onOpen(CameraClient cameraClient) {
        // Hooks the bitmap capture callback when the camera opens; flash support and stream sizes
        // follow the camera that was opened.
        initMediaRecorder();
        modelRecorder.setFlashlightEnable(cameraClient.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");

        setCameraStreamParams();

        // For the 1500kb preset, when the remote flag adjustFPSByVideoPreset is on (it defaults to
        // true), a fixed value is written to the capture parameter adapter.
        if ("1500kb".equals(mTaopaiParams.videoPreset) && OrangeUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 25);
        }


    }

    @Override
    public void onPreviewStart(CameraClient cameraClient) {
        // These camera state strings are read back by onCommandResponse to decide whether a new
        // layout is needed.
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient cameraClient) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    @Override
    public void onConfigure(CameraClient cameraClient) {
        // Fixes the surface to the camera preview size so the compositor output matches the frame,
        // then shows it. The model input and the layout follow, and the configure state is set
        // last.
        final int sourceWidth = cameraClient.getPreviewDisplayWidth();
        final int sourceHeight = cameraClient.getPreviewDisplayHeight();
        cameraPreviewView.getHolder().setFixedSize(sourceWidth, sourceHeight);
        cameraPreviewView.setVisibility(View.VISIBLE);
        compositor.setVideoFrame(sourceWidth, sourceHeight);
        modelRecorder.setInputVideo(sourceWidth, sourceHeight);
        onVideoSizeChanged();
        modelRecorder.setCameraState("camera_state_configure");

    }

    @Deprecated
    private void updateState(String key, Object data) {
        // Does nothing once onDestroy has cleared the module manager.
        if (null != mCustomModuleManager) {
            mCustomModuleManager.updateState(key, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new display rotation to the camera and lays out the camera area again.
        setDisplayRotation(getActivity().getWindowManager().getDefaultDisplay().getRotation());

    }

    private void setDisplayRotation(int rotation) {
        mTPCameraInstance.setDisplayRotation(rotation);
        onVideoSizeChanged();
    }

    @Override
    public void onError(CameraClient cameraClient, int i, @NonNull Exception e) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String message = e.getMessage();
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, (TextUtils.isEmpty(message) || !message.contains("permission")) ? TYPE_OPEN_CAMERA_ERROR_UNKNOWN : TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public <T> T locate(Void key, Class<T> type) {
        // Returns the injection component or the params by exact class match; any other type
        // yields null.
        if (RecorderComponent4.class == type) {
            return type.cast(component);
        } else if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }


    /**
     * Bound to the looper of the thread that creates the fragment; only TRYRECORDCOMPLETE is
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYRECORDCOMPLETE: {
                    tryFreedomRecordComplete();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /******
     * 拍照,录制状态回调
     */

    private RecorderModelCompat.RecorderModelOperation recorderModelOperation = new RecorderModelCompat.RecorderModelOperation() {
        // Connects RecorderModelCompat's actions to toggleRecorder and to recorderComplete, which
        // tracks completion and then joins the clips.
        @Override
        public void ontoggleRecorder() {
            toggleRecorder();
        }
        @Override
        public void onrecorderComplete() {
            recorderComplete();
        }
    };

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property id 18 triggers a layout; other model changes are ignored here.
            if (propertyId == 18) {
                onVideoSizeChanged();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The model rechecks permissions first. The camera client is then marked as granted
        // whatever the results, and PermissionUtil receives the full results.
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(getActivity());
        }
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**************
     * 会话状态的数据
     */

    IObserver mObserver = new IObserver() {
        @Override
        public void onPlayStateChanged(String key, Object data) {
        }

        @Override
        public void onCommandResponse(String key, Object data) {
            // Curtain replies update the ratio paddings only when they differ from the current
            // ones; a custom ratio with three elements means index 3 becomes 0.
            if (key.equals("plugin_curatain")) {
                if (curtainPlugin.getCustomRatio() != null &&
                        (mRatioPadding[0] != curtainPlugin.getCustomRatio()[0] ||
                                mRatioPadding[1] != curtainPlugin.getCustomRatio()[1] ||
                                mRatioPadding[2] != curtainPlugin.getCustomRatio()[2] ||
                                mRatioPadding[3] != (curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3]))) {

                    mRatioPadding[0] = curtainPlugin.getCustomRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getCustomRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getCustomRatio()[2];

                    if (curtainPlugin.getCustomRatio().length == 3) {
                        mRatioPadding[3] = 0;
                    } else {
                        mRatioPadding[3] = curtainPlugin.getCustomRatio()[3];
                    }

                    modelRecorder.setRatioPadding(mRatioPadding);

                    // The layout is redone only once the camera is configured or previewing;
                    // before that, onConfigure lays out with the new padding anyway.
                    if (null != modelRecorder.getCameraState() &&
                            (modelRecorder.getCameraState().equals("camera_state_configure")
                                    || modelRecorder.getCameraState().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }
                }
            }
        }

        @Override
        public void onEditorDataChanged(String key) {
            // A record mode change reselects stream sizes only with highResPhoto, since only then
            // does picture mode pick a JPEG size.
            if (mTaopaiParams.highResPhoto) {
                if ("state_data_recordModeChange".equals(key)) {
                    setCameraStreamParams();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plugins see activity results before the base fragment does.
        mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface IRecordCallBack {
        /**
         * Called once from init with the editor session and the model.
         */
        void sessionInit(MediaEditorSession editorSession ,RecorderModel model);
    }

    IRecordCallBack recordCallBack;

    /**
     * Must be called before the fragment's view is created for sessionInit to fire.
     */
    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    private void setCameraStreamParams() {
        // Chooses stream sizes for the active camera. If there is no active stream configuration
        // it returns early, and any exception leaves the current sizes unchanged.
        try {
            String mode = editorSession.getRecordEditor().getRecordMode();
            StreamConfigurationMapCompat scmc = (StreamConfigurationMapCompat) mTPCameraInstance.getActiveCameraCharacteristicSet().getObject(5);
            StreamConfiguration activeStreamConfiguration = mTPCameraInstance.getActiveStreamConfiguration();
            if (null == activeStreamConfiguration) {
                return;
            }
            int[][] previewSize = scmc.getOutputSizes(SurfaceTexture.class);
            int[] guardedPreviewSize;
            // High-res picture mode merges the high-resolution JPEG sizes, then the regular ones,
            // and takes the one closest to cameraPictureSize's ratio. It turns off the recording
            // hint and matches the preview to that picture's ratio. Otherwise the preview follows
            // cameraVideoSize's ratio; for example, 1280x720 targets 1.78.
            if (mTaopaiParams.highResPhoto && "record_mode_pic".equals(mode)) {
                List<int[]> pictureSizeList = new ArrayList<>();
                int[][] outputSizes1 = scmc.getHighResolutionOutputSize(ImageFormat.JPEG);
                if (null != outputSizes1) {
                    for (int[] size : outputSizes1) {
                        pictureSizeList.add(new int[]{size[0], size[1]});
                    }
                }
                int[][] outputSizes2 = scmc.getOutputSizes(ImageFormat.JPEG);
                if (null != outputSizes2) {
                    for (int[] size : outputSizes2) {
                        pictureSizeList.add(new int[]{size[0], size[1]});
                    }
                }
                int[][] sizeP = new int[pictureSizeList.size()][2];
                sizeP = pictureSizeList.toArray(sizeP);
                int[] guardedPictureSize = SizeUtils.guardedGetClosestSizeByRatio(sizeP, mTaopaiParams.cameraPictureSize, 1.0f * mTaopaiParams.cameraPictureSize[0] / mTaopaiParams.cameraPictureSize[1]);
                activeStreamConfiguration.setPictureSize(guardedPictureSize);
                activeStreamConfiguration.setRecordingHint(false);
                guardedPreviewSize = SizeUtils.guardedGetClosestSizeByRatio(previewSize, mTaopaiParams.cameraVideoSize, 1.0f * guardedPictureSize[0] / guardedPictureSize[1]);
            } else {
                activeStreamConfiguration.setRecordingHint(true);
                guardedPreviewSize = SizeUtils.guardedGetClosestSizeByRatio(previewSize, mTaopaiParams.cameraVideoSize, 1.0f * mTaopaiParams.cameraVideoSize[0] / mTaopaiParams.cameraVideoSize[1]);
            }
            // The preview size and hint take effect only when commit runs.
            activeStreamConfiguration.setPreviewSize(guardedPreviewSize);
            activeStreamConfiguration.commit();
        } catch (Exception e) {
        }
    }

}

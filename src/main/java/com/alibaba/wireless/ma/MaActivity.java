/*
 * Camera scan screen: once the preview surface exists and camera permission is granted, it opens
 * the camera through CameraManager and asks for preview frames. Each frame is wrapped in a
 * YuvImage and decoded by MaAnalyzeAPI on a background PreviewTask, and the begin flag on the
 * current task allows only one decode at a time. A decoded result goes to handleMaResult on the UI
 * thread; that method returns false here and, being protected, can be overridden by a subclass.
 * Images chosen in the photo picker arrive as a local broadcast and are decoded from their URL on
 * a thread pool the same way. The hasSurface flag links the lifecycle to the surface callbacks, so
 * the camera is opened from either onResume or surfaceCreated and closed again on pause and stop.
 */
package com.alibaba.wireless.ma;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ma.ui.ViewfinderTaobaoView;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaGen3ParSer;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.qr.parser.MaTBAntiFakeParSer;

import java.util.HashSet;
import java.util.Set;

/**
 * The activity acts as its own preview callback, message handler, surface callback and viewfinder
 * button listener, so all of these events come back to this one instance and share its fields.
 */
public class MaActivity extends AlibabaBaseLibActivity implements Camera.PreviewCallback, Handler.Callback, SurfaceHolder.Callback, ViewfinderTaobaoView.BtnClickListener {

    private final String TAG = MaActivity.class.getSimpleName();
    private CameraManager cameraManager;
    private SurfaceView mSurfaceView;
    private ViewfinderTaobaoView finderView;
    protected Handler mHandler = null;
    private SurfaceHolder mSurfaceHolder;
    private Camera myCamera;
    private boolean hasSurface = false;
    /**
     * Device models that get a reduced set of decode types; isInPhoneBlackList fills it the first
     * time it runs.
     */
    private Set<String> phoneList = new HashSet<String>();
    /**
     * Computed once in onCreate and read by every PreviewTask, so a model check never runs per
     * frame.
     */
    private boolean isBlackPhone = false;

    private static final int RESULT_CODE = 124;
    /**
     * This code and the one below form the pair checked in onActivityResult; QrCodeLoginActivity
     * sets the result code.
     */
    public static final int SCAN_LOGIN_REQUEST_CODE = 0;
    public static final int SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_ma_layout);

        finderView = (ViewfinderTaobaoView) findViewById(R.id.viewfinder_view);
        finderView.setBtnClickListener(this);

        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceHolder = mSurfaceView.getHolder();

        // Bound to the main looper with this activity as callback, so handleMessage always runs on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);

        // Parsers must be registered before the first frame or picked image is decoded.
        registerMaAnalyzeType();
        cameraManager = new CameraManager(this);
        isBlackPhone = isInPhoneBlackList();
        // Created up front so turnLed and onPreviewFrame never see a null task; its mCamera stays
        // null until the first frame arrives.
        mPreviewTask = new PreviewTask();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD");
        // Paired with the unregister call in onDestroy; picked images are handled for the whole
        // life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.photoPickedReceiver, filter);
    }

    public void onResume() {
        super.onResume();

        // A surface that survived a pause lets the camera start at once; otherwise surfaceCreated
        // starts it when the surface is ready.
        if (hasSurface) {
            checkCameraPermission();
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            mSurfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored by the platform from API 11 on;
            // it matters only on older devices.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    private void checkCameraPermission() {
        // When granted, the camera opens on the current holder; when denied, the screen either
        // shows a toast and finishes, or sends the user to the app settings screen.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.CAMERA})
                .setDescStr("为了提供扫码服务，需要获得拍照权限。")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initCamera(mSurfaceHolder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                // If a rationale can still be shown, the screen just closes; otherwise the user is
                // sent to settings, and onActivityResult checks again when they return.
                if (PermissionHelper.shouldShowRequestPermissionRationale(MaActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("缺少必要权限");
                            finish();
                        }
                    });
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen(MaActivity.this, "未取得您的相机使用权限。请在应用权限设置中打开权限。", true);
                }

            }
        })
                .execute();
    }

    protected void onPause() {
        super.onPause();
        closeCameraDriver();
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeCameraDriver();
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.photoPickedReceiver);
    }

    /**
     * The order is open on the surface, start preview, then register this activity for frames; any
     * exception reaches the catch in the permission task.
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
    }

    /**
     * Close the camera driver if active.
     */
    private synchronized void closeCameraDriver() {
        // The frame callback is cleared first, so no further onPreviewFrame is asked for while
        // preview stops and the driver closes.
        if (cameraManager != null) {
            cameraManager.requestPreviewFrame(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes repeated surfaceCreated calls trigger only one permission check until
        // surfaceDestroyed clears the flag.
        if (!hasSurface) {
            hasSurface = true;
            checkCameraPermission();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    private PreviewTask mPreviewTask;

    /**
     * One instance decodes one frame; begin is true from the moment onPreviewFrame sets it until
     * onPostExecute runs, and new frames are dropped while it is true.
     */
    private class PreviewTask extends AsyncTask<Void, Void, MaResult> {
        public byte[] mData;
        public Camera mCamera;
        public boolean begin = false;

        @Override
        protected MaResult doInBackground(Void... params) {
            begin = true;
            Camera.Parameters parameters = null;
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Missing parameters, size or data give a null result, which onPostExecute treats as
            // nothing found and uses to clear begin.
            if (parameters == null) {
                return null;
            }

            Camera.Size previewSize = parameters.getPreviewSize();
            if (previewSize == null || mData == null) {
                return null;
            }

            // The raw preview bytes are wrapped with the camera's current format and size; null
            // strides let YuvImage work them out.
            YuvImage image = new YuvImage(mData,
                    parameters.getPreviewFormat(), previewSize.width,
                    previewSize.height, null);
            MaResult r;
            // Listed models decode only QR, GEN3 and TB_ANTI_FAKE, skipping PRODUCT and EXPRESS.
            if (isBlackPhone) {
                r = MaAnalyzeAPI.decode(image, null, MaType.QR, MaType.GEN3, MaType.TB_ANTI_FAKE);
            } else {

                r = MaAnalyzeAPI.decode(image, null, MaType.QR, MaType.PRODUCT, MaType.EXPRESS, MaType.GEN3, MaType.TB_ANTI_FAKE);
            }

            return r;
        }

        @Override
        protected void onPostExecute(MaResult maResult) {
            super.onPostExecute(maResult);

            // begin is cleared on both paths, after handleMaResult on success, so the next frame
            // can start a new task only once handling is done.
            if (maResult == null) {
                begin = false;
            } else {
                handleMaResult(maResult);
                begin = false;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are discarded rather than queued.
        if (mPreviewTask != null && mPreviewTask.begin) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // A new task is needed for every frame because an AsyncTask instance can execute only
        // once.
        mPreviewTask = new PreviewTask();
        mPreviewTask.begin = true;
        mPreviewTask.mData = data;
        mPreviewTask.mCamera = camera;
        mPreviewTask.execute();

    }

    /**
     * 注册扫码结果解析器
     */
    private void registerMaAnalyzeType() {
        // Clearing first keeps a second onCreate from registering the same parsers twice.
        MaAnalyzeAPI.removeAllResultParser();
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        MaAnalyzeAPI.registerResultParser(new MaTBAntiFakeParSer());
        MaAnalyzeAPI.registerResultParser(new MaGen3ParSer());
    }

    protected boolean handleMaResult(MaResult result) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each of the three codes shows a toast and finishes; code 100 reads its text from the
        // "msg" extra, and 200 and 500 add msg.obj to the message. Other codes are ignored, but
        // true is still returned.
        switch (msg.what) {
            case 100:
                Toast.makeText(MaActivity.this, msg.getData().getString("msg"),
                        Toast.LENGTH_LONG).show();
                finish();
                break;
            case 200:
                Toast.makeText(MaActivity.this, "更新安装" + msg.obj + "产品成功",
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 500:
                Toast.makeText(MaActivity.this, "更新安装" + msg.obj + "产品失败",
                        Toast.LENGTH_LONG).show();
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onLedBtn() {
        turnLed();
    }

    private void turnLed() {
        // The camera comes from the latest preview task, so a tap before the first frame does
        // nothing.
        myCamera = mPreviewTask.mCamera;
        if (myCamera == null) {
            return;
        }
        try {
            myCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Camera.Parameters parameters = this.myCamera.getParameters();
        // Only off and torch are toggled; any other flash mode, or null, leaves the flash as it
        // is. For example, "auto" matches neither branch.
        if ("off".equals(parameters.getFlashMode()))
            turnOn(parameters);
        else if ("torch".equals(parameters.getFlashMode())) {
            turnOff(parameters);
        }
    }

    private void turnOn(Camera.Parameters params) {
        params.setFlashMode("torch");
        try {
            this.myCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void turnOff(Camera.Parameters params) {
        params.setFlashMode("off");

        try {
            this.myCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isInPhoneBlackList() {
        // The match is exact and case-sensitive on Build.MODEL: "MI NOTE Pro" returns true, "Mi
        // Note Pro" returns false.
        if (phoneList != null && phoneList.isEmpty()) {
            phoneList.add("M463C");
            phoneList.add("MI NOTE Pro");
        }
        if (Build.MODEL != null && phoneList.contains(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackBtn() {
        finish();
    }

    @Override
    public void onLocalPhotoBtn() {
        PhotoNav.goPhotoPickActivity(this, 2);
    }


    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(final String url, boolean refresh) {
            // A null or empty URL means nothing was picked, so no dialog or decode is started.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("未选择图片");
                return;
            }
            final LoadingDialog loadingDialog = LoadingDialog.show(MaActivity.this, "图片处理中，请稍后。。。", true);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // The decode runs on the pool thread; the dialog is dismissed before the
                    // result is checked, on both the success and the failure paths.
                    final MaResult result = MaAnalyzeAPI.decode(url);
                    loadingDialog.dismiss();
                    if (result == null) {
                        ToastUtil.showToast("无法识别到二维码");
                    } else {
                        // The result is passed back to the UI thread, which matches where
                        // PreviewTask delivers results.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleMaResult(result);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onClickedPosition(int position) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful QR login closes the scanner as well.
        if (requestCode == SCAN_LOGIN_REQUEST_CODE && resultCode == SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS) {
            finish();
            return;
        }

        // Request code 123 runs the permission check again when that request returns.
        if (requestCode == 123) {
            checkCameraPermission();
        }
    }


    @Override
    public void finish() {
        // Every path that closes the screen goes through here, so the exit animation is applied
        // each time.
        super.finish();
        this.overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }
}

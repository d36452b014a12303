/*
 * Acts as a thin facade for camera control: facing switch, flash, camera state and the camera
 * client are all forwarded straight to the CompositorContext. It keeps no state of its own, and
 * none of its calls are null-checked, so the context passed in must be non-null before any method
 * is used. commit does nothing.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.camera.CameraClient;

/**
 * camera editor
 */
public class CameraEditor implements IMediaEditor {

    /**
     * The values getCameraState is documented to return. Compare them with equals, since they are
     * plain strings.
     */
    public final static String CAMERA_STATE_OPEN = "camera_state_open";
    public final static String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public final static String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public final static String CAMERA_STATE_STOP = "camera_state_stop";

    @Override
    public void commit() {

    }

    @Override
    public String getType() {
        return CameraEditor.class.getName();
    }

    /**
     * Required: every method dereferences it without a null check.
     */
    private CompositorContext mCompositor;

    public CameraEditor(CompositorContext context) {
        this.mCompositor = context;
    }

    public void switchCameraFacing() {
        mCompositor.switchCamera();
    }

    public boolean hasFrontFacingCamera() {
        return mCompositor.hasFrontFacingCamera();
    }

    public int getCameraFacing() {
        return mCompositor.getCameraFacing();
    }

    public boolean isFlashOn() {
        return mCompositor.isFlashOn();
    }

    public boolean isFlashLightEnable() {
        return mCompositor.isFlashLightEnable();
    }

    public void setFlashOn(boolean state) {
        mCompositor.setFlashOn(state);
    }

    /**
     * get current cameraState
     *
     * @return CAMERA_STATE_XXX
     */
    public String getCameraState() {
        // Returns whatever string the compositor reports, with no mapping or validation here.
        return mCompositor.getCameraState();
    }

    public CameraClient getCameraClient() {
        return mCompositor.getCameraClient();
    }
}

// Stand-in for the scanner SDK's camera driver (not served; the camera is a device): no camera is opened and no preview frame is delivered, so codes are scanned from picked images.
package com.taobao.ma.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera here");
    }

    public void startPreview() {
    }

    public void requestPreviewFrame(Camera.PreviewCallback callback) {
    }

    public void stopPreview() {
    }

    public void closeDriver() {
    }
}

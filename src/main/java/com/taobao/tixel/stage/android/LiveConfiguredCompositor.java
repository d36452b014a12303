/*
 * Drives a Stage that renders a LiveConfiguredComposition into a texture or the default
 * framebuffer. The constructor creates the composition with a handler on the current thread and
 * turns off its beautifier and shaper layers. initialize creates the stage and its message queue
 * once, then sizes it, builds the composition's scene and attaches it. renderTo must come between
 * initialize and release, because release detaches the scene, releases the composition and then
 * drops the stage and queue.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.os.Handler;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.logging.Log;

public class LiveConfiguredCompositor implements Stage.Callback, ConfiguredCompositor {

    private final Context context;
    private final LiveConfiguredComposition composition;
    private final Handler handler;

    private Stage stage;
    private MessageQueue messageQueue;

    public LiveConfiguredCompositor(Context context) {
        this.context = context;
        // A Handler created with no arguments binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one.
        this.handler = new Handler();
        this.composition = new LiveConfiguredComposition(handler);

        final SkinBeautifierLayer skinBeautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        // Both start disabled, so the effect element stays hidden until a caller enables a layer
        // and gives it parameters.
        skinBeautifierLayer.setEnabled(false);

        final FaceShaperLayer faceShaperLayer = composition.getLayer(FaceShaperLayer.class);
        faceShaperLayer.setEnabled(false);
    }

    @Override
    public LiveConfiguredComposition getComposition() {
        return composition;
    }

    @Override
    public void initialize(final int width, final int height) {

        // The stage and queue are made only once; later calls only resize and reattach the scene.
        if (null == stage) {
            messageQueue = new MessageQueue();
            stage = new Stage(messageQueue, context.getAssets());
            stage.setRenderer(1);
            stage.setCallback(this);
        }

        final AssetManager assetManager = context.getAssets();
        stage.setSize(width, height);
        // The composition builds its scene here, so it must come before setScene, which would
        // otherwise receive null on the first call.
        composition.initialize(assetManager, width, height);
        stage.setScene(composition.getScene());
        stage.setTime(0);
    }

    @Override
    public void renderTo(int texture, int outputTarget) {

        // The size comes from the composition, which the background layer's setSize sets, not from
        // the size given to initialize.
        stage.setSize(composition.getWidth(), composition.getHeight());
        stage.setTime(0);

        switch (outputTarget) {
            case GLES20.GL_TEXTURE_2D:
                stage.render(texture);
                break;
            case GLES20.GL_FRAMEBUFFER:
                // Only framebuffer 0, the default one, can be rendered to; any other name is
                // logged and skipped.
                if (0 == texture) {
                    stage.render(0);
                } else {
                    Log.fe("LiveConfiguredCompositor", "non-default framebuffer not supported");
                }
                break;
            default:
                Log.fe("LiveConfiguredCompositor", "unsupported output target: %d", outputTarget);
                break;
        }

    }

    @Override
    public void release() {

        if (null != stage) {
            // The scene is detached before the composition releases it, so the stage no longer
            // holds a released scene.
            stage.setScene(null);
        }

        composition.release();

        if (null != stage) {
            stage.release();
            stage = null;

            messageQueue.release();
            messageQueue = null;
        }
    }

    @Override
    public void onReady(Stage stage) {}

    @Override
    public void onRendered(Stage stage) {}

}

/*
 * Builds a live camera composition: a scene holding the master video texture, a combined skin
 * beautifier and face shaper effect, and a drawing layer, in that order. Callers reach these
 * through the layer objects that getLayer returns; each one stores its settings in this class and
 * pushes them into the scene elements while they exist. initialize must run before the layers take
 * effect, and release drops the scene; settings made in between are kept and reapplied by the next
 * initialize. Document updates arrive through onContentChanged, and only the drawing part is
 * applied.
 */
package com.taobao.tixel.stage.android;

import android.content.res.AssetManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.DrawingElement;
import com.taobao.taopai.stage.SceneElement;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.taopai.stage.TextureElement;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class LiveConfiguredComposition extends AbstractConfiguredComposition {

    private final Handler handler;

    /**
     * Default output size, used by the compositor when rendering until the background layer's
     * setSize changes it.
     */
    private int width = 720;
    private int height = 1280;

    private BeautifierShaperEffect beautifierShaperEffect;

    private ShaderEffectElement combinedBeautifierShaper;

    private SceneElement scene;

    private TextureElement masterVideoElement;
    private DrawingElement drawing;

    /**
     * Each setter saves its value here and recomputes the effect; setEnabled does nothing when the
     * state is unchanged.
     */
    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(float[] parameterSet) {
            skinBeautifierParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {

            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {

        @Override
        public void setFaceData(int width, int height, @NonNull GeometryData<FaceDataLayout> geometryData) {
            // Before initialize or after release there is no effect, so face data is dropped.
            if (null != beautifierShaperEffect) {
                beautifierShaperEffect.setFaceData(geometryData);
            }
        }

        @Override
        public void setShaperParameterSet(float[] parameterSet) {
            faceShaperParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {

            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }

    };

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setTexture(int width, int height, @Nullable float[] matrix) {
            if (null != masterVideoElement) {
                masterVideoElement.setTexture(width, height, matrix);
            }
        }

        @Override
        public void setSize(int width, int height) {
            // Only recorded here; the compositor reads these values and resizes the stage on each
            // render.
            LiveConfiguredComposition.this.width = width;
            LiveConfiguredComposition.this.height = height;
        }

        @Override
        public void setCameraData(byte[] data, int width, int height, boolean isYuv) {
            // not supported for now
        }

        @Override
        public void setEnabled(boolean enabled) {
        }
    };

    /**
     * The handler is returned by getHandler, and DefaultCompositionClient posts snapshot updates
     * to it.
     */
    public LiveConfiguredComposition(Handler q) {
        handler = q;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void initialize(AssetManager assetManager, int width, int height) {
        // The scene is built only once; repeated calls reuse it and just resize the drawing and
        // reapply the effect settings.
        if (scene == null) {
            scene = new SceneElement();

            // master video
            masterVideoElement = new TextureElement();
            masterVideoElement.setAlpha(Float.NaN);
            scene.appendChild(masterVideoElement);

             // combined skin beautifier and shaper
            combinedBeautifierShaper = new ShaderEffectElement();
            beautifierShaperEffect = new BeautifierShaperEffect(assetManager);
            combinedBeautifierShaper.setEffect(beautifierShaperEffect);
            // Append order sets the child order: video first, then the effect, then the drawing.
            scene.appendChild(combinedBeautifierShaper);

            // drawings
            drawing = new DrawingElement();
            scene.appendChild(drawing);
        }

        drawing.setLayerSize(width, height);
        // Applies any beautifier or shaper settings made before the scene existed.
        onBeautifierShaperChanged();

        UTHitBuilders.UTCustomHitBuilder customEventBuilder =  new UTHitBuilders.UTCustomHitBuilder("liveprocess");
        customEventBuilder.setEventPage("taopai");
        // An analytics event is sent on every call, including repeated ones.
        UTAnalytics.getInstance().getDefaultTracker().send(customEventBuilder.build());
    }

    public void release() {

        // Releasing the scene and clearing every element makes later layer calls no-ops until
        // initialize builds a new scene.
        if (null != scene) {
            scene.release();
            scene = null;

            masterVideoElement = null;
            combinedBeautifierShaper = null;

            beautifierShaperEffect = null;
            drawing = null;
        }
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> layerClass) {
        if (FaceShaperLayer.class == layerClass) {
            return layerClass.cast(faceShaperLayer);
        }
        if (SkinBeautifierLayer.class == layerClass) {
            return layerClass.cast(skinBeautifierLayer);
        }
        if (TextureLayer.class == layerClass) {
            return layerClass.cast(backgroundLayer);
        }
        return null;
    }

    @Override
    public void onContentChanged(@NonNull DocumentSnapshot snapshot, int what) {

        // Only the 0x400 bit is handled; the sticker track in the snapshot is not used here.
        if (0 != (what & 0x0400)) {
            if (drawing != null) {
                drawing.setDrawing(snapshot.drawing);

                final int width = snapshot.viewBox[2];
                final int height = snapshot.viewBox[3];
                // A non-positive width or height means no view box, for example a 0 x 0 box passes
                // null to the drawing.
                final boolean hasViewBox = width > 0 && height > 0;

                drawing.setViewBox(hasViewBox ? snapshot.viewBox : null);
            }
        }
    }

    SceneElement getScene() {
        return scene;
    }

    /**
     * Set through skinBeautifierLayer; the beautifier counts as on only when enabled and a
     * parameter set exists.
     */
    private boolean skinBeautifierEnabled;
    private float[] skinBeautifierParameterSet;

    private boolean isSkinBeautifierEnabled() {
        return null != skinBeautifierParameterSet && skinBeautifierEnabled;
    }

    private boolean faceShaperEnabled;
    private float[] faceShaperParameterSet;

    private boolean isFaceShaperEnabled() {
        return null != faceShaperParameterSet && faceShaperEnabled;
    }

    /**
     * Passes null for a disabled part and shows the effect element if either part is on. For
     * example, with the skin flag true but no parameters, and the shaper enabled with parameters,
     * the beautifier gets null, the shaper gets its set, and the element stays visible.
     */
    void onBeautifierShaperChanged() {
        if (null != combinedBeautifierShaper) {
            final boolean skinBeautifierEnabled = isSkinBeautifierEnabled();

            beautifierShaperEffect.setBeautifierParameterSet(skinBeautifierEnabled ? skinBeautifierParameterSet : null);

            final boolean faceShaperEnabled = isFaceShaperEnabled();
            beautifierShaperEffect.setShaperParameterSet(faceShaperEnabled ? faceShaperParameterSet : null);

            combinedBeautifierShaper.setVisible(skinBeautifierEnabled || faceShaperEnabled);
        }
    }

}

/*
 * Renders camera or video frames through a MediaChainEngine and applies the project's filter,
 * beauty, face-shape, sticker, effect, text, drawing and editable-material layers. Public setters
 * and the notify methods read the project on the caller's thread and enqueue the real work onto
 * the DefaultCommandQueue, so engine and GL state are only touched from tasks on that queue.
 * Extensions reach the compositor through ExtensionHostImpl: they supply the source image, vision
 * data and render outputs, and start frames with scheduleFrame or notifyProgress. Each frame moves
 * frameState from 0 through enter, layout and render back to 0, and the engine is built on the
 * first frame that has a valid input texture. Content changes are kept in fields with dirty flags
 * and pushed to the engine at the start of the next render, so changes made before the engine
 * exists or while it is released still take effect.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "WeakerAccess", "unused" })
public final class LegacyCompositorRaceImpl extends AbstractCompositor implements Stage.Callback {

    static {
        // Runs once when the class is loaded, before any instance can create a MediaChainEngine.
        EngineModule.initialize();
    }

    private Context context;

    protected final DefaultCommandQueue commandQueue;
    private final TypefaceResolver typefaceResolver;
    private final boolean passive;

    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;
    private CompositorStatistics statistics;

    protected RenderStateOutputLink renderStateOutputLink;
    protected TextureOutputLink textureOutput;
    protected AlgorithmOutputLink algorithmOutputLink;

    MediaChainEngine mediaChainEngine;


    private TrackGroup effectTrack = null;
    private TrackGroup editableMaterialTrack = null;

    protected int surfaceWidth;
    protected int surfaceHeight;
    private int surfacePixelFormat = -1;
    private int videoWidth;
    private int videoHeight;
    protected int videoRotation;
    private boolean videoMirrored;
    private float[] videoTransform;


    private final FaceActionDetector0 faceAction = new FaceActionDetector0();

    protected int facing;

    private final TextRasterizer textRasterizer = new TextRasterizer();

    ByteBuffer faceInfo;

    SkinBeautifierTrack skinBeautifierTrack;
    private boolean dirtyBeautyData = false;

    FaceShaperTrack faceShaperTrack;
    private boolean dirtyShapeData = false;

    protected FilterTrack filterTrack;
    private boolean dirtyFilterRes = false;

    private String stickerDir;//贴纸路径
    private boolean dirtyStickerRes = false;//贴纸是否更新

    private StickerMaterial editSticker;//编辑态贴纸
    private boolean dirtyEditSticker = false;

    private int effectStage[] = new int[3];

    private StickerMaterial fixedSticker;//普通贴纸

    private String cahceStickerDir;//贴纸路径

    private Map<String, StickerMaterial> stickerMap = new HashMap();


    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    private volatile int shardMask = -1;

    private int frameState = 0;

    private final ScheduleData scheduleData = new ScheduleData();
    private MessageQueue messageQueue;

    private RenderOutput mRenderOutputs[] = new RenderOutput[2];

    private CompositorTracker mCompositorTracker;

    // The compositor's own tracker comes from TrackerFactory; when the given CompositorTracker is
    // also a Tracker it is chained behind it, so errors sent to this tracker reach it as well.
    public LegacyCompositorRaceImpl(final Context context, final DefaultCommandQueue commandQueue, final TypefaceResolver typefaceResolver, final boolean passive, CompositorStatistics statistics, CompositorTracker mCompositorTracker) {
        super();
        this.context = context;
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.passive = passive;
        this.tracker = TrackerFactory.newTracker();
        this.bitmapLoader = getBitmapLoader();
        this.statistics = statistics;
        if (null != mCompositorTracker) {
            this.mCompositorTracker = mCompositorTracker;
            if (this.mCompositorTracker instanceof Tracker) {
                tracker.setNext((Tracker) mCompositorTracker);
            }
        }
    }

    @Override
    public <T extends AbstractExtension> T addExtension(final ObjectFactory1<ExtensionHost, T> factory) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        final T extension = factory.create(this.extensionHost);
        this.extensions.add(extension);
        return extension;
    }

    @Override
    public <T extends Extension> T getExtension(final Class<T> clazz) {
        for (final AbstractExtension extension : this.extensions) {
            if (clazz.isInstance(extension)) {
                return clazz.cast(extension);
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        this.enqueueTask(this::doRelease);
    }

    @Override
    public void onResume() {
        this.enqueueTask(this::ensureStage);
    }

    @Override
    public void close() {
        this.enqueueTask(this::doClose);
    }

    // Runs on the command queue after earlier tasks; extensions are released and dropped, so later
    // lifecycle calls no longer reach them.
    private void doClose() {
        for (final AbstractExtension extension : this.extensions) {
            extension.release();
        }
        this.extensions.clear();
    }

    @Override
    public final void onReady(final Stage stage) {
        this.doScheduleLayoutChecked();
    }

    @Override
    public void onRendered(final Stage stage) {

    }

    // The effect group is resolved now with the current shardMask; only the apply step runs on the
    // command queue, and the tracker is told only when the group has children.
    private void notifyEffectChanged(final Project project) {
        final TrackGroup track = ProjectCompat.getEffectTrackGroup(project, this.shardMask);

        this.enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(track);

                if (mCompositorTracker != null) {
                    if (track != null && track.hasChildNodes()) {
                        mCompositorTracker.onAddEffectTrack();
                    }
                }
            }
        });
    }

    // The text tracks are taken from the document now; the tracker hears of a caption only when
    // the list is non-empty.
    private void notifyTextChanged(final Project t) {
        final TextTrack[] list = ProjectCompat.getTextTrackArray(t.getDocument());

        this.enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(list);

                if (mCompositorTracker != null) {
                    if (list != null && list.length != 0) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }
        });
    }

    private void notifyImageChanged(final Project t) {
        final ImageTrack[] list = ProjectCompat.getImageTrackList(t, this.shardMask);
        this.enqueueTask(() -> doSetImageLayer(list));
    }

    private void notifyDrawingChanged(final Project t) {
        // The drawing group is cloned on the caller's thread, so later edits to the project do not
        // change what the queued task applies.
        final Track editableCard = ProjectCompat.cloneAnimationTrackGroup(t);
        this.enqueueTask(() -> doSetDrawing2D(editableCard));
    }

    @Override
    public void notifyContentChanged(final Project t, final int changeFlags) {
        if ((changeFlags & 1) != 0) {
            this.notifyFilterChanged(t);
        }

        if ((changeFlags & 8) != 0) {
            this.notifyStickerChanged(t);
        }

        if ((changeFlags & 0x800) != 0) {
            this.notifyEditableMaterialChanged(t);
        }

        if ((changeFlags & 2) != 0) {
            this.notifySkinBeautifierChanged(t);
        }

        if ((changeFlags & 4) != 0) {
            this.notifyFaceShaperChanged(t);
        }

        if ((changeFlags & 0x80) != 0) {
            this.notifyEffectChanged(t);
        }

        if ((changeFlags & 0x40) != 0) {
            this.notifyTextChanged(t);
        }

        if ((changeFlags & 0x100) != 0) {
            this.notifyImageChanged(t);
        }


        if ((changeFlags & 0x400) != 0) {
            this.notifyDrawingChanged(t);
        }

    }

    // Finds the active skin-beautifier track under the current shardMask; a null result leaves the
    // previously applied track in place, because doUpdateBeautyData ignores null.
    private void notifySkinBeautifierChanged(final Project t) {
        final SkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(t.getDocument().getDocumentElement(), SkinBeautifierTrack.class, this.shardMask);
        this.enqueueTask(() -> {
            doUpdateBeautyData(track);
            if (mCompositorTracker != null) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyFaceShaperChanged(final Project t) {
        final FaceShaperTrack track = ProjectCompat.findActiveTrackByType(t.getDocument().getDocumentElement(), FaceShaperTrack.class, this.shardMask);
        this.enqueueTask(() -> {
            doUpdateShapeData(track);
            if (mCompositorTracker != null) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(final Project t) {
        final FilterTrack track = ProjectCompat.getActiveFilter(t.getDocument(), this.shardMask);
        this.enqueueTask(() -> {
            doSetFilterRes(track);
            if (mCompositorTracker != null) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    // Only the sticker's directory path crosses to the command queue; a missing track passes null,
    // which removes the current sticker on the next render.
    private void notifyStickerChanged(final Project t) {
        final StickerTrack track = ProjectCompat.getActiveStickerTrack(t, this.shardMask);
        String dirPath = null;
        if (track != null) {
            dirPath = track.getPath();
        }
        final String finalDirPath = dirPath;
        this.enqueueTask(() -> {
            doSetStickerRes(finalDirPath);
            if (mCompositorTracker != null) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    // The tracker is told only when the new group has at least one child node.
    private void notifyEditableMaterialChanged(final Project t) {
        final TrackGroup editableMaterialTrack = ProjectCompat.getEditableMaterialTrackGroup(t, this.shardMask);
        this.enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEditableMaterialTrack(editableMaterialTrack);
                if (mCompositorTracker != null) {
                    if (editableMaterialTrack != null && editableMaterialTrack.hasChildNodes()) {
                        mCompositorTracker.onAddEditableMaterialTrack();
                    }
                }
            }
        });
    }


    @Override
    public void setVideoFrame(final int videoWidth, final int videoHeight) {
        this.setVideoTransform(videoWidth, videoHeight, 0, false, null);
    }

    @Override
    public void setVideoTransform(final int videoWidth, final int videoHeight, final int videoRotation, final boolean videoMirrored, final float[] videoTransform) {
        this.enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoTransform);
            }
        });
    }

    @Override
    public void setShardMask(final int shardMask) {
        if (this.shardMask == shardMask) {
            return;
        }

        this.shardMask = shardMask;

        this.enqueueTask(() -> doShardMaskChanged());
    }

    // Re-setting the same text list removes every text bitmap, so the next render rasterizes them
    // again under the new mask.
    private void doShardMaskChanged() {
        if (null == this.mediaChainEngine) {
            return;//此时尚未初始化
        }

        this.doSetTextList(this.textList);
    }

    protected void enqueueTask(final Runnable command) {
        this.commandQueue.enqueue(command);
    }

    @Override
    public void realize() {
        this.ensureStage();
    }

    @Override
    public void unrealize() {
        // Releases directly on the calling thread instead of through the queue.
        doRelease();
    }

    // Text bitmaps are laid out in pixels of the surface, so a size change drops them and lets
    // checkAndSetText rebuild them at the new size.
    private void doSetCanvasSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (mediaChainEngine != null) {
            mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
        }
        if (sourceImage != null) {
            sourceImage.setImageSize(width, height);
        }
        //需要重新计算贴纸的坐标
        doSetTextList(textList);
    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat) {
        this.surfacePixelFormat = pixelFormat;
    }

    // In passive mode a content change does not start a frame; frames then only start through
    // scheduleFrame.
    private void doInvalidate() {
        if (this.passive) {
            return;
        }

        this.doEnterFrameChecked();
    }


    // Only an idle compositor (state 0) starts a frame, so several invalidations before the queue
    // runs collapse into one frame; state 2 marks the queued entry.
    protected void doEnterFrameChecked() {
        if (0 != this.frameState) {
            return;
        }

        this.frameState = 2;
        this.enqueueTask(this::doEnterFrame);
    }

    // Extensions see onFrameEnter before layout, and state 3 is what doLayoutChecked requires.
    private void doEnterFrame() {
        for (final AbstractExtension extension : this.extensions) {
            extension.onFrameEnter();
        }
        this.frameState = 3;
        this.doLayoutChecked();
    }

    // State 4 parks the frame until onReady or notifyProgress reschedules layout; state 5 covers
    // rendering, and the frame ends at 0 with onFrameExit even when the surface has no size and
    // nothing is drawn.
    private void doLayoutChecked() {
        if (3 != this.frameState) {
            Log.fe("LegacyCompositorImplRace", "doLayoutChecked: unexpected state %d", this.frameState);
            return;
        }

        if (!this.doLayout()) {
            Log.e("LegacyCompositorImplRace", "doLayout is false");
            this.frameState = 4;
            return;
        }

        this.frameState = 5;

        if (this.surfaceWidth > 0 && this.surfaceHeight > 0) {
            this.onBeginRender();
            //业务处理
            doRaceRender();
            this.onRenderEnd();
        }

        this.frameState = 0;
        for (final AbstractExtension extension : this.extensions) {
            extension.onFrameExit();
        }
    }

    // Acquires the source texture, creates the engine on first use, applies pending content
    // changes, renders to the main output and optional capture texture, then draws the edit
    // sticker on the second output. The acquired input is released at the end; the early returns
    // happen before anything is acquired.
    private void doRaceRender() {
        int flags = 0;
        if (this.sourceImage == null) {
            Log.v("LegacyCompositorImplRace", "sourceImage is null");
            return;
        }
        AtomicRefCounted<Texture> input = this.sourceImage.acquireImage();
        if (input == null) {
            Log.v("LegacyCompositorImplRace", "sourceImage acquireImage is null");
            return;
        }
        // outTimestamp is scaled by 1e9 to nanoseconds; for example 1.5 gives 1500000000, and
        // setCurrentPts below divides by 1e6 to give 1500.
        long outputPts = (long) (this.scheduleData.outTimestamp * 1000000000f);

        flags |= (this.skinBeautifierTrack == null || this.faceShaperTrack == null ? 1 : 0) | 1;
        flags |= this.hasFilter() ? 4 : 0;

        if (this.textureOutput != null && 0 == (flags & 7)) {
            flags |= 2;
        }

        if (-1 != this.surfacePixelFormat) {
            flags |= 8;
        }

        if (this.textureOutput != null) {
            flags |= 8;
        }

        // The engine is built lazily, only once a real input texture (id above 0) exists; if
        // construction throws InitializationException the field stays null and the next frame
        // tries again.
        if (this.mediaChainEngine == null && input.get().id > 0) {
            try {
                // The listener callbacks are empty, so download progress and failures are not
                // reported from here.
                RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {
                    @Override
                    public void onDownLoaderStart(HashMap hashMap) {
                    }

                    @Override
                    public void onDownLoaderEnd(HashMap hashMap) {
                    }

                    @Override
                    public void onDownLoaderSuccess(HashMap hashMap) {
                    }

                    @Override
                    public void onDownLoaderFailed(HashMap hashMap, String s) {
                    }

                    @Override
                    public void onLoadModelFailed(HashMap hashMap, String s) {
                    }
                });
                this.mediaChainEngine = new MediaChainEngine(context, true);

                mediaChainEngine.setRenderAndFaceFlip(2, 0);
                mediaChainEngine.setAliNNNegative(false, false, false);
                this.mediaChainEngine.setInputTexture(input.get().id, surfaceWidth, surfaceHeight, true);
                if (surfacePixelFormat == 25) {
                    if (mediaChainEngine != null && !mediaChainEngine.isOutputNV12Data()) {
                        mediaChainEngine.setOutputNV12Data();
                    }
                }
                this.mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
                this.mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.enableFacePointDebug(false);
                // Tells the render-state link that the engine has just been created.
                if (renderStateOutputLink != null) {
                    renderStateOutputLink.renderStateNotify(10087, null);
                }
            } catch (InitializationException e) {
                Log.e("LegacyCompositorImplRace", e.getMessage());
            }
        }

        // Everything below needs the engine; without it the frame draws nothing but still releases
        // the input.
        if (this.mediaChainEngine != null) {
            // Makes the main output current before the engine receives the new input texture and
            // renders.
            commandQueue.setCurrentSurface(mRenderOutputs[0]);
            this.mediaChainEngine.updateInputTexture(input.get().id);

            // Face data and the algorithm pass run only when vision data is attached; a missing
            // face buffer is passed as null.
            if (null != this.sourceData) {
                faceInfo = this.sourceData.getData().getNativeFaceInfoByteBuffer();
                if (this.faceInfo == null) {
                    mediaChainEngine.updateFaceInfoByteBuffer(null, surfaceWidth, surfaceHeight);
                } else {
                    mediaChainEngine.updateFaceInfoByteBuffer(faceInfo, surfaceWidth, surfaceHeight);
                }
                mediaChainEngine.runAlg();
            }
            mediaChainEngine.setCurrentPts(outputPts / 1000000);
            // The checkAndSet calls push pending content changes into the engine before
            // renderTexture, so a change always shows in the frame rendered right after it.
            this.checkAndSetEffect(outputPts);
            this.checkAndSetText(outputPts);
            this.checkAndSetImage(outputPts);
            this.checkAndSetBeautyData();
            this.checkAndSetFilterRes();
            this.checkAndSetShapeData();
            this.checkAndSetStickerRes();
            this.checkAndSetEditableMaterial();
            this.checkAndSetEditableCard(outputPts);

            AtomicRefCounted<Texture> result = null;

            // With a capture output a new RGBA texture the size of the surface is made every frame
            // and wrapped with Texture.RECYCLER; the engine renders into it and it is handed to
            // textureOutput after the main commit.
            if (null != this.textureOutput) {
                final Texture texture = GlUtil.createTexture2D(surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                GLES20.glTexParameterf(texture.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(texture.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(texture.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(texture.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                result = new AtomicRefCounted<>(texture, Texture.RECYCLER);
                mediaChainEngine.updateOutTexture(result.get().id, surfaceWidth, surfaceHeight);
            } else if (surfacePixelFormat == -1) {
                mediaChainEngine.removeOutTexture();
            }
            this.mediaChainEngine.resetAllGLState();
            mediaChainEngine.renderTexture(sourceImage.getMatrix());

            if (mRenderOutputs[0] != null) {
                mRenderOutputs[0].setTimestamp(outputPts);
                commandQueue.commit(mRenderOutputs[0]);
            }

            // Runs after the main output is committed, because it switches the current surface to
            // the second output.
            this.doRaceRenderSticker(outputPts);

            if (null != this.textureOutput) {
                this.textureOutput.write(commandQueue, result, outputPts);
            }
        }
        input.release();
    }

    private void doRaceRenderSticker(long outputPts) {
        // Draws only the sticker in edit state, cleared to transparent and sized to its own image,
        // onto the second render output.
        if (editSticker != null && mRenderOutputs[1] != null) {
            commandQueue.setCurrentSurface(mRenderOutputs[1]);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, editSticker.getImageSize().x, editSticker.getImageSize().y);
            editSticker.setVisiable(true);
            editSticker.draw();
            if (mRenderOutputs[0] != null) {
                mRenderOutputs[0].setTimestamp(outputPts);
            }
            commandQueue.commit(mRenderOutputs[1]);
        }
    }

    // The source image must exist and be ready; vision data is optional but must be ready when
    // present.
    private boolean doLayout() {
        if (null == this.sourceImage) {
            Log.w("LegacyCompositorImplRace", "sourceImage is null!");
            return false;
        }
        if (!this.sourceImage.isReady()) {
            Log.w("LegacyCompositorImplRace", "sourceImage.is not ready!");
            return false;
        }
        if (this.sourceData != null && !this.sourceData.isReady()) {
            Log.w("LegacyCompositorImplRace", "sourceData is null or sourceData is not ready!");
            return false;
        }
        return true;
    }

    // Only acts on a frame parked in state 4; the state becomes 3 right after enqueueing, so the
    // queued doLayoutChecked finds the state it requires.
    private void doScheduleLayoutChecked() {
        if (4 != this.frameState) {
            Log.fe("LegacyCompositorImplRace", "doScheduleLayoutChecked: unexpected state %d", this.frameState);
            return;
        }

        this.enqueueTask(this::doLayoutChecked);
        this.frameState = 3;
    }

    // Binds the main output and unbinds the array buffer and framebuffer, so drawing starts from
    // the default framebuffer of that surface.
    private void onBeginRender() {
        commandQueue.setCurrentSurface(mRenderOutputs[0]);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (null != this.statistics) {
            this.statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (null != this.statistics) {
            this.statistics.onEndFrame();
        }
    }

    // A filter counts only when its track has a non-empty color palette path.
    private boolean hasFilter() {
        if (filterTrack == null) {
            return false;
        }
        return !TextUtils.isEmpty(filterTrack.getColorPalettePath());
    }


    // Without a current EGL context nothing is set up; a later onResume or realize has to run with
    // a context.
    protected void ensureStage() {
        final EGLContext context = EGL14.eglGetCurrentContext();
        if (context.equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }
        this.doInitialize();
    }

    // If the device cannot be acquired the error is reported and extensions are not created.
    // Otherwise every cached setting is applied again, so state set while released reaches the new
    // stage; the engine itself is still null here and picks the values up through the dirty flags
    // on the first render.
    private void doInitialize() {
        try {
            this.commandQueue.getDevice().acquire();
        } catch (final IllegalStateException ex) {
            this.tracker.sendError(ex);
            return;
        }
        messageQueue = new MessageQueue();
        for (final AbstractExtension extension : this.extensions) {
            extension.onCreate();
        }
        final Context context = this.context.getApplicationContext();

        context.getAssets();

        this.doSetCanvasSize(this.surfaceWidth, this.surfaceHeight);

        this.doSetVideoTransform(this.videoWidth, this.videoHeight, this.videoRotation, this.videoMirrored, this.videoTransform);
        this.doSetEffectTrack(this.effectTrack);
        this.doSetTextList(this.textList);
        this.doSetStickerRes(this.stickerDir);
        this.doUpdateBeautyData(skinBeautifierTrack);
        this.doUpdateShapeData(this.faceShaperTrack);
        this.doSetFilterRes(filterTrack);
        this.doSetDrawing2D(this.drawing2D);
        this.doSetImageLayer(this.imageList);
    }

    // Sticker materials are released before the engine that created them. Cached tracks, paths and
    // lists stay in their fields so doInitialize can apply them again.
    protected void doRelease() {
        if (null != this.fixedSticker) {
            this.fixedSticker.removeAndRelease();
            this.fixedSticker = null;
        }

        // Editable-material stickers are cached by mask; all of them are released, and the next
        // render rebuilds them from the track.
        for (String key : stickerMap.keySet()) {
            stickerMap.get(key).removeAndRelease();
        }
        stickerMap.clear();

        if (null != this.editSticker) {
            this.editSticker.removeAndRelease();
            this.editSticker = null;
        }

        if (this.mediaChainEngine != null) {
            this.mediaChainEngine.release();
            this.mediaChainEngine = null;
        }

        for (final AbstractExtension extension : this.extensions) {
            extension.onDestroy();
        }

        if (this.messageQueue != null) {
            this.messageQueue.release();
            this.messageQueue = null;
        }

        try {
            this.commandQueue.getDevice().release();
        } catch (final IllegalStateException ex) {
            this.tracker.sendError(ex);
        }
    }

    // The mirrored flag also sets facing: mirrored means the front camera, otherwise the back
    // camera.
    private void doSetVideoTransform(int videoWidth, int videoHeight, int videoRotation, boolean vflip, float[] transformMatrix) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoRotation = videoRotation;
        this.videoMirrored = vflip;
        this.videoTransform = transformMatrix;
        this.setCameraId(vflip);
    }

    private void doSetEffectTrack(final TrackGroup effectTrack) {
        this.effectTrack = effectTrack;
        this.doInvalidate();
    }

    // Called only from doRaceRender after the engine exists. In and out points are scaled by 1e9
    // to match the nanosecond pts; among tracks whose range strictly contains pts, the last one
    // with an effect code of 401 to 403 wins. For example code 402 gives id 1, and the engine gets
    // effect 2; with no match the engine effect is disabled.
    private void checkAndSetEffect(long presentationTimeUs) {

        for (int index = 0; index < 3; ++index) {
            this.effectStage[index] = 0;
        }

        int effectId = -1;

        if (null != this.effectTrack && mediaChainEngine != null) {
            for (final Node I : this.effectTrack.getChildNodes()) {
                EffectTrack et = (EffectTrack) I;
                long inTimestamp = (long) (et.getInPoint() * 1000000000f);
                long outTimestamp = (long) (et.getOutPoint() * 1000000000f);

                if (presentationTimeUs > inTimestamp && presentationTimeUs < outTimestamp) {
                    // Codes outside 401 to 403 are logged and ignored, leaving any earlier match
                    // in place.
                    int id = et.getEffect() - 401;
                    if (id >= 0 && id < 3) {
                        effectId = id;
                    } else {
                        Log.e("LegacyCompositorImplRace", "effectId is wrong! effctId=" + id);
                    }
                }
            }
        }

        if (effectId == -1) {
            mediaChainEngine.enableEffect(0, false);
        } else {
            mediaChainEngine.setEffect(effectId + 1);
            mediaChainEngine.enableEffect(effectId + 1, true);
        }
    }

    // The dirty flag makes the next render release every cached sticker material, so each child is
    // rebuilt from the new group.
    private void doSetEditableMaterialTrack(final TrackGroup editableMaterialTrack) {
        this.editableMaterialTrack = editableMaterialTrack;
        dirtyEditSticker = true;
        this.doInvalidate();
    }

    // Runs every frame: after an optional full release, each child's material is fetched or
    // created and given its current transform. The render-state link is notified each time a group
    // is present.
    private void checkAndSetEditableMaterial() {

        if (dirtyEditSticker) {
            Set<String> keys = stickerMap.keySet();
            for (String key : keys) {
                stickerMap.get(key).removeAndRelease();
            }
            stickerMap.clear();

            if (null != this.editSticker) {
                this.editSticker.removeAndRelease();
                this.editSticker = null;
            }
            dirtyEditSticker = false;
        }


        if (null != this.editableMaterialTrack && mediaChainEngine != null) {
            for (final Node I : this.editableMaterialTrack.getChildNodes()) {
                EditableMaterialTrack et = (EditableMaterialTrack) I;

                StickerMaterial stickerMaterial = getSticker(et);

                // The edit-state sticker gets its own orthographic camera over its image size,
                // centred and unscaled, and is hidden from the main pass; doRaceRenderSticker
                // draws it on the second output.
                if (et.isEditState()) {
                    this.editSticker = stickerMaterial;
                    editSticker.setVisiable(false);
                    editSticker.setCameraOrthographicOffCenter(0, stickerMaterial.getImageSize().x, stickerMaterial.getImageSize().y, 0);
                    editSticker.setPosition(stickerMaterial.getImageSize().x / 2, stickerMaterial.getImageSize().y / 2);
                    editSticker.setRotation(0);
                    editSticker.setScale(1, 1);
                    editSticker.setPtsEnable(false);
                    editSticker.setFollowEnable(false);
                } else {
                    stickerMaterial.setVisiable(true);
                    stickerMaterial.useBuildInCamera();
                    stickerMaterial.setRotation(et.getRotation());
                    stickerMaterial.setScale(et.getScale()[0], et.getScale()[1]);
                    stickerMaterial.setPosition(et.getPosition()[0], et.getPosition()[1]);
                    // In and out points are scaled by 1000; for example 2.5 gives 2500, the same
                    // scale as the pts set with setCurrentPts.
                    stickerMaterial.setPtsRange((long) (et.getInPoint() * 1000L), (long) (et.getOutPoint() * 1000L));
                    stickerMaterial.setPtsEnable(true);
                    stickerMaterial.setFollowEnable(true);
                }
            }

            if (renderStateOutputLink != null) {
                renderStateOutputLink.renderStateNotify(10086, null);
            }
        }
    }

    // Materials are keyed by the track's mask, so two tracks with the same mask share one
    // material. Only on first creation are -1 pairs in the track filled from values the engine
    // computed, and they are written back into the track.
    private StickerMaterial getSticker(EditableMaterialTrack et) {
        StickerMaterial details;
        if (stickerMap.containsKey(((EditableMaterialTrack) et).getMask())) {
            details = stickerMap.get(((EditableMaterialTrack) et).getMask());
        } else {
            details = new StickerMaterial(mediaChainEngine.getEngineHandler());
            details.initWithPath(et.getPath(), false);
            details.setFitMode(0);
            stickerMap.put(et.getMask(), details);
            //逐个给EditableTrack的对象赋值，值为-1时取算法内部计算的值
            if (et.getPosition()[0] == -1 && et.getPosition()[1] == -1) {
                et.setPosition(details.getPosition().x, details.getPosition().y);
            }

            if (et.getRotation() == -1) {
                et.setRotatio(details.getRotation());
            }
            if (et.getScale()[0] == -1 && et.getScale()[1] == -1) {
                et.setScale(details.getScale().x, details.getScale().y);
            }
            if (et.getSize()[0] == -1 && et.getSize()[1] == -1) {
                et.setSize(details.getImageSize().x, details.getImageSize().y);
            }
            if (et.getFollowAnchor()[0] == -1 && et.getFollowAnchor()[1] == -1) {
                et.setFollowAnchor(details.getFollowAnchor().x, details.getFollowAnchor().y);
            }
        }
        return stickerMap.get(et.getMask());
    }

    // Text tracks last applied; their positions in the array name the engine bitmaps.
    private TextTrack[] textList;

    // Old bitmaps are removed while textList still holds the previous list, because their keys
    // come from that list's indexes.
    private void doSetTextList(final TextTrack[] textList) {
        if (this.mediaChainEngine != null) {
            removeAllBitmap();
        }

        this.textList = textList;
        this.doInvalidate();
    }


    // pts here is in nanoseconds; in and out points are scaled by 1e9. Each visible track is
    // rasterized once when it enters its range and removed when it leaves.
    private void checkAndSetText(float presentationTimeUs) {
        if (mediaChainEngine == null || this.textList == null) {
            return;
        }
        int index = 0;
        for (final TextTrack track : this.textList) {
            // Masked tracks still advance index, so each track keeps the key "name_" plus its
            // 1-based position; with three tracks and the second masked, the keys are name_1 and
            // name_3.
            if (0 == (track.getShardMask() & this.shardMask)) {
                Log.fv("LegacyCompositorImplRace", "ignored masked TextElement: %s", track.getName());
                ++index;
                continue;
            }
            ++index;
            String bitmapName = "name_" + index;

            if (presentationTimeUs < track.getInPoint() * 1000000000f || presentationTimeUs > track.getOutPoint() * 1000000000f) {//不在区间
                if (mediaChainEngine.isBitmapExit(bitmapName)) {
                    mediaChainEngine.removeBitmap(bitmapName);
                }
                continue;
            }

            // A bitmap already in the engine is kept, so text is not rasterized again every frame.
            if (mediaChainEngine.isBitmapExit(bitmapName)) {
                continue;
            }

            //指定贴纸渲染的坐标位置，按 surfaceWidth 和 surfaceHeight 计算
            final TextBitmap textBitmap = new TextBitmap(this.textRasterizer);
            textBitmap.setText(track.getText());
            textBitmap.setTextStyle(track.getFontSize(), track.getTextColor(), track.getTypeface());
            // Layout values are fractions of the surface; on a 1080 wide surface left 0.1 and
            // right 0.5 give 108 and 540, so the engine gets centre x 324 and width 432.
            float left = surfaceWidth * track.getLeftValue();
            float top = surfaceHeight * track.getTopValue();
            float right = surfaceWidth * track.getRightValue();
            float bottom = surfaceHeight * track.getBottomValue();
            textBitmap.setLayout(left, top, right, bottom);
            Bitmap bitmap = textBitmap.getBitmap();

            mediaChainEngine.setBitmap(bitmap, bitmapName, (left + right) / 2, (top + bottom) / 2, right - left, bottom - top);
        }
    }

    // Removes the key for every position in the current list, masked or not.
    private void removeAllBitmap() {
        if (mediaChainEngine == null || this.textList == null) {
            return;
        }
        int index = 0;
        for (final TextTrack track : this.textList) {
            ++index;
            String key = "name_" + index;
            if (mediaChainEngine.isBitmapExit(key)) {
                mediaChainEngine.removeBitmap(key);
            }
        }
    }


    // Drawing group last applied; its children's names form the engine bitmap keys.
    private Track drawing2D;

    // The old group's card bitmaps are removed before the group is replaced, so every card is
    // drawn again from the new group.
    private void doSetDrawing2D(final Track drawing2D) {
        removeAllEditableCard();
        this.drawing2D = drawing2D;
        this.doInvalidate();
    }

    // Each unmasked drawing track in range is rendered once into a surface-sized transparent
    // bitmap through the shared drawable and canvas, then placed with its centre offset by the
    // view box; on a 720x1280 surface with view box 0,0 the centre is 360,640.
    private void checkAndSetEditableCard(float pts) {
        if (this.drawing2D == null || mediaChainEngine == null) {
            return;
        }
        for (final Node I : this.drawing2D.getChildNodes()) {
            DrawingTrack track = (DrawingTrack) I;

            if (0 == (track.getShardMask() & this.shardMask)) {
                Log.fv("LegacyCompositorImplRace", "ignored masked TextElement: %s", track.getName());
                continue;
            }

            String bitmapName = "name_editablecard_" + track.getName();
            // Same nanosecond scale as checkAndSetText; leaving the range removes the card's
            // bitmap.
            if (pts < track.getInPoint() * 1000000000f || pts > track.getOutPoint() * 1000000000f) {//不在区间
                if (mediaChainEngine.isBitmapExit(bitmapName)) {
                    mediaChainEngine.removeBitmap(bitmapName);
                }
                continue;
            }

            if (mediaChainEngine.isBitmapExit(bitmapName)) {
                continue;
            }

            drawable.setNode(I);
            drawable.setTypefaceResolver(this.typefaceResolver);

            int width = surfaceWidth;
            int height = surfaceHeight;
            int viewBoxX = (int) (track.getViewBoxX());
            int viewBoxY = (int) (track.getViewBoxY());

            Bitmap renderTo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(renderTo);
            drawable.setBounds(0, 0, surfaceWidth, surfaceHeight);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);
            mediaChainEngine.setBitmap(renderTo, bitmapName, viewBoxX + width / 2, viewBoxY + height / 2, width, height);
        }
    }


    // One drawable and one canvas are reused for every card, which relies on all rendering running
    // on the command queue.
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private final Canvas canvas = new Canvas();


    // Removes the bitmaps keyed by the current group's child names; nothing happens before the
    // engine exists or when no group is set.
    public void removeAllEditableCard() {
        if (this.mediaChainEngine == null || this.drawing2D == null) {
            return;
        }
        for (final Node I : this.drawing2D.getChildNodes()) {
            String key = "name_editablecard_" + ((DrawingTrack) I).getName();
            if (mediaChainEngine.isBitmapExit(key)) {
                mediaChainEngine.removeBitmap(key);
            }
        }
    }

    private ImageTrack[] imageList;

    // Old image bitmaps are removed only when the new list is non-null.
    private void doSetImageLayer(final ImageTrack[] imageList) {
        if (imageList != null) {
            removeAllImage();
        }
        this.imageList = imageList;
        this.doInvalidate();
    }

    // Image keys are "name_" plus the track name.
    private void removeAllImage() {
        if (null == this.mediaChainEngine || this.imageList == null) {
            return;
        }
        int length = this.imageList.length;
        for (int index = 0; index < length; index++) {

            String key = "name_" + this.imageList[index].getName();
            if (mediaChainEngine.isBitmapExit(key)) {
                mediaChainEngine.removeBitmap(key);
            }
        }
    }

    private void checkAndSetImage(float presentationTimeUs) {
    }


    // Supplied by an extension through setSourceImage; its texture and matrix feed every render.
    private DeviceImageHost sourceImage;

    // Optional vision data from setVisionData; when present it supplies face info and must be
    // ready for layout to pass.
    private DataHost sourceData;

    // A null track is ignored, so the last beauty settings stay. No frame is started here; the
    // values are applied at the next render.
    private void doUpdateBeautyData(final SkinBeautifierTrack track) {
        if (null == track) {
            return;
        }
        this.skinBeautifierTrack = track;
        this.dirtyBeautyData = true;
    }

    // Runs only when something changed and the engine exists; attributes 1 and 0 are forwarded as
    // beauty params 1 and 3, then the flag is cleared.
    private void checkAndSetBeautyData() {
        if (dirtyBeautyData && mediaChainEngine != null && skinBeautifierTrack != null) {
            mediaChainEngine.enableBeautyType(0, true);
            mediaChainEngine.enableBeautyType(4, true);

            float skin_brightness = skinBeautifierTrack.getAttribute(1);
            mediaChainEngine.setBeautyParam(1, skin_brightness);

            float skin_sharpen = skinBeautifierTrack.getAttribute(0);
            mediaChainEngine.setBeautyParam(3, skin_sharpen);

            dirtyBeautyData = false;
        }
    }

    // As with beauty data, null is ignored and the change waits for the next render.
    private void doUpdateShapeData(final FaceShaperTrack Track) {
        if (null == Track) {
            return;
        }
        faceShaperTrack = Track;
        this.dirtyShapeData = true;
    }

    // Six shaper attributes are forwarded under the same index numbers they have on the track.
    private void checkAndSetShapeData() {
        if (dirtyShapeData && mediaChainEngine != null && faceShaperTrack != null) {
            mediaChainEngine.enableBeautyType(3, true);

            float thinFace = faceShaperTrack.getAttribute(8);
            float bigEye = faceShaperTrack.getAttribute(3);
            float jaw = faceShaperTrack.getAttribute(1);
            float chin = faceShaperTrack.getAttribute(2);
            float brow = faceShaperTrack.getAttribute(4);
            float smallNose = faceShaperTrack.getAttribute(18);
            mediaChainEngine.updateFaceShape(8, thinFace);
            mediaChainEngine.updateFaceShape(3, bigEye);

            mediaChainEngine.updateFaceShape(1, jaw);
            mediaChainEngine.updateFaceShape(2, chin);
            mediaChainEngine.updateFaceShape(4, brow);
            mediaChainEngine.updateFaceShape(18, smallNose);

            dirtyShapeData = false;
        }
    }

    // Null is ignored; otherwise the filter is marked dirty and a frame is requested.
    private void doSetFilterRes(final FilterTrack track) {
        if (null == track) {
            return;
        }
        filterTrack = track;
        dirtyFilterRes = true;
        doInvalidate();
    }

    // Sets the palette path and passes the track weight as beauty param 6.
    private void checkAndSetFilterRes() {
        if (dirtyFilterRes && mediaChainEngine != null && filterTrack != null) {
            String filterDir = filterTrack.getColorPalettePath();
            mediaChainEngine.setFilter(filterDir, true);
            mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
            dirtyFilterRes = false;
        }
    }

    // Null or empty clears the sticker at the next render; nothing here starts a frame.
    private void doSetStickerRes(final String track) {
        stickerDir = track;
        dirtyStickerRes = true;
    }

    // The previously added directory is removed first; a new one is added and remembered only when
    // non-empty.
    private void checkAndSetStickerRes() {
        if (dirtyStickerRes && mediaChainEngine != null) {
            mediaChainEngine.removeMaterial(cahceStickerDir);
            if (!TextUtils.isEmpty(stickerDir)) {
                mediaChainEngine.addMaterial(stickerDir);
                cahceStickerDir = stickerDir;
            }
            dirtyStickerRes = false;
        }
    }

    private void setCameraId(boolean positionFront) {
        if (positionFront) {
            this.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            this.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    // Gives extensions access to the compositor's queue, loaders and tracker, and lets them set
    // outputs and inputs and drive frame scheduling.
    private class ExtensionHostImpl extends ExtensionHost {
        public ExtensionHostImpl() {
            super();
        }

        @Override
        public android.content.Context getContext() {
            return LegacyCompositorRaceImpl.this.context;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return LegacyCompositorRaceImpl.this.commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return LegacyCompositorRaceImpl.this.bitmapLoader;
        }

        @Override
        public Tracker getTracker() {
            return LegacyCompositorRaceImpl.this.tracker;
        }

        @Override
        public void setCanvasSize(final int width, final int height) {
            LegacyCompositorRaceImpl.this.doSetCanvasSize(width, height);
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
            ThreadCompat.threadGuard(LegacyCompositorRaceImpl.this.commandQueue.getHandler());
            LegacyCompositorRaceImpl.this.mRenderOutputs[0] = output;
            if (LegacyCompositorRaceImpl.this.mRenderOutputs[0] == null) {
                LegacyCompositorRaceImpl.this.commandQueue.setCurrentSurface(null);
            } else {
                LegacyCompositorRaceImpl.this.doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int type, int width, int height) {
            if (type < 0 || type >= 2) {
                return;
            }
            ThreadCompat.threadGuard(LegacyCompositorRaceImpl.this.commandQueue.getHandler());
            LegacyCompositorRaceImpl.this.mRenderOutputs[type] = output;
            if (type == 0) {
                if (LegacyCompositorRaceImpl.this.mRenderOutputs[type] == null) {
                    LegacyCompositorRaceImpl.this.commandQueue.setCurrentSurface(null);
                } else {
                    LegacyCompositorRaceImpl.this.doSetCanvasSize(width, height);
                }

            }
        }

        @Override
        public void setCaptureOutput(final TextureOutputLink output) {
            // Checked against the command queue's handler, since doRaceRender reads textureOutput
            // on that queue.
            ThreadCompat.threadGuard(LegacyCompositorRaceImpl.this.commandQueue.getHandler());
            LegacyCompositorRaceImpl.this.textureOutput = output;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink output) {
            LegacyCompositorRaceImpl.this.algorithmOutputLink = output;
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink output) {
            LegacyCompositorRaceImpl.this.renderStateOutputLink = output;
        }

        @Override
        public void setSourceImage(final DeviceImageHost sourceImage) {
            LegacyCompositorRaceImpl.this.sourceImage = sourceImage;
        }

        @Override
        public void setVisionData(final DataHost visionData) {
            LegacyCompositorRaceImpl.this.sourceData = visionData;
        }

        @Override
        public void notifyProgress() {
            LegacyCompositorRaceImpl.this.doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            return 0 != LegacyCompositorRaceImpl.this.frameState;
        }

        @Override
        public long getScheduleInTimestamp() {
            return LegacyCompositorRaceImpl.this.scheduleData.inTimestamp;
        }

        @Override
        public boolean scheduleFrame(final ScheduleData data) {
            if (0 != LegacyCompositorRaceImpl.this.frameState) {
                return false;
            }

            LegacyCompositorRaceImpl.this.scheduleData.outTimestamp = data.outTimestamp;
            LegacyCompositorRaceImpl.this.scheduleData.inTimestamp = data.inTimestamp;

            LegacyCompositorRaceImpl.this.doEnterFrameChecked();
            return true;
        }
    }

    public static final int FORMAT_UNKNOWN = 0;
    public static final int FORMAT_YUV420SP_NV21 = 0x00000006;

    // Any Throwable from the Phenix loader, such as the class being unavailable, falls back to the
    // default loader.
    private static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable ignore) {

        }
        return DefaultBitmapLoader.getInstance();
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }
}

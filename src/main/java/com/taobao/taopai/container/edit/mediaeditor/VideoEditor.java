/*
 * Wraps a project's video track group and session for editing: it exposes slices, duration, frame
 * size and thumbnailer factories, and trims the video through updateVideo. Trimming sets the time
 * range on the project document. cutVideo then marks the project for cut deletion, asks the
 * compositor to cut, and notifies data-binding observers, with the optional ICutInterface told
 * before and after. Aspect-ratio and clip-deletion calls forward to the shared CompositorContext.
 * The two FrameForwarder classes adapt TimelineThumbnailer progress callbacks to IFrameInterface
 * and drop null bitmaps.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.graphics.Bitmap;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoEditor extends BaseObservable implements IMediaEditor {
    private SessionClient mSessionClient;
    private Project project;
    private CompositorContext mCompositor;
    /**
     * Looked up once in the constructor and may be null; in that case updateVideo only stores its
     * listener and returns.
     */
    private final TrackGroup videos;
    private ICutInterface iCutInterface;

    public VideoEditor(SessionClient sessionClient, Project project, CompositorContext compositor) {
        this.project = project;
        this.mCompositor = compositor;
        this.mSessionClient = sessionClient;
        videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public TrackGroup getSlices() {
        return videos;
    }

    public long getDurationMs() {
        return ProjectCompat.getDurationMillis(project);
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        return mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
    }

    public Thumbnailer createThumbnailer() {
        return mSessionClient.getBootstrap().createThumbnailer(mSessionClient);
    }

    public int getVideoWidth() {
        // Returns 0 when no project was given, so size reads need no null check.
        return project == null ? 0 : project.getWidth();
    }

    public int getVideoHeight() {
        return project == null ? 0 : project.getHeight();
    }

    /**
     * The listener is stored first because cutVideo reads it from the field rather than from a
     * parameter. startTime and endTime go unchanged to setVideoTimeRangeUs, whose name marks them
     * as microseconds.
     */
    public void updateVideo(long startTime, long endTime, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        if (null == videos) {
            return;
        }
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, startTime, endTime);
        cutVideo();
    }

    private void cutVideo() {
        // An empty track group means there is nothing to cut, so neither listener callback fires.
        if (!videos.hasChildNodes()) {
            return;
        }

        if (null != iCutInterface) {
            iCutInterface.onStartCut();
        }

        ProjectCompat.setCutDelete( project , true);
        if (null != mCompositor) {
            mCompositor.videoCut();
        }
        // Notifies bound views through BaseObservable after the compositor cut; onFinishCut is
        // then called with true unconditionally.
        notifyPropertyChanged(8);

        if (null != iCutInterface) {
            iCutInterface.onFinishCut(true);
        }

    }

    // Forwards a decoded thumbnail frame to the listener.
    static final void handleFrame0(IFrameInterface frameInterface, TimelineThumbnailer thumbnailer, int index,
            Bitmap bitmap) {
        // A null bitmap or a null listener is ignored, so that frame produces no callback.
        if (bitmap != null && frameInterface != null) {
            frameInterface.onFrameSuccess(index, bitmap);
        }
    }

    // Forwards a decoded thumbnail frame to the listener.
    static final void handleFrame1(IFrameInterface frameInterface, TimelineThumbnailer thumbnailer, int index,
            Bitmap bitmap) {
        if (bitmap != null && frameInterface != null) {
            frameInterface.onFrameSuccess(index, bitmap);
        }
    }

    /**
     * Holds the listener so thumbnailer progress for each frame index reaches onFrameSuccess.
     */
    static final class FrameForwarder0 implements TimelineThumbnailer.OnProgressCallback {
        private final VideoEditor.IFrameInterface frameInterface;

        FrameForwarder0(VideoEditor.IFrameInterface frameInterface) {
            this.frameInterface = frameInterface;
        }

        @Override
        public void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
            VideoEditor.handleFrame0(this.frameInterface, thumbnailer, index, bitmap);
        }
    }

    static final class FrameForwarder1 implements TimelineThumbnailer.OnProgressCallback {
        private final VideoEditor.IFrameInterface frameInterface;

        FrameForwarder1(VideoEditor.IFrameInterface frameInterface) {
            this.frameInterface = frameInterface;
        }

        @Override
        public void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
            VideoEditor.handleFrame1(this.frameInterface, thumbnailer, index, bitmap);
        }
    }

    public void setVideoRatio(int ratio) {
        mCompositor.setVideoRatio(ratio);
    }

    public Integer getNextRatio() {
        return mCompositor.getNextRatio();
    }

    public Integer getCurrentRatio() {
        return mCompositor.getCurrentRatio();
    }

    public boolean isAspectRatioModeLocked(){
        return mCompositor.isAspectRatioModeLocked();
    }

    public void deleteLastRecordClip() {
        mCompositor.deleteLastRecordClip();
    }

    @Override
    public String getType() {
        return VideoEditor.class.getName();
    }

    @Override
    public void commit() {
    }

    public interface ICutInterface {
        void onStartCut();

        void onFinishCut(boolean success);
    }

    public interface IFrameInterface {
        void onFrameSuccess(int i, Bitmap bitmap);
    }

}

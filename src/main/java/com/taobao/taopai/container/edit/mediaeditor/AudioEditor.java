/*
 * Wraps a project's background-music track and its primary-track volume. Each setter writes
 * through ProjectCompat, then tells the compositor to rebuild audio, then fires a data-binding
 * property change so bound views refresh. The compositor may be null, and every use of it here is
 * null-guarded. The two volume setters return early when the new value equals the stored one, so
 * nothing is refreshed or notified for a repeated value.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.dom.v1.AudioTrack;

/**
 * audio editor
 */
public class AudioEditor extends BaseObservable implements IMediaEditor {

    private Project project;
    /**
     * Optional: every call on it in this class is null-checked, so project edits still work
     * without a live compositor.
     */
    private CompositorContext mCompositor;

    public AudioEditor(Project project, CompositorContext context) {
        this.project = project;
        this.mCompositor = context;
    }

    @Override
    public String getType() {
        // Returns the fully qualified class name, so each editor class reports a distinct type
        // string.
        return AudioEditor.class.getName();
    }

    @Override
    public void commit() {
    }

    /**
     * set external audio
     *
     * @param music music info
     */
    public void setExternalSource(MusicInfo music) {
        // A null music clears the track. Otherwise a new track is created on the project, filled
        // from the music info, and then set as the project's audio track.
        if (null == music) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audio = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(audio, music);
            ProjectCompat.setAudioTrack(project, audio);
        }

        // The compositor is told only after the project holds the new track, so its rebuild sees
        // the updated state.
        if (null != mCompositor)
            mCompositor.audioTrackChange();
        notifyPropertyChanged(1);
    }

    public MusicInfo getExternalSource() {
        AudioTrack audio = ProjectCompat.getAudioTrack(project);

        // A track with no path counts as no external source, so callers get null rather than an
        // empty MusicInfo.
        if (audio == null || audio.getPath() == null) {
            return null;
        }
        return ProjectCompat.toMusicInfo(audio);
    }

    public boolean isExternalSourceEmpty() {
        // Empty when there is no source or when its filePath is null or "".
        return getExternalSource() == null || TextUtils.isEmpty(getExternalSource().filePath);
    }

    /**
     * set external audio volume
     *
     * @param volScale volume
     */
    public void setExternalVolume(float volScale) {

        // This is an exact float comparison, so setting the current value again (for example 0.5
        // then 0.5) skips both the compositor refresh and property change 7.
        if (ProjectCompat.getMusicTrackAudioVolume(project) == volScale)
            return;

        ProjectCompat.setMusicTrackAudioVolume(project, volScale);
        if (null != mCompositor)
            mCompositor.audioTrackChange();
        notifyPropertyChanged(7);
    }

    /**
     * set external audio playback interval
     *
     * @param start start time millis
     * @param end   end time millis
     */
    public void setAudioInterval(float start, float end, float duration) {

        // The interval needs an existing audio track. Without one the call does nothing and fires
        // no notification.
        AudioTrack audio = ProjectCompat.getAudioTrack(project);
        if (audio == null) {
            return;
        }

        ProjectCompat.setAudioTimeRangeMillis(audio, start, end);
        // The third argument is stored as the track's scroll offset, separately from the start/end
        // range.
        ProjectCompat.setScrollMillis(audio, duration);

        if (null != mCompositor)
            mCompositor.audioTrackChange();

        notifyPropertyChanged(2);
    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public void setInternalVolume(float volScale) {

        // Same early return as the external volume. This path refreshes through
        // primaryAudioTrackChange instead of audioTrackChange.
        if (ProjectCompat.getPrimaryTrackAudioVolume(project) == volScale)
            return;

        ProjectCompat.setPrimaryTrackAudioVolume(project, volScale);

        if (null != mCompositor)
            mCompositor.primaryAudioTrackChange();
        notifyPropertyChanged(6);
    }

    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    /**
     * mute composition audio in preview
     */
    public void setMutePreview(Boolean mute) {
        // Only forwarded to the compositor; the project is not changed and no property change
        // fires.
        if (null != mCompositor)
            mCompositor.muteMuiscPreview(mute);
    }

}

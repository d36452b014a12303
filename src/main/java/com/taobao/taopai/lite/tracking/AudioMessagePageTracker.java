/*
 * Sends usage-tracking events for the audio recording page through the ActivityTracker base. A UI
 * layer calls one method per user action or player/recorder event, and each method maps it to a
 * named control, exposure or error event. The upload flow is tracked as an action: onControlUpload
 * begins "audio_upload", and onUploadSuccess or onUploadFailure ends it. One of these two should
 * follow each onControlUpload so the action is closed.
 */
package com.taobao.taopai.lite.tracking;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.ActivityTracker;

public class AudioMessagePageTracker extends ActivityTracker {

    /**
     * Shared instance so callers across the page report under the same page name.
     */
    public static final AudioMessagePageTracker TRACKER = new AudioMessagePageTracker();

    public AudioMessagePageTracker() {
        // Passes the page name and a second page identifier string to the base tracker, which
        // stamps them on every event sent from here.
        super("Page_AudioRecord", "a211fk.13733982");
    }

    public void onControlStartRecording(){
        this.sendControl("AudioRecordStart");
    }

    /**
     * The duration is attached as a string property, e.g. 4200 becomes "4200".
     */
    public void onControlStopRecording(int durationMillis){
        this.send(
                this.onControlHit("AudioRecordStop")
                        .setProperty("duration_ms", durationMillis + "")
        );
    }

    public void onUploadSuccess(){
        this.sendExposure("AudioUploadSucceeded");
        this.sendActionEnd("audio_upload");
    }

    /**
     * Reports the failure three ways, in order: a failure exposure with code and description, the
     * throwable as an error, then the end of the "audio_upload" action with the throwable
     * attached.
     */
    public void onUploadFailure(Throwable throwable){
        String errorCode = "";
        String errorDescription;

        // For PublicationException the code is "code/subcode", e.g. 3 and 12 give "3/12", and the
        // description is its info text; any other throwable leaves the code as an empty string and
        // uses its toString as the description.
        if (throwable instanceof PublicationException) {
            PublicationException ex = ((PublicationException) throwable);

            errorCode = ex.code + "/" + ex.subcode;
            errorDescription = ex.info;
        } else {
            errorDescription = throwable.toString();
        }

        this.send(
                this.onExposure("AudioUploadFailed")
                        .setProperty("errorCode", errorCode)
                        .setProperty("errorDescription", errorDescription)
        );
        this.sendError(throwable);
        this.sendActionEnd("audio_upload", throwable);
    }

    public void onRecorderMaxDurationReached(){
        this.sendExposure("AudioRecordDurationLimitExceeded");
    }

    public void onControlStartPlaying(){
        this.sendControl("AudioPlaybackStart");
    }

    /**
     * Stopping playback is reported under the name "AudioPlaybackPause".
     */
    public void onControlStopPlaying(){
        this.sendControl("AudioPlaybackPause");
    }

    public void onPlaybackCompletion(){
        this.sendExposure("AudioPlaybackComplete");
    }

    public void onControlSeekStart(int position){
        this.sendControl("PlayerSeekStart");
    }

    public void onControlSeekStop(int position){
        this.sendControl("PlayerSeekStop");
    }

    /**
     * Sends the upload control hit with the recorded duration, then opens the "audio_upload"
     * action that the success or failure callback later closes.
     */
    public void onControlUpload(int durationMillis){
        this.send(
                this.onControlHit("UploadAudio")
                        .setProperty("duration_ms", durationMillis + "")
        );

        this.sendActionBegin("audio_upload");
    }

    public void onControlRetake() {
        this.sendControl("AudioRecordRetake");
    }
}

/*
 * Tracks one publication made of several artifact uploads and folds their per-artifact states into
 * a single job state. start hands each UploaderArtifactJob to the uploader manager as its
 * listener; artifact jobs report back through onArtifactJobUpdate and onArtifactJobFinish, which
 * forward to the JobCallback given to start. After each artifact finishes, the merged state is
 * recomputed, and once it is terminal the callback's onJobFinish runs.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.uploader.export.IUploaderManager;

import io.reactivex.functions.Cancellable;

import java.util.Arrays;
import java.util.List;

class UploaderPublicationJob implements PublicationStatus, Cancellable
{
    private final IUploaderManager uploaderManager;
    private final UploaderPublication publication;
    private final List<UploaderArtifactJob> artifactJobs;

    private JobCallback callback;
    /**
     * Starts at 0 and becomes 2 on any artifact update; only getMergedJobState sets other values.
     */
    private int state = 0;

    public UploaderPublicationJob(
        IUploaderManager uploaderManager,
        UploaderPublication publication
    ) {
        this.uploaderManager = uploaderManager;
        this.publication = publication;

        List<UploaderTask> artifacts = publication.getArtifacts();

        UploaderArtifactJob[] artifactJobs = new UploaderArtifactJob[artifacts.size()];

        for (int i = 0; i < artifactJobs.length; ++i) {
            artifactJobs[i] = new UploaderArtifactJob(i, artifacts.get(i), this);
        }

        this.artifactJobs = Arrays.asList(artifactJobs);
    }

    public void start(JobCallback callback, Handler handler)
    {
        // The callback also serves as a started flag, so a second start throws
        // IllegalStateException.
        if (this.callback != null) {
            throw new IllegalStateException();
        }

        this.callback = callback;

        for (UploaderArtifactJob job: artifactJobs) {
            uploaderManager.uploadAsync(job.getArtifact(), job, handler);
        }
    }

    public UploaderPublication getPublication() {
        return publication;
    }

    @Override
    public List<UploaderArtifactJob> getArtifacts() {
        return this.artifactJobs;
    }

    @Override
    public String getId() {
        return this.publication.getId();
    }

    @Override
    public PublicationException getException() {
        // Reports the first artifact failure in artifact order, or null when none has one.
        for (UploaderArtifactJob task: artifactJobs) {
            PublicationException exception = task.getException();
            if (null != exception) {
                return exception;
            }
        }

        return null;
    }

    @Override
    @JobState
    public int getState() {
        return state;
    }

    @Override
    public void cancel()
    {
        for (UploaderArtifactJob task: this.artifactJobs) {
            uploaderManager.cancelAsync(task.getArtifact());
        }
    }

    void onArtifactJobUpdate(UploaderArtifactJob task)
    {
        state = 2;
        callback.onJobUpdate(this);
    }

    void onArtifactJobFinish(UploaderArtifactJob task)
    {
        // This update is sent with the state from before this artifact's result is merged in; the
        // merged state is set only afterwards.
        callback.onJobUpdate(this);

        state = getMergedJobState();
        if (isFinished(state)) {
            callback.onJobFinish(this);
        }
    }

    @JobState
    private int getMergedJobState() {
        int active = 0;
        int queued = 0;
        int failed = 0;
        int cancelled = 0;

        // Artifact states outside the cases counted here add to no counter.
        for (UploaderArtifactJob task: artifactJobs) {
            switch (task.getState()) {
                case -2:
                    ++failed;
                    break;
                case -1:
                    ++cancelled;
                    break;
                case 0:
                    ++queued;
                    break;
                case 2:
                case 3:
                    ++active;
                    break;
            }
        }

        // Example: artifact states -2, 1, 1 count one failed and nothing active or queued, giving
        // -2; states 0, 0, 2 give 2 because not every artifact is queued.
        if (0 == active + queued) {
            if (failed > 0) {
                return -2;
            }
            if (cancelled > 0) {
                return -1;
            }
            return 1;
        }

        if (queued == artifactJobs.size()) {
            return 0;
        }

        return 2;
    }

    public static boolean isFinished(@JobState int state) {
        return -2 == state || -1 == state || 1 == state;
    }
}

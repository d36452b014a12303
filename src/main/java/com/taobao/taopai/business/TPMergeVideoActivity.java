/*
 * Exports the edited project to a video file, then sends the result on. onCreate injects
 * dependencies, checks the entry parameters and shows a cover image. It then either skips export
 * for a trivial project or starts a CompositionExporter, whose progress, completion and error
 * callbacks come back to onProgress, complete and onError. complete chooses between syncUpload,
 * doShareVideo, newGoBack and goback, based on the scene, the return-page setting and the
 * sync-upload flag. The mHasBack and mMergeComplete flags, shared by onKeyDown and complete,
 * decide whether a finished export is still used after the user has pressed back.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.api.viewmodel.RenderJobViewModel;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.session.SessionUsage;
import com.uploader.export.ITaskResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import javax.inject.Inject;

/**
 * Also acts as an ObjectLocator, so objects built for this screen can look up the Activity and the
 * render view model through locate.
 */
public class TPMergeVideoActivity extends BaseActivity implements ObjectLocator<Activity> {

    private static final String TAG = "VideoExportActivity";

    /**
     * Stays null when the trivial path skips export, so every use checks it first.
     */
    private CompositionExporter mTPMergeThread;
    private ImageView mVideoCoverImg;
    /**
     * Set when back is pressed during an unfinished export; complete then only finishes instead of
     * routing the result.
     */
    private boolean mHasBack;
    /**
     * Set by complete; onKeyDown reads it to tell a running export from a finished one.
     */
    private boolean mMergeComplete;
    private RectangleOutlineProgressDrawable mProgressDrawable;
    private PublishTracker mUploadTracker;
    /**
     * Pending poster-image subscription. It is cleared when the result arrives and disposed on
     * back or destroy, so its callback does not run after that.
     */
    private Disposable mPosterImageJob;
    private static String mTempFileDir;

    private ShareVideoInfo shareVideoInfo;

    /**
     * May be injected as null, so each lifecycle method checks it before use.
     */
    @Inject
    @Nullable
    ExtensionModule extensionModule;

    /**
     * Handed out through locate; onProgress writes the render time into it.
     */
    private MutableRenderJobViewModel viewModel;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before injection, so it already exists by the time anything injected can ask
        // locate for it.
        viewModel = new MutableRenderJobViewModel();

        DaggerMergePageComponent.builder()
            .setActivity(this)
            .get()
            .inject(this)
        ;

        // Marks the session as a video-merge step for export before any exporter is created from
        // it.
        session.setSubMission(SubMission.VIDEOMERGE);
        session.setUsageHint(SessionUsage.VIDEO_EXPORT);

        Project project = session.getProject();
        mUploadTracker = new PublishTrackerImpl(session);
        TPUTUtil.VideoExport.onActivityCreate(this);
        mTempFileDir = TPFileUtils.getDefaultFileDir(this);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }

        Intent intent = getIntent();
        shareVideoInfo = (ShareVideoInfo) intent.getSerializableExtra("tp_share_info");

        setContentView(R.layout.tp_merge_video_layout);
        findViewById(R.id.tp_merge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTPMergeThread) {
                    mTPMergeThread.cancel();
                }
                finish();
            }
        });
        mVideoCoverImg = (ImageView) findViewById(R.id.tp_merge_video_play);
        mProgressDrawable = new RectangleOutlineProgressDrawable(
            this,
            R.style.Drawable_Taopai_RectangleOutlineProgress
        );

        ImageView progressBar = (ImageView) findViewById(R.id.tp_merge_progress);
        progressBar.setImageDrawable(mProgressDrawable);

        // Sizes the progress outline to the project's width-to-height ratio, so a 720 by 1280
        // project gets a portrait frame.
        ConstraintLayout.LayoutParams progressBarLayout = (ConstraintLayout.LayoutParams)progressBar.getLayoutParams();
        TPViewUtil.setConstraintRatio(progressBarLayout, project.getWidth(), project.getHeight());
        progressBar.setLayoutParams(progressBarLayout);

        // mTaopaiParams must be present, because generateVideoCover and both export branches below
        // read it without further checks.
        if (!initData()) {
            Snackbar.make(findViewById(R.id.tp_merge_root), R.string.taopai_export_error, Snackbar.LENGTH_INDEFINITE).show();
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();
            return;
        }

        generateVideoCover();

        // Skips encoding when all three hold: ProjectCompat judges the project trivial under the
        // configured upload size limit, the device is below Android Q, and no preset is requested.
        // The existing path then goes straight to complete with isTrivial true, which also keeps
        // it out of the media store.
        if (ProjectCompat.isTrivial(project, OrangeUtil.getUploadFileSizeMax(OrangeConfig.getInstance())) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && TextUtils.isEmpty(mTaopaiParams.videoPreset)) {
            complete(null, ProjectCompat.getTrivialPath(project), true);
        } else {
            project.setVideoEncodeQuality(mTaopaiParams.getPublishVideoQuality());

            // Real export: quality comes from the entry parameters, and the three callbacks are
            // set before start so no report is missed.
            mTPMergeThread = bootstrap.createExporter(session, mTaopaiParams.videoPreset);
            mTPMergeThread.setShardMask(-131073);
            mTPMergeThread.setOnCompletionCallback(this::complete);
            mTPMergeThread.setOnErrorCallback(this::onError);
            mTPMergeThread.setOnProgressCallback(this::onProgress);

            File outputPath = ProjectCompat.createVideoOutputPath(this, project);
            Log.fi(TAG, "VideoExport: path=%s", outputPath);

            mTPMergeThread.setOutputPath(outputPath);
            mTPMergeThread.start();
        }
    }

    private boolean initData() {
        return mTaopaiParams != null;
    }

    /**
     * A supplied cover path is loaded directly; otherwise a poster bitmap is requested from the
     * session and delivered to onPosterImageResult.
     */
    private void generateVideoCover() {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mTaopaiParams.coverImagePath, mVideoCoverImg);
            return;
        }
        mPosterImageJob = bootstrap
                .getPosterImage(session)
                .subscribe(this::onPosterImageResult);
    }

    /**
     * Clears the job reference first, so onKeyDown and onDestroy do not dispose a finished
     * subscription; a failure only logs and leaves the view unchanged.
     */
    private void onPosterImageResult(Bitmap ret, Throwable error){
        mPosterImageJob = null;
        if (error != null) {
            Log.e(TAG, "thumbnail not created", error);
        } else {
            mVideoCoverImg.setImageBitmap(ret);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!mMergeComplete && mTPMergeThread != null) {
                mTPMergeThread.cancel();
                mHasBack = true;
                if (mPosterImageJob != null) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
            } else if (mTPMergeThread != null) {
                mTPMergeThread.cancel();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the exported file on. For Qianniu detail, it goes to the goods list page if one is
     * configured. Without share info it falls back to syncUpload(). Otherwise it queues an upload
     * task, then returns to the edit page or opens the upload manager.
     */
    private void doShareVideo(String filePath) {
        Project project = session.getProject();
        mTaopaiParams.videoPath = filePath;
        // 特殊处理千牛商详
        if (mTaopaiParams.isQianniuDetailBizType()) {
            if (null != BuildConfig.GOODS_LIST_ACTIVITY) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);

                TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.GOODS_LIST_PAGE_URL, bundle);
            }
        } else if (shareVideoInfo == null) {
            syncUpload();
        } else {
            shareVideoInfo.mLocalVideoPath = filePath;
            // The duration is divided by 1000 and truncated to an int, so 15800 becomes 15.
            shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(filePath) * 1.0 / 1000.0);

            UploadManagerClient uploadManagerClient = getUploadClient();

            // A project with an active tag is queued as a material task with videoType 1; any
            // other project is queued as an ordinary local task.
            String tag = ProjectCompat.getActiveTag(project);
            if (tag != null) {
                shareVideoInfo.videoType = 1;
                uploadManagerClient.addLocalTaskForMaterial(shareVideoInfo, mUploadTracker);
            } else {
                uploadManagerClient.addLocalTask(shareVideoInfo, null, mUploadTracker);
            }

            // Without a user home page, the result returns to the edit page through finish with
            // returnValid set; with one, the upload manager page opens instead.
            if (null == BuildConfig.USER_HOME_PAGE_ACTIVITY) {
                mTaopaiParams.returnPage = ReturnType.EDIT;
                returnValid = true;
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);

                TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.UPLOAD_MANAGER_PAGE_URL, bundle);
            }

            TPUTUtil.VideoExport.onConfirmPublish();
        }
    }

    /**
     * Handles the cover the same way as goback, but ends in newCompleteInternal, which hands the
     * result to the page controller instead of finishing the session.
     */
    private void newGoBack(final String path) {
        // The supplied cover is reused only when a path is set, the parameters allow it and the
        // business type is not uni-publish; otherwise a key frame is taken from the exported
        // video.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {

            newCompleteInternal(path);

        } else {
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);

            // Frame extraction and saving run off the main thread; onPostExecute runs back on it
            // and records the cover path before continuing.
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap = MediaUtil.getKeyFrame(path, -1, -1);
                    MediaUtil.saveToFile(videoCoverPath, bitmap);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);

                    mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();

                    // With syncUploadVideoCover set, the cover is uploaded first and a non-empty
                    // URL is stored. Success and failure both continue to completion, so a failed
                    // upload does not block the result.
                    if (mTaopaiParams.syncUploadVideoCover) {
                        DataService.newInstance()
                            .sendImage(videoCoverPath.getAbsolutePath(), null)
                            .subscribe(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult iTaskResult) throws Exception {
                                    String url = iTaskResult.getFileUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        mTaopaiParams.coverImageCdnUrl = url;
                                    }
                                    newCompleteInternal(path);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Log.e("TaoPai", "error upload cover:" + t.toString());
                                    newCompleteInternal(path);
                                }
                            });
                    } else {
                        newCompleteInternal(path);
                    }
                }
            }.execute();
        }
    }

    /**
     * Same steps as newGoBack, except that every branch ends in completeInternal, which closes the
     * session with the result.
     */
    private void goback(final String path) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {

            completeInternal(path);

        } else {
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);

            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... voids) {
                    Bitmap bitmap = MediaUtil.getKeyFrame(path, -1, -1);
                    MediaUtil.saveToFile(videoCoverPath, bitmap);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);

                    mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();

                    if (mTaopaiParams.syncUploadVideoCover) {
                        DataService.newInstance()
                            .sendImage(videoCoverPath.getAbsolutePath(), null)
                            .subscribe(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult iTaskResult) throws Exception {
                                    String url = iTaskResult.getFileUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        mTaopaiParams.coverImageCdnUrl = url;
                                    }
                                    completeInternal(path);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Log.e("TaoPai", "error upload cover:" + t.toString());
                                    completeInternal(path);
                                }
                            });
                    } else {
                        completeInternal(path);
                    }
                }
            }.execute();
        }
    }

    /**
     * Packs the parameters, session and video path into a result bundle and passes it to the page
     * controller's next step.
     */
    private void newCompleteInternal(final String path) {
        Bundle extras = new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .setVideoPath(path)
            .get();
        TPControllerInstance.getInstance(this).next(extras);
    }

    /**
     * Builds the same bundle as newCompleteInternal but delivers it through finishSession.
     */
    private void completeInternal(String path) {
        Bundle result = new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .setVideoPath(path)
            .get();
        finishSession(result);
    }

    /**
     * Reads the field into a local and ignores callbacks when no exporter is stored. Category 1
     * carries render time for the view model. Category 0 is a position divided by the exporter's
     * duration, so 5000 of 10000 draws half the outline. Other categories are ignored.
     */
    private void onProgress(CompositionExporter mergeThread, int category, float progress) {
        CompositionExporter mTPMergeThread = this.mTPMergeThread;
        if (null == mTPMergeThread) return;

        switch (category) {
            case 1: {
                viewModel.setVideoRenderTime(progress);
                break;
            }
            case 0: {
                if (mProgressDrawable != null) {
                    float ratio = progress / mTPMergeThread.getDuration();
                    mProgressDrawable.updateProgress(ratio);
                }
                break;
            }
        }
    }

    /**
     * Completion callback from the exporter; a real export is never trivial.
     */
    private void complete(CompositionExporter mergeThread, String path) {
        complete(mergeThread, path, false);
    }

    /**
     * Serves both the exporter's completion and the trivial path. A draft key in the intent is
     * deleted first, even when back was pressed; after that, mHasBack ends the flow.
     */
    private void complete(CompositionExporter mergeThread, String path, boolean isTrivial) {
        if (getIntent() != null) {
            String key = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(key)) {
                DraftService.runDeleteDraft(this, key);
            }
        }

        if (mHasBack) {
            finish();
            return;
        }

        mMergeComplete = true;
        Project project = session.getProject();
        // Only a freshly encoded file goes into the media store, and only when a project exists
        // and saving is enabled for it.
        boolean b = !(isTrivial || project == null || !ProjectCompat.isSaveEnabled(project));
        if (path != null && b) {
            TPFileUtils.createVideoInMediaStore(this, new File(path));
        }

        findViewById(R.id.tp_merge_tips).setVisibility(View.GONE);

        mTaopaiParams.videoPath = path;

        // With a scene and the downgrade switch off, the result goes to sync upload or newGoBack.
        // Otherwise a non-return page shares the video, a return page with sync upload uploads it,
        // and a plain return page uses goback.
        if (TPControllerInstance.getInstance(this).hasScene() && !OrangeUtil.getUpdateArchRoundOneDowngrade()) {
            if (mTaopaiParams.syncUpload) {
                syncUpload();
            } else {
                newGoBack(path);
            }
        } else if (!isReturnPage() || mTaopaiParams.syncUpload) {
            if (!isReturnPage()) {
                doShareVideo(path);
            } else {
                syncUpload();
            }
        } else {
            goback(path);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (extensionModule != null) {
            extensionModule.onModuleStart();
        }
    }

    @Override
    protected void onStop() {
        // The extension is stopped before the superclass, the reverse of the order in onStart.
        if (extensionModule != null) {
            extensionModule.onModuleStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the poster job started by generateVideoCover and closes the extension, nulling
        // both so nothing uses them afterwards.
        if (mPosterImageJob != null) {
            mPosterImageJob.dispose();
            mPosterImageJob = null;
        }

        if (extensionModule != null) {
            extensionModule.close();
            extensionModule = null;
        }
    }

    private void onError(CompositionExporter mergeThread, Throwable t) {
        // Only shows the mapped failure text in the tips view and reports it; the screen stays
        // open.
        String message = FailureMapper.getFailureMessage(this, t, R.string.taopai_export_error_with_code);
        ((TextView)findViewById(R.id.tp_merge_tips)).setText(message);
        MediaModuleTracker.TRACKER.onVideoExportError(t);
    }

    public static Intent newIntent(Context context, SessionClient sessionClip, ShareVideoInfo shareVideoInfo) {
        // Stores the share info under the key onCreate reads; the session client adds its own data
        // to the same intent.
        Intent intent = new Intent(context, TPMergeVideoActivity.class)
                .putExtra("tp_share_info", shareVideoInfo);

        sessionClip.fillSessionData(intent);

        return intent;
    }

    @Override
    protected void syncUpload() {
        // With share info, the overload runs with true and the publish tracker; without it, a
        // warning is logged and the base class upload runs.
        if (shareVideoInfo != null) {
            syncUpload(shareVideoInfo, true, mUploadTracker);
        } else {
            Log.w(TAG, "no share info");
            super.syncUpload();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T locate(Activity activity, Class<T> keyType) {
        // Keys are matched by exact class, so only Activity and RenderJobViewModel resolve; any
        // other key, including a subclass, returns null.
        if (Activity.class == keyType) {
            return keyType.cast(this);
        }
        else if (RenderJobViewModel.class == keyType) {
            return keyType.cast(viewModel);
        }
        return null;
    }

    private static class MutableRenderJobViewModel extends RenderJobViewModel {

        /**
         * Writes the inherited field, then notifies property observers of the change.
         */
        public void setVideoRenderTime(float videoRenderTime) {
            this.videoRenderTime = videoRenderTime;
            notifyPropertyChanged(34);
        }
    }
}

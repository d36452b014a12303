/*
 * Lets the user pick a cover image for a video and returns it to the caller as a file path.
 * onCreate loads the video from the intent into the session project, and prepareCoverImage samples
 * frames from it into a horizontal strip through a timeline thumbnailer. A cover can come from one
 * of three sources: a frame picked in the strip, a local image opened with ImageSelector, or, when
 * the crop view is showing, a cropped bitmap. The fields mSelectTimeMs and mLocalCoverFile, plus
 * the selected state of the local-file thumbnail, record which source is active, and
 * onConfirmClick reads them to decide how to produce the file. In the "iHome" scene, a looping
 * video preview at the chosen time replaces the still preview image.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback {
    private static final String TAG = "VideoCoverActivity";

    /**
     * Passed to the image picker as its request code and matched again in onActivityResult to
     * recognise the picker's result.
     */
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 0x03;
    /**
     * Message "what" for the preview loop in handleMessage; arg1 carries the playback position in
     * milliseconds.
     */
    private static final int MSG_SEEK_AND_PLAY_VIDEO = 0x01;

    /**
     * Milliseconds before handleMessage replays from the same position, so the chosen moment
     * repeats every three seconds.
     */
    private static final int DELAY_TIME = 3000;
    private RecyclerView mRecyclerViewCovers;
    private LoadingView mLoadingView;
    private ImageView mImgCurrentCover;
    private PissarroCropView mCropView;
    private VideoView mSelectFrameVideo;
    private SessionClient session;
    private SessionBootstrap bootstrap;

    /**
     * Target number of strip frames: the step is the duration divided by this, rounded up.
     */
    public final int MAX_COVER_COUNT = 20;
    /**
     * Frame count used instead when dividing by MAX_COVER_COUNT would give steps shorter than one
     * second.
     */
    public final int MIN_COVER_COUNT = 6;

    private VideoCoversAdapter mVideoCoversAdapter;
    private ImageView mImgLocalFileCover;
    private View mBtnSelectLocalFileMask;
    private TextView mTvSelectLocalFileCover;
    private TextView mTvScrollToSelectCoverTip;
    /**
     * Stays -1 until a strip frame is picked; it is sent to tracking and to createVideoCover on
     * confirm.
     */
    private int mSelectTimeMs = -1;

    /**
     * Set only in the non-template scene, and only when the picked path is a readable file;
     * onConfirmClick uses it when the local thumbnail is selected.
     */
    private File mLocalCoverFile;
    /**
     * Given to the image picker's ImageConfig so that picker thumbnails load through
     * ImageSupport.setImageUrl.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String file, ImageView imageView) {
            ImageSupport.setImageUrl(imageView,file);
        }
    };
    private Handler mHandler;

    private String mBizScene;
    /**
     * First entry parsed from params.elements; its file URL is the source of the frames shown in
     * the crop view.
     */
    private Elements element;
    private TimelineThumbnailer mThumbnailer;

    private TaopaiParams params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bootstrap comes first because the session, video preview, thumbnailer and cover
        // rendering are all created from it.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        params = TaopaiParams.from(getIntent().getData());


        // The "template" bizScene picks a separate layout; the same check later decides how the
        // picker and its result are handled.
        if (!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")) {
            setContentView(R.layout.taopai_activity_share_video_cover_template);
        } else {
            setContentView(R.layout.taopai_activity_share_video_cover);
        }
        initToolbar(R.id.toolbar_taopai_share,R.id.toolbar_taopai_share_title);
        mImgCurrentCover = findViewById(R.id.img_taopai_share_current_cover);
        mCropView = findViewById(R.id.img_taopai_share_current_crop_image);
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        // The listener only records the operation and returns false, so the crop view still
        // receives and handles the gesture.
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                VideoPosterPageTracker.TRACKER.onOperation(params);
                return false;
            }
        });
        // Only the first parsed element is used.
        if (!TextUtils.isEmpty(params.elements)) {
            List<Elements> list = JSONObject.parseArray(params.elements, Elements.class);
            element = list.get(0);
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(element.getFileUrl());
            // When the video info resolves, the project is rebuilt to hold just this video: tracks
            // are cleared, size and ratio set, one track added at 0, and the document duration set
            // to the track's out point, which prepareCoverImage then reads.
            if (null != videoInfo) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project, videoInfo.getRatioType());
                VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0);
                project.getDocument().setDuration(videoTrack.getOutPoint());

                // defaultAspectRatio 2 locks the crop to 1:1; reset() applies this again after
                // each new image.
                if (params.defaultAspectRatio == 2) {
                    mCropView.getCropImageView().setTargetAspectRatio(1.f);
                }
            }
        }
        int screenWidth = TPViewUtil.getScreenWidth(this);
        if (mImgCurrentCover.getParent() instanceof LinearLayout) {
            // Square cover preview sized to the screen width
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            mImgCurrentCover.setLayoutParams(params);
        }
        mSelectFrameVideo = findViewById(R.id.video_taopai_share_current_select_cover_frame);
        Project project = session.getProject();
        //构建视频预览器
        bootstrap.createVideoPreview(project, mSelectFrameVideo);

        // Built with this activity as its callback, so queued messages come back through
        // handleMessage.
        mHandler = new Handler(this);
        // Read from the "biz_scene" intent extra, which is separate from params.bizScene;
        // isIhomeScene tests only this value.
        mBizScene = getIntent().getStringExtra("biz_scene");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In iHome the video view replaces the still image, and the loop starts at once at
        // position 0 because arg1 defaults to 0.
        if (isIhomeScene()) {
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_SEEK_AND_PLAY_VIDEO);
        }

        mRecyclerViewCovers = findViewById(R.id.rv_taopai_share_cover_covers);
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the strip counts as having seen the hint, so the hint is hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Created with no data; prepareCoverImage fills it through setCoverDataList, so the null
        // branch there is not taken from onCreate.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int type) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);

        mImgLocalFileCover = findViewById(R.id.imgbtn_taopai_share_select_local_photo_file);
        findViewById(R.id.fl_taopai_share_select_local_cover_img)
                .setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        mTvSelectLocalFileCover = findViewById(R.id.tv_taopai_share_select_local_photo_file_title);
        mBtnSelectLocalFileMask = findViewById(R.id.fl_taopai_share_select_local_photo_file_mask);
        mTvScrollToSelectCoverTip = findViewById(R.id.tv_taopai_share_scroll_to_select_cover_tip);

        findViewById(R.id.btn_taopai_share_confirm_cover).setOnClickListener(this::onConfirmClick);

        // Must run last, because it uses the adapter and the views found above, and its selection
        // listener writes to them.
        prepareCoverImage();
    }

    @Override
    protected void onDestroy() {
        // Pending loop messages are dropped before the session closes, so no seek reaches the
        // video view after destroy.
        mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
        session.close();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_SEEK_AND_PLAY_VIDEO:
                // Seeks to arg1 and plays, clears any pending loop message, then schedules a copy
                // of this message (same what and arg1). At most one loop stays queued, and a new
                // selection takes over the loop.
                if (mSelectFrameVideo != null) {
                    mSelectFrameVideo.pause();
                    mSelectFrameVideo.seekTo(msg.arg1);
                    mSelectFrameVideo.start();
                    mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
                    Message newMsg = Message.obtain(msg);
                    mHandler.sendMessageDelayed(newMsg, DELAY_TIME);
                }
            default:
                break;
        }
        return false;
    }

    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
        //构造当次进度参数回调
        if (null != bitmap && index < mVideoCoversAdapter.getItemCount() && index >= 0) {
            mVideoCoversAdapter.setBitmap(index, bitmap);
            mVideoCoversAdapter.notifyItemChanged(index);
        }
    }

    private void prepareCoverImage() {
        Project project = session.getProject();
        int videoDurationMillis = ProjectCompat.getDurationMillis(project);

        // Example: 30000 ms gives 30000/20 = 1500 ms, so 20 frames at 0..28500. 10000 ms gives 500
        // ms, below a second, so (10000+5)/6 = 1667, giving 6 frames at 0, 1667, ..., 8335.
        int stepMs;
        if (videoDurationMillis > 0) {
            double stepMsD = videoDurationMillis * 1.0 / MAX_COVER_COUNT;
            stepMs = (int) Math.ceil(stepMsD);

            // Steps shorter than a second: split the video into MIN_COVER_COUNT parts instead
            if (stepMs < 1000) {
                stepMs = (videoDurationMillis + MIN_COVER_COUNT - 1) / MIN_COVER_COUNT;
            }
        } else {
            // With a zero or negative duration the loop below never runs, so the list stays empty.
            stepMs = 1000;
        }

        List<VideoCoversAdapter.CoverData> coverList = new ArrayList<>();
        // Only the entry at 0 ms gets true as its second constructor argument.
        for (int frameId = 0; frameId < videoDurationMillis; frameId += stepMs) {
            if (0 == frameId) {
                coverList.add(new VideoCoversAdapter.CoverData(frameId, true));
            } else {
                coverList.add(new VideoCoversAdapter.CoverData(frameId, false));
            }
        }

        /*构建时间轴截取器*/
        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
        // The range is in microseconds (ms × 1000), and the count equals the list size, so the
        // index reported by onThumbnailerProgress matches the adapter position checked there.
        mThumbnailer.setTimeRange(0L, videoDurationMillis * 1000L, coverList.size());
        int posterSize = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(posterSize);
        if (null == mVideoCoversAdapter) {
            /*构建截取封面的Adapter*/
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverList);

        } else {
            mVideoCoversAdapter.setCoverDataList(coverList);
        }
        mThumbnailer.start();
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap selected, int time) {
                // Picking a strip frame records its time and, at the end of this listener, clears
                // the local-file selection.
                mSelectTimeMs = time;

                if (isIhomeScene()) {
                    //发消息 定位到所选位置 进行预览
                    Message msg = Message.obtain();
                    msg.what = MSG_SEEK_AND_PLAY_VIDEO;
                    msg.arg1 = mSelectTimeMs;
                    mHandler.sendMessage(msg);
                } else {

                    VideoPosterPageTracker.TRACKER.onTimeline(params);

                    mImgCurrentCover.setImageBitmap(selected);
                    if (mCropView.getVisibility() == View.VISIBLE && element != null) {
                        // getBitmap expects microseconds, so the millisecond time is multiplied by
                        // 1000; the frame is decoded on this thread from the element's video file.
                        Bitmap bitmap = getBitmap(getApplicationContext(), element.getFileUrl(), 1000 * time);
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                    }

                }
                localFileCover2selectStatus(false);
            }
        });

        mVideoCoversAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker return that carries data is handled.
        if (ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE == requestCode
                && RESULT_OK == resultCode && null != data) {
            List<String> resultList = data.getStringArrayListExtra("select_result");
            // Non-template scene: the picked file is shown in both the local thumbnail and the
            // main preview and kept for confirm; a path that is not a readable file is ignored.
            if (TextUtils.isEmpty(params.bizScene) || !params.bizScene.equals("template")) {
                File imgFile = new File(resultList.get(0));
                if (imgFile.isFile() && imgFile.canRead()) {
                    mLocalCoverFile = imgFile;
                    ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
                    ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
                    mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
                    localFileCover2selectStatus(true);
                }
            } else {
                // Template scene: the image is decoded at the crop view's size and loaded into the
                // crop view when the callback arrives. The label and selection state change right
                // away, before the bitmap comes back.
                if (resultList != null && resultList.size() > 0 && !TextUtils.isEmpty(resultList.get(0))) {
                    ImageOptions options = new ImageOptions.Builder()
                            .override(mCropView.getWidth(), mCropView.getHeight())
                            .build();
                    ImageSupport.getImageBitmap(resultList.get(0), options)
                            .subscribe(drawable -> {
                                Bitmap bitmap = drawable.getBitmap();
                                if (bitmap == null) return;
                                mImgLocalFileCover.setImageBitmap(bitmap);
                                mCropView.getCropImageView().setImageBitmap(bitmap);
                                reset();
                            });
                    mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
                    localFileCover2selectStatus(true);
                }
            }
        }
    }

    /**
     * Opens the picker for a single image. The template scene turns off the picker's crop, because
     * cropping is done in the crop view. When the project has a video aspect, the picker crop is
     * given that ratio.
     */
    private class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader);

            if (!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")) {
                builder.singleSelect().closeCrop().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            } else {
                builder.singleSelect().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            }
            Project project = session.getProject();
            Pair veoSize = ProjectCompat.getVideoAspect(project);
            if (null != veoSize) {
                builder.crop((int) veoSize.first, (int) veoSize.second, -1, -1);
            }

            ImageSelector.open(ShareVideoCoverActivity.this, builder.build());
        }
    }

    /**
     * true selects the local thumbnail and mask, hides its title and clears the strip selection
     * with -1; false only undoes the local marks. onConfirmClick checks
     * mImgLocalFileCover.isSelected() to choose the local file.
     */
    private void localFileCover2selectStatus(boolean is2Selected) {
        if (is2Selected) {
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);
            if (null != mVideoCoversAdapter) {
                mVideoCoversAdapter.selectCover(-1);
            }
        } else {
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There are three paths: if the crop view is visible, the cropped bitmap is saved through the
     * disk cache; if the local thumbnail is selected, the picked file is used as is; otherwise the
     * frame at mSelectTimeMs is rendered asynchronously by the bootstrap.
     */
    private void onConfirmClick(View v) {
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (null == mLoadingView) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();

        if (mCropView.getVisibility() == View.VISIBLE) {
            Bitmap bitmap = mCropView.getCroppedBitmap();
            // With no usable bitmap the loading view is closed and the activity stays open.
            if (bitmap == null || bitmap.isRecycled()) {
                Log.e(TAG, "failed to create video cover");
                mLoadingView.dismiss();
                mLoadingView.hide();
                return;
            }
            // The cache key is the current time plus this object's hash code, so each confirm gets
            // a new entry.
            String PATH = String.valueOf(System.currentTimeMillis() + hashCode());
            String path = DiskLruCacheHelper.syncStoreBitmap(getApplicationContext(), bitmap, PATH);
            onSaveCoverFinish(new File(path), null);
        } else {
            if (mImgLocalFileCover.isSelected()) {
                TPUTUtil.VideoCover.onConfirmLocalCover();
                confirmCoverFileAndExit(mLocalCoverFile);
            } else {
                Project project = session.getProject();
                boolean ihome = isIhomeScene();
                File coverPath = ProjectCompat.getVideoCoverPath(this, project, ihome);
                bootstrap.createVideoCover(project, coverPath, mSelectTimeMs, ihome)
                        .subscribe(this::onSaveCoverFinish);
            }
        }
    }

    /**
     * Takes the (result, error) pair from the cover subscription and also the direct call from the
     * crop path. An error or an unreadable file is only logged or ignored after the loading view
     * closes, and the activity stays open.
     */
    private void onSaveCoverFinish(File result, Throwable throwable) {
        if (null != mLoadingView) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }
        if (null != throwable) {
            Log.e(TAG, "failed to create video cover", throwable);
            return;
        }
        if (null != result && result.canRead()) {
            confirmCoverFileAndExit(result);
        }
    }

    /**
     * Asks the media scanner to index the file, returns its path under "coverPath" with RESULT_OK,
     * then finishes.
     */
    private void confirmCoverFileAndExit(File coverFile) {
        /*显示扫描到Gallery,这样就能在相册中找到*/
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(coverFile));
        sendBroadcast(intent);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("coverPath", coverFile.getPath());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private boolean isIhomeScene() {
        return "iHome".equals(mBizScene);
    }

    /**
     * time is in microseconds; OPTION_CLOSEST asks for the frame nearest that time rather than a
     * sync frame. Returns null if the data source is rejected, and the finally block releases the
     * retriever on every path.
     */
    public Bitmap getBitmap(Context context, String videoUrl, long time) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取
            retriever.setDataSource(context, Uri.fromFile(new File(videoUrl)));

            Bitmap bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
            return bitmap;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            retriever.release();
        }
        return null;
    }

    /**
     * Resets the crop view for a new image, then applies the square ratio again for
     * defaultAspectRatio 2, as onCreate does.
     */
    private void reset() {
        mCropView.reset();
        if (params.defaultAspectRatio == 2) {
            mCropView.getCropImageView().setTargetAspectRatio(1.f);
        }

    }
}

/*
 * Uploads a recorded video described by intent extras through TaopaiCenter and returns the
 * uploaded file id and cover URL to the caller. The upload starts from onResume, and mUploading
 * keeps a resume during an upload from starting another; a failure clears the flag, so the next
 * resume tries again. Listener results are posted through Handler_ before the dialog is touched or
 * the activity finishes, and finish is overridden to drop the exit animation.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * 视频上传
 */
public class VideoUploadActivity extends Activity {

	private String filePath;// 视频存放路径
	private String coverImage;// 封面图片路径
	private int duration;// 视频时长
	private String title;// 发送视频标题
	private String appSeckret;
	private long appId;
	private IVideo mVideoService;
	private LoadingDialog mLoadingDialog;
	private boolean mUploading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		filePath = intent.getStringExtra("filePath");
		coverImage = intent.getStringExtra("coverImage");
		// duration falls back to 0 when the extra is absent and is copied unchanged into the
		// VideoModel.
		duration = intent.getIntExtra("duration", 0);
		title = intent.getStringExtra("title");
		appId = intent.getLongExtra("appId", 122);
		appSeckret = intent.getStringExtra("appSeckret");

	}

	/**
	 * Runs on every resume; starts the upload unless one is already in progress.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!mUploading) {
			upload();
		}
	}

	public void upload() {
		// Any exception in the upload path closes the dialog and shows a failure toast.
		try {
			// An empty or missing filePath makes this a silent no-op: no dialog, no toast, and
			// mUploading stays false, so each resume calls it again.
			if (!TextUtils.isEmpty(filePath)) {
				// 上传逻辑
				if (mVideoService == null) {
					mVideoService = (IVideo) ApplicationBundleContext
							.getInstance().getService(IVideo.class);
				}
				if (TextUtils.isEmpty(title)) {
					// The fallback title is the login nick, then "pick_feed_video_", then the
					// current time in milliseconds.
					title = LoginStorage.getInstance().getNick()
							+ "pick_feed_video_"
							+ System.currentTimeMillis();
				}
				if (mLoadingDialog == null) {
					mLoadingDialog = mLoadingDialog.show(this, "视频上传中...",
							false);
				} else {
					mLoadingDialog.show();
				}
				// The dialog is already showing here, so a missing IVideo service still closes it
				// and toasts failure; mUploading is left unset on this path.
				if(mVideoService == null){
					if(mLoadingDialog != null){
						mLoadingDialog.dismiss();
						
					}
					ToastUtil.showToast("上传失败！");
					return;
				}
								VideoModel videoModel = new VideoModel();
				videoModel.localFilePath = filePath;
				if (!TextUtils.isEmpty(filePath)) {
					try {
						// The name keeps the original extension: "/sdcard/a.mp4" gives the current
						// millis followed by ".mp4"; with no dot, lastIndexOf returns -1,
						// substring throws, and fileName stays unset.
						String suffix = filePath.substring(filePath
								.lastIndexOf("."));
						videoModel.fileName = System.currentTimeMillis()
								+ suffix;
					} catch (Exception e) {
					}
				}
				videoModel.localCoverImageUrl = coverImage;
				videoModel.duration = duration;
				// Set just before TaopaiCenter.upload so a resume during this upload won't start a
				// second one.
				mUploading = true;
				TaopaiCenter.upload(videoModel,new VideoUplpadLister(){
					@Override
					public void onComplete(final ShareVideoInfo videoInfo) {
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
								}
								String mVideoId = videoInfo.fileId;
								String mCoverUrl = videoInfo.coverUrl;
								// The caller receives RESULT_OK with the fileId under "mVideoId"
								// and the coverUrl under "mCoverUrl".
								Intent intent = new Intent();
								intent.putExtra("mVideoId", mVideoId);
								intent.putExtra("mCoverUrl", mCoverUrl);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						});

					};
					

					@Override
					public void onError() {
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								onUploadFailed();
							}
						});

					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onStart() {
					}
				});
			}
		} catch (Exception e) {
			// Only exceptions thrown while starting the upload land here; errors reported later
			// arrive through onError, and both paths reset mUploading through onUploadFailed.
			onUploadFailed();
		}

	};

	/**
	 * Clearing mUploading lets the next onResume retry the upload.
	 */
	private void onUploadFailed() {
		mUploading = false;
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		ToastUtil.showToast("上传失败！");
	}

	/**
	 * Passing 0, 0 to overridePendingTransition turns off the exit animation.
	 */
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, 0);
	}
}

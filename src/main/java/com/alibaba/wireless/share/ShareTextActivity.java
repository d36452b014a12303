/*
 * Shows a poster with a QR code (ShareStoreView) for a ShareModel from the launching intent. In
 * the WeChat scene, the save button is hidden. A token, or the share title, is placed on the
 * clipboard, and the poster is written to storage once its QR image loads. Outside that scene, the
 * save button asks for storage permission and then writes the poster. The poster is saved as a
 * JPEG under DCIM/1688, registered with MediaStore and announced to the media scanner. The
 * resulting picUri is later read by the share button for share type 2.
 */
package com.alibaba.wireless.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.listener.QrImageLoadedListener;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.view.ShareStoreView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareTextActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

	private ShareStoreView mShareStoreView;

	private Button mBtnSave;

	private Button mBtnShare;

	private TextView shareNoticeText;

	private RelativeLayout shareNoticeWechat;

	private ShareModel mShareModel;

	/**
	 * Obtained in onCreate before initViews, because initViews may write to the clipboard right
	 * away.
	 */
	private ClipboardManager clipboardManager;

	/**
	 * Content Uri of the last saved poster. It stays null until save runs.
	 */
	private Uri picUri;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_store_actiivty);
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// initIntent must run first, because initViews branches on mShareModel. bindDatas runs
		// last, so the QR-loaded listener set in initViews is already in place when setQrImage
		// starts loading.
		initIntent();
		initViews();
		initListener();
		bindDatas();
	}

	/**
	 * Requests a token asynchronously. On success, it copies the first callback argument to the
	 * clipboard if that argument is a String. Failure is ignored, and a null model skips the
	 * request.
	 */
	private void genToken() {
		if (mShareModel != null) {
			ShareRequestApi.generateToken(mShareModel, new ShareCallBack() {

				public void onSuccess(Object... params) {

					if (null != params && params.length >= 1 && params[0] instanceof String) {
						ClipData clip = ClipData.newPlainText(null, (String) params[0]);
						clipboardManager.setPrimaryClip(clip);
					}

				}

				public void onFail() {
				}
			});
		}
	}

	public void initViews() {
		mShareStoreView = (ShareStoreView) findViewById(R.id.storeview);
		mBtnSave = (Button) findViewById(R.id.btn_store_save);
		mBtnShare = (Button) findViewById(R.id.btn_store_share);
		shareNoticeText = (TextView) findViewById(R.id.tv_store_share_notice_content);
		shareNoticeWechat = (RelativeLayout) findViewById(R.id.rl_store_share_qr_for_wechat);

		// A null model leaves both buttons at their layout visibility and puts nothing on the
		// clipboard.
		if (mShareModel != null) {
			if (mShareModel.isWechatShareScene()) {
				mBtnSave.setVisibility(View.GONE);
				shareNoticeWechat.setVisibility(View.VISIBLE);
				// Type 1 copies the model's token content, generating one only when it is empty.
				// Every other type copies the share title instead.
				if (mShareModel.getShareType() == 1) {
					addUserTrack(true, ShareLogTypeCode.SHARE_WECHAT_PIC);
					shareNoticeText.setText(getString(R.string.share_notice_wechat));
					if (TextUtils.isEmpty(mShareModel.getTokenContent())) {
						genToken();
					} else {
						ClipData clip = ClipData.newPlainText(null, mShareModel.getTokenContent());
						clipboardManager.setPrimaryClip(clip);
					}
				} else {
					addUserTrack(true, ShareLogTypeCode.SHARE_WECHAT_TIMELINE_PIC);
						shareNoticeText.setText(getString(R.string.share_notice_wechat_timeline));
						ClipData clip = ClipData.newPlainText(null, mShareModel.getShareTitle());
						clipboardManager.setPrimaryClip(clip);
				}

				// Each time the QR image finishes loading, the rendered poster is saved.
				// Exceptions are only printed.
				mShareStoreView.setOnQrImageLoadedListener(new QrImageLoadedListener() {

					public void onLoaded() {
						try {
							save(mShareStoreView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Outside the WeChat scene, the user saves manually through the save button.
				addUserTrack(true, ShareLogTypeCode.SHARE_QR_CODE_NEW);
				mBtnSave.setVisibility(View.VISIBLE);
				shareNoticeWechat.setVisibility(View.GONE);
			}
		}
	}

	public void initListener() {
		mBtnSave.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		// 添加点击事件是为了不让List这个页面的点击事件传透过去
		mShareStoreView.setOnClickListener(this);
		mShareStoreView.setExitOnclickListener(new View.OnClickListener() {

			public void onClick(View v) {
				doFinish();
			}
		});

		mShareStoreView.setQrReloadListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mShareStoreView != null) {
					// Reload reuses the same share URL and token from the model.
					mShareStoreView.setQrImage(mShareModel.getShareUrl(), mShareModel.getToken());
				}
			}
		});
	}

	/**
	 * Logs a close event chosen by scene and share type, then finishes. A null model just
	 * finishes.
	 */
	private void doFinish() {
		if (mShareModel != null) {
			if (mShareModel.isWechatShareScene()) {
				if (mShareModel.getShareType() == 1) {
					addUserTrack(ShareLogTypeCode.SHARE_WECHAT_PIC_CLOSE);
				} else {
					addUserTrack(ShareLogTypeCode.SHARE_WECHAT_TIMELINE_PIC_CLOSE);
				}
			} else {
				addUserTrack(ShareLogTypeCode.SHARE_QR_CODE_CLOSE_NEW);
			}
		}

		finish();
	}

	public void bindDatas() {
		if (mShareModel != null) {
			mShareStoreView.setQrImage(mShareModel.getShareUrl(), mShareModel.getToken());
			mShareStoreView.setTitleTextView(mShareModel.getShareTitle());
			mShareStoreView.setPositionTextView(mShareModel.getShareAddress());
		}
	}

	public void initIntent() {
		Intent data = getIntent();
		if (data != null) {
			mShareModel = (ShareModel) data.getSerializableExtra("shareModel");
		}
	}

	/**
	 * The poster view is registered as a click target only to swallow taps. Its branch does
	 * nothing, and any other registered id closes through doFinish.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_store_save) {
			try {
				if (mShareStoreView != null) {
					// Hides the exit icon on the poster before the permission flow saves it, so
					// the icon is not part of the captured image.
					mShareStoreView.setExitImageVisible(View.INVISIBLE);
				}

				checkPermission();

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast("保存失败");
			}
		} else if (v.getId() == R.id.btn_store_share) {
			// Only types 1 and 2 act; any other type just finishes. Type 2 passes picUri, which is
			// null if no save has happened yet.
			if (mShareModel.getShareType() == 1) {
				addUserTrack(ShareLogTypeCode.SHARE_WECHAT_PIC_PASTE);
				ShareHelper.openWeixin(AppUtil.getApplication());
			} else if (mShareModel.getShareType() == 2) {
				addUserTrack(ShareLogTypeCode.SHARE_WECHAT_TIMELINE_PIC_PASTE);
				ShareHelper.shareImageWithQrAndToken(this, picUri, mShareModel, null);
			}
			finish();
		} else if (v.getId() != R.id.storeview) {
			doFinish();
		}
	}

	/**
	 * Renders the view through its drawing cache and writes it to a file. It then resolves or
	 * creates a MediaStore Uri for that file and stores it in picUri. The media-scan broadcast is
	 * posted to Handler_ from a one-shot single-thread executor.
	 */
	private void save(ShareStoreView shareStoreView) {
		shareStoreView.setDrawingCacheEnabled(true);
		shareStoreView.buildDrawingCache();
		final File imgFile = saveToSDCard(shareStoreView.getDrawingCache());
		picUri = getImageContentUri(this, imgFile);
		if (picUri != null) {
			Log.e("QRIMAGE URI", picUri.toString());
		}

		final ExecutorService executorService = Executors.newFixedThreadPool(1);
		executorService.submit(new Runnable() {

			public void run() {
				Handler_.getInstance().post(new Runnable() {

					public void run() {
						Intent nofitySys = new Intent();
						nofitySys.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						nofitySys.setData(Uri.fromFile(imgFile));
						sendBroadcast(nofitySys);
					}
				});
			}
		});
		// shutdown stops new submissions but lets the already submitted task run.
		executorService.shutdown();
	}

	/**
	 * Writes the bitmap to DCIM/1688/<current millis>.jpg, creating the folder if needed. If
	 * opening the file fails, the exception is printed and the File is still returned, so callers
	 * may receive a path that does not exist.
	 */
	private File saveToSDCard(Bitmap saveBitmap) {
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
		if (!f.exists()) {
			f.mkdirs();
		}
		File imgFile = new File(f, System.currentTimeMillis() + ".jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imgFile);
			// JPEG at quality 90 out of 100.
			saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// fOut stays null when opening failed, so there is nothing to flush or close.
			if (fOut != null) {
				fOut.flush();
				fOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgFile;
	}

	/**
	 * Looks up the image by its absolute path in MediaStore's DATA column. On a hit, it returns
	 * EXTERNAL_CONTENT_URI with the row id appended, for example id 42 gives .../images/media/42.
	 * On a miss, it inserts a new row if the file exists, otherwise it returns null. The cursor is
	 * closed on both paths.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Records the value as a button-click event rather than an exposure.
	 */
	public void addUserTrack(String value) {
		addUserTrack(false, value);
	}

	/**
	 * Appends the model's fromWhere to the event name. For example, value "A" with fromWhere "_b"
	 * becomes "A_b", while a null model or null fromWhere leaves it unchanged. Exposures go to
	 * DataTrack under "Page_" plus the activity's simple name, and clicks go to UTLog.
	 */
	public void addUserTrack(boolean isExpose, String value) {
		String fromWhere = "";
		if (mShareModel != null) {
			fromWhere = mShareModel.getFromWhere();
		}
		if (fromWhere != null) {
			value += fromWhere;
		}
		if (isExpose) {
			DataTrack.getInstance().viewExpose("Page_" + this.getSimpleActivityName(), value);
		} else {
			UTLog.pageButtonClickExt(value);
		}
	}

	private void checkPermission() {
		// Asks for WRITE_EXTERNAL_STORAGE through a cancellable dialog with an explanatory
		// message. If granted, it saves the poster, logs, toasts success and finishes. If denied,
		// it sends the user to the app's permission settings.
		PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }).setDescStr("为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后采源宝将无法为您提供该项服务。")
				.setButtonColor(Color.parseColor("#FF6000")).setCancellable(true).setTaskOnPermissionGranted(new Runnable() {
					public void run() {
						if (mShareStoreView != null) {
							save(mShareStoreView);
							addUserTrack(ShareLogTypeCode.SHARE_QR_CODE_SAVE_NEW);
							ToastUtil.showToast("保存成功");
						}
						// Finishes even when the poster view is null and nothing was saved.
						finish();
					}
				}).setTaskOnPermissionDenied(new Runnable() {
					public void run() {
						PermissionHelper.requestPermissionViaSettingScreen(ShareTextActivity.this, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
					}
				}).setDialogMode(this).execute();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 0:
			// Only request code 0 is forwarded to PermissionHelper; results with other codes are
			// ignored here.
			PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with request code 123 runs the storage permission check again; any other result
		// is left to super.
		if (requestCode == 123) {
			checkPermission();
		}
	}
}

/*
 * Loads local photos into ImageViews through one shared instance. intoView shows a cached bitmap
 * at once; otherwise it shows a default drawable and queues a background task that decodes a
 * media-store thumbnail or a downsampled file. Each finished bitmap is posted through Handler_,
 * cached by the request's stable key, and set only if the view's tag is still that request. A
 * synchronized set of in-flight paths stops the same path from loading twice and caps the work at
 * MAX_TASK, and onfinish frees a path when its load ends.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pnf.this_.object.does.not.Exist;

public class LocalPhotoLoader {

	/**
	 * Cap on the in-flight set: once it holds exactly this many paths, intoView leaves further
	 * uncached views on their default drawable.
	 */
	private final int MAX_TASK = 30;

	/**
	 * When false, intoView still serves cached bitmaps and default drawables but starts no new
	 * loads.
	 */
	private boolean mIsLoading = true;

	private static LocalPhotoLoader mInstance;

	private BitmapCache mBitmapCache;

	/**
	 * Paths currently loading, keyed by Request.mPath rather than the cache key. Entries are added
	 * in intoView and removed only by onfinish or clearCache.
	 */
	private Set mConcurrentset = Collections
			.synchronizedSet(new HashSet<String>());

	/**
	 * The cache budget is available memory divided by this value, e.g. 800 MB free gives a 200 MB
	 * cache, but no more than the app heap's limit divided by it.
	 */
	private static int PRESENT = 4; // 1/4内存用来作图片加载的缓存使用

	public void setStartLoading(boolean flag) {Exist.b(Exist.a() ? 1 : 0);
		mIsLoading = flag;
	}

	public static LocalPhotoLoader getInstance() {Exist.b(Exist.a() ? 1 : 0);
		if (mInstance == null) {
			mInstance = new LocalPhotoLoader();
		}

		return mInstance;
	}

	private LocalPhotoLoader() {
		mBitmapCache = new BitmapLruCache((int) Math.min(getAvailMemory(), Runtime.getRuntime().maxMemory() / PRESENT));
	}

	private void setImageViewBitmapByLoad(final ImageView view,
			final Request requset, final Bitmap bitmap) {Exist.b(Exist.a() ? 1 : 0);
		if (view == null || bitmap == null) {
			return;
		}
		Handler_.getInstance().post(new Runnable() {

			@Override
			public void run() {Exist.b(Exist.a() ? 1 : 0);
				onSucess(requset.mPath);
				mBitmapCache.put(requset.mStableKey, bitmap);
				// The comparison is by reference: if the view was given a newer Request while this
				// one loaded, as with a reused list row, the bitmap is cached but not shown.
				if (view.getTag() == requset) {
					view.setImageBitmap(bitmap);
				}
			}

		});
	}

	public void intoView(final ImageView view, final Request request) {Exist.b(Exist.a() ? 1 : 0);
		if (view == null || request == null) {
			return;
		}
		if (mBitmapCache.containsKey(request.mStableKey)) {
			view.setTag(request);
			view.setImageBitmap(mBitmapCache.get(request.mStableKey));
		} else {
			// The placeholder and the tag are set before the early returns below, so even a
			// skipped load leaves the view showing the default and tied to this request.
			view.setImageDrawable(view.getContext().getResources()
					.getDrawable(request.mDefaultId));

			view.setTag(request);
			if (mConcurrentset.size() == MAX_TASK) {
				return;
			}

			// A path that is already loading is not queued again. That load only sets views tagged
			// with its own request object, so this view keeps the placeholder until intoView runs
			// again and hits the cache.
			if (mConcurrentset.contains(request.mPath)) {
				Log.i("mConcurrentset", "contain " + mConcurrentset.size());
				return;
			}

			if (mIsLoading) {
				mConcurrentset.add(request.mPath);
				Log.i("mConcurrentset", "start " + mConcurrentset.size());
				Runnable runable;
				if (request.mBitmapType == Request.THUMB) {
					runable = new ThumbLoadRunnable(view, request);
				} else {
					runable = new OriginalLoadRunnable(view, request);
				}
				AliThreadPool.runInBackground(runable);
			}
		}
	}

	private Bitmap getImage(String imagePath, int width, int height) {Exist.b(Exist.a() ? 1 : 0);
		BitmapFactory.Options options = getBitmapOption(imagePath, width, height);
		return BitmapFactory.decodeFile(imagePath, options);
	}

	private BitmapFactory.Options getBitmapOption(String file, int w, int h) {Exist.b(Exist.a() ? 1 : 0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeFile(file, options);
		return calculateOptions(options, w, h);
	}

	private BitmapFactory.Options calculateOptions(
			BitmapFactory.Options options, int w, int h) {Exist.b(Exist.a() ? 1 : 0);
		if (null == options) {
			return null;
		}

		int orgWidth = options.outWidth;
		int orgHeight = options.outHeight;
		// If the bounds could not be read, inJustDecodeBounds stays true, so the decode in
		// getImage returns null and OriginalLoadRunnable reports failure.
		if (orgWidth > 0 && orgHeight > 0) {

			options.inSampleSize = calculateInSampleSize(options, w, h);
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return options;
	}

	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {Exist.b(Exist.a() ? 1 : 0);
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Takes the smaller of the rounded ratios so both decoded sides stay near or above the
		// request. For example, 4000x3000 requested at 500x500 gives ratios 8 and 6, so the sample
		// size is 6.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap getImageThumbnail(Context context,
			ContentResolver cr, String imagepath) {
		ContentResolver testcr = context.getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		String whereClause = MediaStore.Images.Media.DATA + " = ?";
		// Finds the image's media-store row by its file path. When no row matches, null is
		// returned and ThumbLoadRunnable falls back to a full decode.
		Cursor cursor = testcr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				whereClause, new String[] { imagepath }, null);
		int _id = 0;
		if (null == cursor || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		if (cursor.moveToFirst()) {

			int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int _dataColumn = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				_id = cursor.getInt(_idColumn);
				cursor.getString(_dataColumn);
			} while (cursor.moveToNext());
		}

		cursor.close();

		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, _id,
				MediaStore.Images.Thumbnails.MINI_KIND, options);
		return bitmap;
	}

	public static long getAvailMemory() {Exist.b(Exist.a() ? 1 : 0);
		ActivityManager am = (ActivityManager) AppUtil.getApplication()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// A non-positive reading is replaced by 1024, so the result is still positive: 1024 / 4 =
		// 256.
		long alluseful = mi.availMem;
		if (alluseful <= 0) {
			alluseful = 1024;
		}
		return alluseful / PRESENT;
	}

	/**
	 * Same computation with a caller-chosen divisor; present must not be 0, because long division
	 * by zero throws ArithmeticException.
	 */
	public static long getAvailMemory(int present) {Exist.b(Exist.a() ? 1 : 0);
		ActivityManager am = (ActivityManager) AppUtil.getApplication()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long alluseful = mi.availMem;
		if (alluseful <= 0) {
			alluseful = 1024;
		}
		return alluseful / present;
	}

	class BaseLoad {
		ImageView mView;
		Request mRequest;

		public BaseLoad(ImageView view, Request request) {
			mView = view;
			mRequest = request;
		}
	}

	class ThumbLoadRunnable extends BaseLoad implements Runnable {

		public ThumbLoadRunnable(ImageView view, Request request) {
			super(view, request);
		}

		@Override
		public void run() {Exist.b(Exist.a() ? 1 : 0);
			Bitmap bitmap = LocalPhotoLoader.getImageThumbnail(
					AppUtil.getApplication(), AppUtil.getApplication()
							.getContentResolver(), mRequest.mPath);
			if (bitmap != null) {
				setImageViewBitmapByLoad(mView, mRequest, bitmap);
				Log.i("LocalPhotoLoader", "ThumbLoadRunnable");
			} else {
				// With no thumbnail, a full decode runs as a new background task. The path stays
				// in the in-flight set, since only the fallback's outcome removes it.
				Runnable runable = new OriginalLoadRunnable(mView, mRequest);
				AliThreadPool.runInBackground(runable);
			}
		}
	}

	class OriginalLoadRunnable extends BaseLoad implements Runnable {

		public OriginalLoadRunnable(ImageView view, Request request) {
			super(view, request);
		}

		@Override
		public void run() {Exist.b(Exist.a() ? 1 : 0);
			Bitmap bitmap = getImage(mRequest.mPath, mRequest.mTargetWidth,
					mRequest.mTargetHeight);
			if (bitmap == null) {
				onFail(mRequest.mPath);
			} else {
				setImageViewBitmapByLoad(mView, mRequest, bitmap);
				Log.i("LocalPhotoLoader", "OriginalLoadRunnable");
			}
		}
	}

	/**
	 * Emptying the in-flight set lets paths that are still loading be queued again by intoView;
	 * the tasks already running still finish and post their bitmaps.
	 */
	public void clearCache() {Exist.b(Exist.a() ? 1 : 0);
		mBitmapCache.clear();
		mConcurrentset.clear();
	}

	private void onSucess(String path) {Exist.b(Exist.a() ? 1 : 0);
		onfinish(path);
	}

	private void onFail(String path) {Exist.b(Exist.a() ? 1 : 0);
		onfinish(path);
	}

	private void onfinish(String path) {Exist.b(Exist.a() ? 1 : 0);
		mConcurrentset.remove(path);
	}
}

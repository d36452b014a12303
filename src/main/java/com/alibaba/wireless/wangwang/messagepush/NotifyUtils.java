/*
 * Helpers for building message notifications. Icons and the accent color come from the host IApp
 * service when it is registered. Sound and vibration follow the current user's saved preferences,
 * and the alert sound is copied from app assets into the external cache on first use. getAudioUri
 * and checkSystemUri turn file locations into URIs the system UI process can read, and
 * getImageContentUri maps an image file to a media store entry, inserting one if needed.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述：新消息通知相关工具类
 */
public class NotifyUtils {

	/**
	 * 获取小图标
	 */
	public static int getSmallNotificationIcon() {
		// Returns 0 when no IApp service is registered; 0 is not a valid resource id.
		int smallIcon = 0;
		IApp mApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
		if (mApp != null) {
			smallIcon = mApp.getNotifySmallIcon();
			Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + smallIcon);
		}
		return smallIcon;
	}

	public static int getNotifySmallIconBackgroundColor() {
		IApp mApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
		if (mApp != null) {
			String color = mApp.getNotifySmallIconBackgroundColor();
			Log.i("NotifyUtils", "getSmallNotificationIcon  ok " + color);
			// A non-empty value must be in a form Color.parseColor accepts, such as #RRGGBB, or it
			// throws IllegalArgumentException. An empty or missing value falls back to orange.
			if (!TextUtils.isEmpty(color)) {
				return Color.parseColor(color);
			}
			return Color.parseColor("#FF7300");
		}
		return Color.parseColor("#FF7300");
	}

	/**
	 * 获取大图标
	 */
	public static int getLargeNotificationIcon() {
		int largeIcon = 0;
		IApp mApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
		if (mApp != null) {
			largeIcon = mApp.getNotifyBigIcon();
			Log.i("NotifyUtils", "getLargeNotificationIcon ok " + largeIcon);
		}
		return largeIcon;
	}

	public static void updateMessageAlert(Context context, Notification notification) {
		// The pattern alternates off and on durations, starting with off: no delay, buzz 100 ms,
		// pause 200 ms, buzz 300 ms.
		long[] vibrate = {0, 100, 200, 300};
		boolean settingSound = WXDataPreferences.getInstance(context)
				.getIfUserSettingSound(WXAliContext.getInstance().getUserId());
		boolean settingVibration = WXDataPreferences.getInstance(context)
				.getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
		// Both switches are read for the logged-in user id. With both off, the notification keeps
		// whatever sound and vibrate values it already had.
		if (settingSound && settingVibration) {
			notification.sound = getAudioUri(context);
			notification.vibrate = vibrate;
		} else if (settingVibration) {
			notification.vibrate = vibrate;
		} else if (settingSound) {
			notification.sound = getAudioUri(context);
		}
	}

	public static Uri getAudioUri(Context mContext) {
		Uri audioUri = null;
		File mFile = new File(mContext.getExternalCacheDir(), "sent.mp3");
		// The asset is copied only when the cached file is missing, so it is normally read once
		// per cache lifetime.
		if (!mFile.exists()) {
			copyAudioResource();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				audioUri = FileProvider.getUriForFile(mContext, AppUtil.getPackageName() + ".fileProvider", mFile);
				mContext.grantUriPermission("com.android.systemui", audioUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (Exception e) {
				audioUri = null;
			}
		} else {
			audioUri = Uri.fromFile(mFile);
		}
		return audioUri;
	}

	public static Uri getImageContentUri(Context context, File imageFile) {

		String filePath = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);

		if (cursor != null && cursor.moveToFirst()) {

			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();

			Uri baseUri = Uri.parse("content://media/external/images/media");

			return Uri.withAppendedPath(baseUri, "" + id);

		} else {

			if (cursor != null) {
				cursor.close();
			}

			// If no row matches, an existing file is registered by inserting its path, and the new
			// row's URI is returned. A missing file gives null.
			if (imageFile.exists()) {

				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.DATA, filePath);

				return context.getContentResolver().insert(

				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			} else {

				return null;

			}
		}
	}

	/**
	 * Copies the asset in 1024-byte chunks. An IOException is printed and a partly written
	 * file is removed, so getAudioUri copies it again on the next call.
	 */
	public static void copyAudioResource() {
		AssetManager mAsset = AppUtil.getApplication().getAssets();
		File mFile = new File(AppUtil.getApplication().getExternalCacheDir(), "sent.mp3");
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = mAsset.open("sent.mp3");
			fos = new FileOutputStream(mFile);

			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			IOUtils.close(fos);
			mFile.delete();
		} finally {
			IOUtils.close(is);
			IOUtils.close(fos);
		}
	}
	
	public static Uri checkSystemUri(Uri sourceUri){
		Uri uri = null;
		// Only a file URI whose path starts with /system/ is kept. A null URI, another scheme such
		// as content, or an empty path falls back to the device's current default notification
		// sound.
		if (sourceUri == null || !"file".equals(sourceUri.getScheme())
				|| TextUtils.isEmpty(sourceUri.getPath())
				|| !sourceUri.getPath().startsWith("/system/")){
			uri = RingtoneManager.getActualDefaultRingtoneUri(com.alibaba.wireless.util.AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
		}else{
			//校验一下文件
			String path = sourceUri.getPath();
			try {
				// getUriForFile throws IllegalArgumentException for paths outside the provider's
				// configured roots, and that case also falls back to the default sound.
				uri = FileProvider.getUriForFile(com.alibaba.wireless.util.AppUtil.getApplication(), "com.alibaba.wireless.microsupply.fileProvider", new File(path));
				com.alibaba.wireless.util.AppUtil.getApplication().grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (IllegalArgumentException e) {
				uri = RingtoneManager.getActualDefaultRingtoneUri(com.alibaba.wireless.util.AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
			}
		}
		return uri;
	}
	
}

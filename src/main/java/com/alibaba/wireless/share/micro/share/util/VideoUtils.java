/*
 * Resolves a shared video URL through its redirect, downloads the video once per videoKey and
 * hands a local path to a VideoCallBack, reusing an earlier download while its record still
 * matches. The public downloadVideo stores the callback and calls checkShareVideoUrl. That method
 * reads the Location header on a pool thread and posts checkShareVideo to Handler_.
 * checkShareVideo loads a videoKey-to-record map from the private file videoShare on first use,
 * then either answers from that cache or calls the private downloadVideo. requestTaskId tracks the
 * running Downloader task and goes back to -1 when it finishes or is cancelled.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Param;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VideoUtils {

	private static VideoUtils instance;
	private VideoCallBack mVideoCallBack;
	private Context mContext;
	/**
	 * -1 means no download is running; set from Downloader.download and reset in onFinish or
	 * cancelDownloadVideo.
	 */
	private int requestTaskId = -1;
	private final String VIDEO_SHARE_FILE_NAME = "videoShare";
	/**
	 * Maps videoKey to a "<md5>,<path>" record; loaded by checkShareVideo and written back to the
	 * videoShare file after each change.
	 */
	private Map<String, String> videoDownloadedFiles;

	/**
	 * The most recent context passed is kept.
	 */
	public static VideoUtils getInstance(Context context) {

		// Created on the first call; later calls only replace the context, so the callback and the
		// loaded map carry over.
		if (instance == null) {
			instance = new VideoUtils(context);
		} else {
			instance.mContext = context;
		}

		return instance;
	}

	public VideoUtils(Context context) {
		mContext = context;
	}

	/**
	 * 下载视频
	 */
	public void downloadVideo(String url, String videoKey, VideoCallBack videoCallBack) {
		boolean isTasking = requestTaskId != -1;
		if (isTasking) {
			// The toast only warns: the request still goes ahead.
			ToastUtil.showToast("视频下载中,请稍后！");
		}

		// Replaces any earlier callback, so a download still running reports to this one.
		mVideoCallBack = videoCallBack;

		checkShareVideoUrl(url, videoKey);
	}

	public boolean cancelDownloadVideo() {
		// Returns true only when a running task was cancelled.
		boolean isTasking = requestTaskId != -1;
		if (isTasking) {
			Downloader.getInstance().cancel(requestTaskId);
			requestTaskId = -1;
		}

		return isTasking;
	}

	private void checkShareVideoUrl(final String url, final String videoKey) {
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread because getRedirectUrl does network I/O; null or empty
				// means the URL gave no Location header.
				final String videoUrl = getRedirectUrl(url);
				if (TextUtils.isEmpty(videoUrl)) {
					ToastUtil.showToast("视频地址错误，请重试");
				} else {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							checkShareVideo(videoUrl, videoKey);
						}
					});
				}
			}
		});
	}

	private void checkShareVideo(String url, String videoKey) {
		// On first use, a missing or unreadable file makes readVideoDownloadedFiles return null,
		// which leads to an empty map.
		if (videoDownloadedFiles == null) {
			String downloadedFiles = readVideoDownloadedFiles();
			// an empty map is stored as "null"
			if (TextUtils.isEmpty(downloadedFiles) || "null".equals(downloadedFiles)) {
				videoDownloadedFiles = new HashMap<>();
			} else {
				videoDownloadedFiles = getVideoMap(downloadedFiles);
			}
		}
		if (videoDownloadedFiles.containsKey(videoKey)) {
			// A value that doesn't split into exactly two parts on commas, e.g. a path containing
			// a comma, is treated as no record and the video is downloaded again.
			String[] arrayStr = videoDownloadedFiles.get(videoKey).split(",");
			if (arrayStr.length == 2) {
				String path = arrayStr[1];
				File file = new File(path);
				// A matching MD5 with an existing file returns the cached path without a download.
				// If the file is gone, the video is downloaded again. A different MD5 deletes the
				// old file and record before downloading.
				if (arrayStr[0].equals(getMD5(url))) {
					if (file.exists()) {
						if (mVideoCallBack != null) {
							mVideoCallBack.videoCallBack(path);
						}
					} else {
						downloadVideo(url, videoKey);
					}
				} else {
					if (file.exists()) {
						file.delete();
					}
					videoDownloadedFiles.remove(videoKey);
					writeVideoDownloadedFiles(videoMapToJsonStr(videoDownloadedFiles));
					downloadVideo(url, videoKey);
				}
			} else {
				downloadVideo(url, videoKey);
			}
		} else {
			downloadVideo(url, videoKey);
		}
	}

	private void downloadVideo(final String url, final String videoKey) {

		// mContext must be an Activity for this cast; the dialog is dismissed on error, on finish
		// and on download finish.
		final LoadingDialog loadingDialog = LoadingDialog.show((Activity) mContext, "视频下载中，请稍后。。。", true);
		AliThreadPool.runNow(new Runnable() {

			@Override
			public void run() {
				DownloadRequest request = new DownloadRequest(url);
				// A timestamp gives each download its own store path.
				request.downloadParam.fileStorePath = "/storage/emulated/0/Android/data/com.alibaba.wireless.microsupply/cache/downloadsdk/" + System.currentTimeMillis() + "tmp";
				// Initialised before every download so that Downloader.getInstance has an
				// application to work with.
				Downloader.init(AppUtil.getApplication());
				requestTaskId = Downloader.getInstance().download(request, new DownloadListener() {
					@Override
					public void onDownloadError(String errString, int code, String httpResponse) {
						loadingDialog.dismiss();
						ToastUtil.showToast("视频下载失败，请重试");
					}

					@Override
					public void onDownloadStateChange(String state, boolean b) {

					}

					@Override
					public void onDownloadProgress(int i) {

					}

					@Override
					public void onFinish(boolean b) {
						loadingDialog.dismiss();
						requestTaskId = -1;
					}

					@Override
					public void onDownloadFinish(String filePath, String httpResponse) {
						if (videoDownloadedFiles != null) {
							// The MD5 of the first argument and the second argument are stored.
							// checkShareVideo later compares that MD5 with getMD5 of the redirect
							// URL, and the same second argument is what the callback receives.
							videoDownloadedFiles.put(videoKey, getMD5(filePath) + "," + httpResponse);
							writeVideoDownloadedFiles(videoMapToJsonStr(videoDownloadedFiles));
						}
						loadingDialog.dismiss();
						if (mVideoCallBack != null) {
							mVideoCallBack.videoCallBack(httpResponse);
						}
					}

					@Override
					public void onNetworkLimit(int code, Param param, NetworkLimitCallback networkLimitCallback) {

					}
				});
			}
		});

	}

	private void writeVideoDownloadedFiles(String value) {
		FileOutputStream outputStream = null;
		try {
			// MODE_PRIVATE replaces the whole file each time; bytes use the platform default
			// charset and failures are only printed.
			outputStream = mContext.openFileOutput(VIDEO_SHARE_FILE_NAME, Context.MODE_PRIVATE);
			outputStream.write(value.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(outputStream);
		}
	}

	/**
	 * Returns null when the file is missing or reading fails.
	 */
	private String readVideoDownloadedFiles() {
		FileInputStream inputStream = null;
		ByteArrayOutputStream arrayOutputStream = null;
		String result = null;
		File file = new File(mContext.getFilesDir() + "/" + VIDEO_SHARE_FILE_NAME);
		if (file.exists()) {
			try {
				inputStream = mContext.openFileInput(VIDEO_SHARE_FILE_NAME);
				arrayOutputStream = new ByteArrayOutputStream();
				int len;
				byte[] buffer = new byte[1024];
				while ((len = inputStream.read(buffer)) != -1) {
					arrayOutputStream.write(buffer, 0, len);
				}
				result = arrayOutputStream.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (arrayOutputStream != null) {
						arrayOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Builds the text getVideoMap parses. For {a=x, b=y} the loop gives {"a":"x","b":"y", and
	 * substring(1, length-2) drops the brace and the final quote and comma, yielding
	 * "a":"x","b":"y}. Keys and values must not contain "," or ":" with quotes around them.
	 */
	private String videoMapToJsonStr(Map map) {
		String retJsonStr = null;

		if (map == null || map.isEmpty()) {
			retJsonStr = "null";
		} else {
			retJsonStr = "{";

			Set keys = map.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object val = map.get(key);
				retJsonStr = retJsonStr + "\"" + key + "\":\"" + val + "\",";
			}

			retJsonStr = retJsonStr.substring(1, retJsonStr.length() - 2);
			retJsonStr = retJsonStr + "}";
		}
		return retJsonStr;
	}

	private Map getVideoMap(String jsonStrs) {
		// Reverses videoMapToJsonStr: "a":"x","b":"y} loses its first and last character to become
		// a":"x","b":"y. That is split on "," into a":"x and b":"y, then each part on ":" into key
		// and value.
		jsonStrs = jsonStrs.substring(1, jsonStrs.length() - 1);
		String[] jsons = jsonStrs.split("\\\",\\\"");
		Map result = new HashMap();
		for (int i = 0; i < jsons.length; i++) {
			String[] tempStr = jsons[i].split("\\\":\\\"");

			result.put(tempStr[0], tempStr[1]);
		}
		return result;
	}

	/**
	 * Lowercase 32-character hex of the UTF-8 bytes, each byte padded to two digits (0x0a gives
	 * 0a); returns "" if MD5 or UTF-8 is unavailable.
	 */
	private String getMD5(String url) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(url.getBytes("UTF-8"));
			byte encryption[] = md.digest();

			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					stringBuffer.append("0").append(Integer.toHexString(0xff & encryption[i]));
				} else {
					stringBuffer.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			result = stringBuffer.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		return result;
	}

	private String getRedirectUrl(String url) {
		URL serverUrl;
		HttpURLConnection conn = null;
		String result = null;
		try {
			serverUrl = new URL(url);
			conn = (HttpURLConnection) serverUrl.openConnection();
			// Redirects are not followed so that the Location header can be read; getHeaderField
			// sends the request, and a response without that header yields null.
			conn.setInstanceFollowRedirects(false);
			// 超时时长
			conn.setConnectTimeout(3000);
			result = conn.getHeaderField("Location");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Returns the first non-empty value among ld, sd, ud and hd, e.g. {"ld":"","sd":"a.mp4"} gives
	 * a.mp4. Null input, unparsable text or no value gives "".
	 */
	public static String getPathByJson(String s) {
		String path = "";
		if (s == null) {
			return "";
		}
		JSONObject object = null;
		try {
			Object object1 = JSON.parse(s);
			object = (JSONObject) object1;
		} catch (JSONException e) {
			return "";
		}
		path = object.getString("ld");
		if (TextUtils.isEmpty(path)) {
			path = object.getString("sd");
			if (TextUtils.isEmpty(path)) {
				path = object.getString("ud");
				if (TextUtils.isEmpty(path)) {
					path = object.getString("hd");
					if (TextUtils.isEmpty(path)) {
						path = "";
					}
				}
			}
		}
		return path;
	}

	public interface VideoCallBack {

		/**
		 * Receives the local video path, either from the cache or from a finished download.
		 */
		void videoCallBack(String videoPath);

	}


}

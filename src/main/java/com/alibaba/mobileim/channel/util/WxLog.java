/*
 * Logs go to two places. The d, e, i and w calls first forward to LogHelper. They then write to
 * Android logcat only when the threshold set by initLogLevel is at or below their level and any
 * message passed is non-empty. Error calls also record an error track when
 * SysUtil.UPLOAD_ERROR_LOG is set. On a background thread, uploadLogcatFiles zips a "logcat"
 * folder, deletes its files, posts the zip with the account name over HTTP, and deletes the zip
 * once the request answers. IM log uploads are handed to LogUpload. Other helpers capture logcat
 * output, dump stored crash files into the log and describe the device.
 */
package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ZipCompressor;
import com.alibaba.wxlib.util.http.HttpRequestPost;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 日志统一管理类
 * 
 */
public class WxLog {

	private static final String TAG = "WxLog";
	/**
	 * The default 5 equals android.util.Log.WARN, so until initLogLevel lowers it only w and e
	 * reach logcat. LogHelper still receives d and i.
	 */
	private static int sLevel = 5;

	public static final int DEBUG = 3;

	public static final int SPECIAL_LEVEL = 255;

	private static final int MAX_LOGAT_FILES = 10;

	/**
	 * Applies the same threshold here and in BaseLog so both filter alike. A lower value lets more
	 * through; for example 2 (Log.VERBOSE) enables every level.
	 */
	public static void initLogLevel(int level) {
		sLevel = level;
		BaseLog.initLogLevel(sLevel);
	}

	/**
	 * LogHelper gets the message whatever sLevel is. Logcat gets it only when sLevel <= 3 and msg
	 * is non-empty, and then logcat's return value is passed back; otherwise the result is 0.
	 */
	public static int d(String tag, String msg) {
		LogHelper.d(tag, msg,false);
		if (sLevel <= DEBUG) 
			if (!TextUtils.isEmpty(msg))
				return Log.d(tag, msg);
		return 0;
	}
	
	/**
	 * Tag and subTag are joined with no separator, e.g. "Chat" + "Send" gives the tag "ChatSend".
	 */
	public static int d(String tag, String subTag, String msg) {
        return d(tag + subTag, msg);
    }

	public static int d(String tag, String msg, Throwable tr) {
		// tr must be non-null, because its getMessage() is appended to the LogHelper text before
		// anything is logged.
		LogHelper.d(tag, msg + " " + tr.getMessage(),false);
		if (sLevel <= DEBUG) 
			if (!TextUtils.isEmpty(msg))
				return Log.d(tag, msg, tr);
		return 0;
	}
	
	public static int d(String tag, String subTag, String msg, Throwable tr) {
	    return d(tag + subTag, msg, tr);
	}

	public static int e(String tag, String msg) {
		LogHelper.e(tag, msg,false);
		// Error tracking happens whenever the flag is on, regardless of sLevel.
		if (SysUtil.UPLOAD_ERROR_LOG) {
			SysUtil.addErrorTrack(tag, msg,null);
		}
		// Log.ERROR is 6, so errors reach logcat unless sLevel is set above 6.
		if (sLevel <= Log.ERROR) 
			if (!TextUtils.isEmpty(msg))
				return Log.e(tag, msg);
		return 0;
	}
	
	public static int e(String tag, String subTag, String msg) {
        return e(tag + subTag, msg);
    }

	public static int e(String tag, String msg, Throwable tr) {
		LogHelper.e(tag, msg + " " + tr.getMessage(),false);
		if (SysUtil.UPLOAD_ERROR_LOG){
			SysUtil.addErrorTrack(tag, msg,tr);
		}
		if (sLevel <= Log.ERROR) 
			if (!TextUtils.isEmpty(msg))
				return Log.e(tag, msg, tr);
		return 0;
	}
	
	public static int e(String tag, String subTag, String msg, Throwable tr) {
        return e(tag + subTag, msg, tr);
    }

	public static int i(String tag, String msg) {
		LogHelper.i(tag, msg,false);
		if (sLevel <= Log.INFO) 
			if (!TextUtils.isEmpty(msg))
				return Log.i(tag, msg);
		return 0;
	}
	
	public static int i(String tag, String subTag, String msg) {
        return i(tag + subTag, msg);
    }

	/**
	 * v skips LogHelper entirely, so verbose messages appear only in logcat and only when sLevel
	 * <= 2.
	 */
	public static int v(String tag, String msg) {
		if (sLevel <= Log.VERBOSE) 
			if (!TextUtils.isEmpty(msg))
				return Log.v(tag, msg);

		return 0;
	}
	
	public static int v(String tag, String subTag, String msg) {
        return v(tag + subTag, msg);
    }

	/**
	 * As with d and e, tr must be non-null because its message is appended for LogHelper.
	 */
	public static int w(String tag, String msg, Throwable tr) {
		LogHelper.w(tag, msg + " " + tr.getMessage(),false);
		if (sLevel <= Log.WARN) 
			if (!TextUtils.isEmpty(msg))
				return Log.w(tag, msg, tr);
		return 0;
	}
	
	public static int w(String tag, String subTag, String msg, Throwable tr) {
        return w(tag + subTag, msg, tr);
    }

	public static int w(String tag, String msg) {
		LogHelper.w(tag, msg,false);
		if (sLevel <= Log.WARN) 
			if (!TextUtils.isEmpty(msg))
				return Log.w(tag, msg);
		return 0;
	}
	
	public static int w(String tag, String subTag, String msg) {
        return w(tag + subTag, msg);
    }

	/** @deprecated */
	@Deprecated
	public static int w(String tag, Throwable tr) {
		// There is no empty-message check here: the throwable alone is written to logcat when
		// sLevel <= 5.
		LogHelper.w(tag, tr.getMessage(),false);
		if (sLevel <= Log.WARN)
		    return Log.w(tag, tr);
		return 0;
	}
	
	public static void json(String tag, String json) {
	    BaseLog.json(tag, json);
    }

	/**
	 * The zip-and-upload runs on the thread pool so the caller never waits on file or network I/O.
	 * The callback below only logs the result.
	 */
	public static void uploadLogcatFiles() {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

			@Override
			public void run() {
				uploadAllLogImpl(SysUtil.sApp, new IWxCallback() {

					@Override
					public void onError(int code, String message) {
						WxLog.d("debug", "upload logcat's log failed.");
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onSuccess(Object... results) {
						WxLog.d("debug", "upload logcat's log successfully.");
					}

				});
			}
		});
	}

	/**
	 * dump所有的logcat的日志以及上传
	 */
	private static void uploadAllLogImpl(final Context context, final IWxCallback callback) {
		WxLog.d("WxLog", "dumpAllLogcat");
		// Falls back to "dumpAllLogcat" plus a random UUID when no account is stored, so the zip
		// name and the nick field are never empty.
		String currentAccount = SimpleKVStore.getStringPrefs(
				"degrade_currentAccount", "");
		if (TextUtils.isEmpty(currentAccount)) {
			currentAccount = "dumpAllLogcat"
					+ UUID.randomUUID().toString();
		}
		WxLog.d("WxLog", "currentAccount" + currentAccount);
		// The zip is named <yyyyMMdd_HHmmss>_<IM version code>_<account>.zip inside the chosen
		// folder.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String dateStr = formatter.format(System.currentTimeMillis());
		String sdcardState = Environment.getExternalStorageState();
		File file = null;
		// External storage is used only when mounted, and its folder is created if missing.
		// Otherwise the app's private files directory is used.
		if (sdcardState != null && sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			String directoryPath = StorageConstant.getDebugLogcatPath();
			file = new File(directoryPath);
			if (!file.exists())
				file.mkdirs();
		} else {
			file = context.getFilesDir();
		}
		final StringBuilder uploadFilePath = new StringBuilder();
		uploadFilePath.append(file.getPath())
				.append(File.separator).append(dateStr).append("_")
				.append(SysUtil.getIMVersionCode()).append("_").append(currentAccount).append(".zip");
		final String appZipFile = uploadFilePath.toString();
		try {
			// Logs are read from a "logcat" subfolder of that same directory. If it is missing,
			// not a directory or empty, the method returns with no upload and no callback.
			File logcatFileDir = new File(file.getPath() + File.separator + "logcat");
			if (!logcatFileDir.exists()) {
				return;
			}
			if (!logcatFileDir.isDirectory()) {
				return;
			}
			if (logcatFileDir.list() == null || logcatFileDir.list().length <= 0) {
				return;
			}
			new ZipCompressor(appZipFile).compress(logcatFileDir.getPath());
			// The source files are deleted right after zipping, so from here on the zip is the
			// only copy of these logs.
			File[] logFiles = logcatFileDir.listFiles();
			for (File logFile : logFiles) {
				logFile.delete();
			}
		} catch (Exception e) {
			// Any failure while zipping or listing is logged through e, so it may also be
			// error-tracked, and stops the method before any request.
			e("WxException", e.getMessage(), e);
			return;
		}

		Map<String, String> headParams = new HashMap<String, String>();
		Map<String, String> bodyParams = new HashMap<String, String>();
		// upfile carries the zip's path and nick carries the account; no headers are sent.
		bodyParams.put("upfile", appZipFile);
		bodyParams.put("nick", currentAccount);
		if(SysUtil.isDebug()) {
			WxLog.d("WxLog", "file length:" + new File(appZipFile).length());
		}
		new HttpRequestPost(headParams, bodyParams, new IWxCallback() {

			@Override
			public void onError(int code, String info) {
				WxLog.d("WxLog", "uploadLog failed");
				deleteFile(appZipFile);
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onSuccess(Object... results) {
				try {
					// results[0] is the response body. A byte[] is decoded as UTF-8 and anything
					// else is turned into its string; either must parse as JSON or the catch below
					// treats it as a failure.
					Object body = results[0];
					JSONObject json = new JSONObject(body instanceof byte[]
							? new String((byte[]) body, "UTF-8") : String.valueOf(body));

					// optInt yields 0 when "code" is absent, so a JSON body without it counts as
					// success. The zip is deleted on every outcome, but the caller's callback is
					// called only here.
					if (json.optInt("code") == 0) {
						WxLog.d("WxLog", "uploadLog success");
						deleteFile(appZipFile);
						if (callback != null) {
							callback.onSuccess(results);
						}
					} else {
						WxLog.d("WxLog", "uploadLog failed");
						deleteFile(appZipFile);
					}
				} catch (Exception e) {
					WxLog.d("WxLog", "uploadLog failed");
					deleteFile(appZipFile);
				}
			}

		},
				"https://logupload.example/upload/upload_service.do")
				.execute();
	}
	
	/**
	 * Skips empty paths and absent files; the result of delete is not checked.
	 */
	private static void deleteFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * IM SDK 上传工具
	 */
	public static void uploadIMLog(String userId, IWxCallback callback) {
		// Passes false for the flag that forceUploadIMLog sets to true, and 0 as the files size.
		LogUpload.wxLogUploadIMLog(userId, false, callback, 0);
	}

	/**
	 * IM SDK 上传工具
	 */
	public static void uploadIMLog(String userId, String appKey, IWxCallback callback) {
		// Same as the userId-only overload, but with an app key passed to LogUpload.
		LogUpload.wxLogUploadIMLog(userId, appKey, false, callback, 0);
	}

	/**
	 * IM SDK 上传工具
	 */
	public static void forceUploadIMLog(String userId, String appKey, IWxCallback callback) {
		// Differs from the appKey overload of uploadIMLog only in passing true for that flag.
		LogUpload.wxLogUploadIMLog(userId, appKey, true, callback, 0);
	}
	
	/**
	 * IM SDK 上传工具
	 */
	public static void uploadIMLog(String userId, IWxCallback callback, int filesSize) {
		// Lets the caller choose the files size instead of the 0 used by the other overloads.
		LogUpload.wxLogUploadIMLog(userId, false, callback, filesSize);
	}

	/**
	 * Writes the recent logcat of the app into the IM log folder ("logcat"), for the log upload.
	 */
	public static void runLogcat(Context context) {
		// Returns quietly when the folder neither exists nor can be created. Each capture is named
		// yyyyMMddHHmmss.txt from the local time.
		File dir = new File(SysUtil.getLogPath(), "logcat");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		String file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date()) + ".txt")
				.getAbsolutePath();
		// Two calls within the same second target the same file name.
		new com.alibaba.mobileim.channel.flow.cmd.LogcatCmdExecutor(file).execute();
	}

	/**
	 * Writes what the crash handler kept of earlier crashes ("imcrash" under the app's files)
	 * into the log, then removes it.
	 */
	public static void uploadCrashInfo(Context context, int appId) {
		// listFiles returns null when the folder is absent or cannot be listed, which ends the
		// method.
		File[] files = new File(context.getFilesDir(), "imcrash").listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Each crash goes through e, so it also reaches LogHelper and error tracking when
			// enabled. A file is deleted only when it was read, so an unreadable one is logged
			// with "null" content and kept for the next call.
			String content = readCrashFile(f);
			e("WxLog", "crash of app " + appId + ": " + f.getName() + "\n" + content);
			if (content != null) {
				f.delete();
			}
		}
	}

	private static String readCrashFile(File f) {
		// The buffer is sized from the file length. readFully either fills it or throws, and any
		// IOException turns into a null result.
		byte[] data = new byte[(int) f.length()];
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(f));
			in.readFully(data);
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** Device and build of the app, for error reports. */
	public static String getExtraLogInfo() {
		// Produces one line such as "model=X sdk=28 release=9".
		return "model=" + android.os.Build.MODEL + " sdk=" + android.os.Build.VERSION.SDK_INT
				+ " release=" + android.os.Build.VERSION.RELEASE;
	}
}

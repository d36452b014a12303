/*
 * Records tracking events as log lines and drives log zipping and upload. Every commit overload
 * funnels into the ten-argument commitEvent, which tags the record with type 1 (commitEvent) or 2
 * (commitLowEvent) and adds thread, process and device-model properties. It then hands a task to a
 * single-thread executor that builds a LogParameter, writes the line through LogClickedOperator
 * and optionally reports it on a separate thread. Events are kept only between init and uninit.
 */
package com.alibaba.tcms.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.track.operator.LogClickedOperator;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.PhoneInfo;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public class LogTrack {

	private Context context;

	private static LogTrack logTrack;

	private ExecutorService executorService;
	private boolean debug;
	private SdkBaseInfo logBaseInfo;

	private static final String TAG = LogTrack.class.getSimpleName();

	public static synchronized LogTrack getInstance() {
		if (logTrack == null) {
			logTrack = new LogTrack();
		}
		return logTrack;
	}

	private LogTrack() {}

	public void init(Context context) {
		this.context = context;
		// One thread named log_track, so records are written one at a time in submission order.
		executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "log_track");
				return thread;
			}
		});
		
		// Fetched once here and shared by every record built afterwards.
		logBaseInfo = SdkBaseInfoHelper.getInstance().getSdkBaseInfo();
		
		LogClickedOperator.getInstance().init(context);

	}

	public void uninit() {

		if (executorService != null) {
			// shutdown lets queued records finish but refuses new ones, so later commits return
			// early.
			executorService.shutdown();
		}
		
		logBaseInfo = null;
	}

	/**
	 * @param debug
	 *            设置debug 是否记录日志到控制台
	 */
	public void trunDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * 记录 低权限事件 到本地
	 * 
	 * @param eventName
	 *            事件名称
	 * @param eventId
	 *            事件 ID
	 * @param arg1
	 *            自定义参数
	 * @param arg2
	 *            自定义参数
	 * @param arg3
	 *            自定义参数
	 */
	public void commitLowEvent(String eventName, int eventId, Object arg1, Object arg2, Object arg3) {
		String sArg1 = arg1 == null ? null : arg1.toString();
		String sArg2 = arg2 == null ? null : arg2.toString();
		String sArg3 = arg3 == null ? null : arg3.toString();
		// The int eventId becomes a string and eventName fills the page field.
		commitEvent(2, eventId + "", eventName, sArg1, sArg2, sArg3, null, null, false, null);
	}

	public void commitLowEvent(String eventId, Properties args) {
		commitEvent(2, eventId, null, null, null, null, args, null, false, null);
	}

	public void commitLowEvent(String eventId, Properties args, boolean isOnReport) {
		commitEvent(2, eventId, null, null, null, null, args, null, isOnReport, null);
	}

	/**
	 * 记录 低权限事件 到本地
	 * 
	 * @param eventName
	 * @param eventId
	 * @param crashString
	 */
	public void commitLowEvent(String eventName, int eventId, String crashString) {
		// Example: CrashHandler calls this with ("EVENT_CRASH", 1, trace), giving type 2, eventId
		// "1", page "EVENT_CRASH" and the trace as crashString.
		commitEvent(2, eventId + "", eventName, null, null, null, null, crashString, false, null);
	}

	/**
	 * 记录 高权限事件 到本地
	 * 
	 * @param eventName
	 *            事件名称
	 * @param eventId
	 *            事件 ID
	 * @param arg1
	 *            自定义参数
	 * @param arg2
	 *            自定义参数
	 * @param arg3
	 *            自定义参数
	 */
	public void commitEvent(String eventName, int eventId, Object arg1, Object arg2, Object arg3) {
		String sArg1 = arg1 == null ? null : arg1.toString();
		String sArg2 = arg2 == null ? null : arg2.toString();
		String sArg3 = arg3 == null ? null : arg3.toString();
		commitEvent(1, eventId + "", eventName, sArg1, sArg2, sArg3, null, null, false, null);
	}

	/**
	 * 记录 高权限事件 到本地
	 * 
	 * @param eventName
	 * @param eventId
	 * @param crashString
	 */
	public void commitEvent(String eventName, int eventId, String crashString) {
		commitEvent(1, eventId + "", eventName, null, null, null, null, crashString, false, null);
	}

	public void commitEvent(String eventId, Properties args) {
		commitEvent(eventId, args, false);
	}

	public void commitEvent(String eventId, Properties args, boolean isOnReport) {
		commitEvent(1, eventId, null, null, null, null, args, null, isOnReport, null);
	}

	public void commitEvent(final int type, final String eventId, final String page, final String arg1, final String arg2, final String arg3,
			final Properties args, final String crashString, final boolean isOnReport, final String appKey) {

		// Taken on the calling thread before the handoff, so they identify the caller rather than
		// log_track.
		long tid = Thread.currentThread().getId();
		long pid = android.os.Process.myPid();

		final Properties properties;
		if (args == null) {
			properties = new Properties();
		} else {
			// A caller's Properties object itself receives tid, pid and model, replacing any keys
			// of those names.
			properties = args;
		}

		properties.put("tid", tid + "");
		properties.put("pid", pid + "");

		String mode = PhoneInfo.getBrand() + " " + PhoneInfo.getPhoneModel();
		properties.put("model", mode);

		// Before init the executor is null, so events are dropped without a log line.
		boolean isShutdown = executorService == null || executorService.isShutdown();
		boolean isTerm = executorService == null || executorService.isTerminated();

		if (isShutdown || isTerm) {
			return;
		} else {
			try {
			executorService.execute(new Runnable() {

				@Override
				public void run() {
					LogParameter logParameter = new LogParameter(logBaseInfo, eventId, page, arg1, arg2, arg3, properties, crashString, appKey);
					final String logStr = logParameter.toString();
					if (debug) {
						PushLog.d(TAG, logStr);
					}

					//写入文件
					LogClickedOperator.getInstance().writeLog(logStr, type);

					// 上报
					if (isOnReport) {
						// Reporting runs on its own thread so log_track can go on writing later
						// records.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// This local appKey shadows the parameter: the parameter only
								// fills the line's appkey field, while the report uses the key
								// SDKHelper finds for this package, and nothing is sent when that
								// key is empty.
								String appKey = SDKHelper.getAppkey(context, context.getPackageName());
								if (!TextUtils.isEmpty(appKey))
									TCMPushIO.getInstance().report(appKey, logStr);
							}
						}).start();
					}

				}
			});
			} catch (RejectedExecutionException e) {
				// Shut down after the check above; the event is dropped like any other after uninit.
			}
		}

	}

	public void forceUploadLog() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				File file = LogClickedOperator.getInstance().getLogFileDir();
				// Zipping both types before uploadLogFile on the same thread lets the upload see
				// the new archives; true here differs from the alarm path's false.
				LogClickedOperator.getInstance().zipFile(file, 1, true);
				LogClickedOperator.getInstance().zipFile(file, 2, true);
				uploadLogFile();
			}
		}).start();
	}
	
	public boolean uploadLogFile() {
		// Returns LogClickedOperator's result; the upload alarm calls this on the handler thread
		// and forceUploadLog calls it on its own thread.
		return LogClickedOperator.getInstance().uploadFile();
	}

}

/*
 * Schedules two repeating alarm broadcasts, one that zips the log files and one that uploads them,
 * and runs each job on the handler from LocalHandlerManager. getInstance builds the singleton
 * once, registers both receivers with the given context and initializes LogClickedOperator.
 * startUpload then arms the alarms and stopUpload cancels them. destroy stops the alarms,
 * unregisters the receivers and clears the singleton, so the next getInstance starts over.
 */
package com.alibaba.tcms.track;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.alibaba.tcms.service.LocalHandlerManager;
import com.alibaba.tcms.track.operator.LogClickedOperator;
import com.alibaba.tcms.utils.PushLog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志上传管理类
 *
 */

public class LogFileUploadManager {
	
	private AlarmManager alarmManager;
	private static LogFileUploadManager instance;
	private LogFileUploadAlarm logFileUploadAlarm = new LogFileUploadAlarm();
	private LogZipAlarm logZipAlarm = new LogZipAlarm();
	private Context context;
	
	private PendingIntent fileZipIntent;
	private PendingIntent fileUploadIntent;
	
	private static final String TAG = LogFileUploadManager.class.getSimpleName();
	private static final String COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM = "com.alibaba.tcms.LOG_FILE_UPLOAD_ALARM";
	private static final String COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM = "com.alibaba.tcms.LOG_FILE_ZIP_ALARM";

	private LogFileUploadManager() {}
	
	public static synchronized LogFileUploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new LogFileUploadManager();
			// init registers receivers through the static instance, so it relies on instance being
			// assigned first, as here.
			instance.init(context);
		}
		return instance;
	}

	private void init(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM);
		context.registerReceiver(instance.logFileUploadAlarm, intentFilter);
		
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM);
		context.registerReceiver(instance.logZipAlarm, intentFilter2);
		
		LogClickedOperator.getInstance().init(context);
	}

	public void destroy() {
		if (instance != null) {
			instance.stopUpload();
			instance.context.getApplicationContext().unregisterReceiver(instance.logFileUploadAlarm);
			instance.context.getApplicationContext().unregisterReceiver(instance.logZipAlarm);
			instance.logFileUploadAlarm = null;
			instance.logZipAlarm = null;
			instance.alarmManager = null;
			instance = null;
		}
	}

	/**
	 * 用来启动打包和上传的定时
	 */
	public void startUpload() {
		//零点五分
		fileZipIntent = PendingIntent.getBroadcast(context, 0, new Intent(COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM), 0);
		Calendar calendar = Calendar.getInstance();
		// Example: called at 15:30, the calendar moves to the previous day and is set to
		// 00:05:00.000, a time already past, so the first zip broadcast is due at once and later
		// ones follow at the repeat interval.
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 5);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 7000000L, fileZipIntent);
		
		// Both PendingIntents use request code 0 but carry different actions, so they stay
		// distinct; the upload alarm starts now and repeats every two hours.
		fileUploadIntent = PendingIntent.getBroadcast(context, 0, new Intent(COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM), 0);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR * 2, fileUploadIntent);
	}
	
	public void stopUpload() {
		// The null checks let stopUpload run before startUpload; cancelling the PendingIntent as
		// well as the alarm keeps a stale one from being reused by a later getBroadcast.
		if (fileUploadIntent != null) {
			alarmManager.cancel(fileUploadIntent);
			fileUploadIntent.cancel();
		}
		
		if (fileZipIntent != null) {
			alarmManager.cancel(fileZipIntent);
			fileZipIntent.cancel();
		}
	}

	
	class LogFileUploadAlarm extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Handler handler = LocalHandlerManager.getInstance().getHandler();
			// Without a handler this alarm's upload is skipped; the next alarm tries again.
			if (handler != null) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						PushLog.d(TAG, "----begin to upload log file");
						LogTrack.getInstance().uploadLogFile();
					}
				});
			}
		}
		
	}
	
	class LogZipAlarm extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Handler handler = LocalHandlerManager.getInstance().getHandler();
			// As with uploads, a missing handler drops this zip run.
			if (handler != null) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						PushLog.d(TAG, "----begin to zip log file");
						File file = LogClickedOperator.getInstance().getLogFileDir();
						// Types 1 and 2 are the record types LogTrack writes for commitEvent and
						// commitLowEvent; this path passes false, whereas forceUploadLog passes
						// true.
						LogClickedOperator.getInstance().zipFile(file, 1, false);
						LogClickedOperator.getInstance().zipFile(file, 2, false);
					}
				});
			}
		}
	}
}

/*
 * Collects debug logs for a while and uploads them, without blocking the caller. process starts a
 * thread that raises the log level, runs logcat capture, waits 30 seconds, zips the log directory,
 * uploads it and resets the level. The reply is sent at once.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.track.operator.LogTrackOperator;
import com.alibaba.tcms.utils.PushLog;

import java.io.File;

/**
 * 
 *  aidl 接口 日志上传到服务器
 */

public class FileLogUploadAction implements Action<String> {
	private Context context;
	
	public FileLogUploadAction() {
	}
	
	@Override
	public void setContext(Context context) {
		// Must be called before process, because the background thread passes this context to
		// runLogcat.
		this.context = context;
	}
	
	@Override
	public String parser(String json) {
		return json;
	}

	@Override
	public void process(String t, ResultReceiver r) {
		//启动日志收集
		(new Thread(new Runnable() {
			@Override
			public void run() {
				//日志级别设为 DEBUG
				PushLog.initLogLevel(Log.DEBUG);
				// Capture starts after the level is lowered to DEBUG, so the 30 second window
				// records debug output.
				PushLog.runLogcat(context);
				
				try {
					//收集日志30秒
					Thread.sleep(30 * 1000);
					
				} catch (InterruptedException e) {
					
				}
				//日志压缩成文件
				File logDir = LogTrackOperator.getInstance().getLogFileDir();
				// Zipping comes before uploadFile, which then sends the compressed file.
				LogTrackOperator.getInstance().zipFile(logDir, Log.DEBUG, false);
				//压缩后的文件上传
				LogTrackOperator.getInstance().uploadFile();
				//还原日志收集级别
				PushLog.initLogLevel(255);
			}
		})).start();
		
		// The reply is sent straight away with code 0 and data true, before any log is collected
		// or uploaded, so it does not report the upload's outcome.
		TCMResult<Boolean> result = new TCMResult<Boolean>();
		result.setCode(0);
		result.setData(true);
		Bundle b = new Bundle();
		b.putString("data", result.toString());
		
		r.send(0, b);
	}
	
	@Override
	public boolean checkLogin() {
		return false;
	}


}

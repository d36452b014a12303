/*
 * Collects a diagnostics bundle for one account and sends it off. check builds a timestamped
 * output path, then runs a TaskFlow whose processors gather phone, Baidu, server, logcat and
 * network data there before an upload step. Output goes under external storage when it is mounted,
 * otherwise under the app's internal files directory. check returns as soon as the flow's
 * background thread starts, and no callbacks are registered, so nothing reports back to the
 * caller.
 */
package com.alibaba.mobileim.channel.flow;

import android.content.Context;
import android.os.Environment;

import com.alibaba.mobileim.channel.flow.processor.BaiduProcessor;
import com.alibaba.mobileim.channel.flow.processor.LogProcessor;
import com.alibaba.mobileim.channel.flow.processor.NetworkInfoProcessor;
import com.alibaba.mobileim.channel.flow.processor.PhoneInfoFetchProcessor;
import com.alibaba.mobileim.channel.flow.processor.ServersInfoFetchProcessor;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.log.flow.TaskProcessor;
import com.alibaba.wxlib.log.flow.processor.UploadProcessor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Monitor {

    private static Monitor instance = new Monitor();

    private static final String TAG = Monitor.class.getSimpleName();

    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    private static final String WANGXIN_MONITOR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangxin/monitor/";

    public static Monitor getInstance() {
        return instance;
    }

    private Monitor() {
    }

    public void check(Context context, String cnalichn, String ip) {
        // Both the context and the account id are required; ip is passed straight to the server
        // processor without a check here.
        if (context == null || cnalichn == null) {
            WxLog.e(TAG, "executeMonitor method context:" + context + " accountId:" + cnalichn);
            return;
        }
        // Second-resolution timestamp names both the log path and the zip, so two checks in the
        // same second share them.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());String time = formatter.format(new Date());
        String monitorDir = WANGXIN_MONITOR_DIR;
        // Any state other than "mounted", such as read-only or removed media, moves both the
        // directory and the log path to internal storage.
        String logPath = WANGXIN_MONITOR_DIR + time;      String status = Environment.getExternalStorageState();      if (status == null || !status.equals("mounted")) {
            monitorDir = context.getFilesDir().getAbsolutePath() + "/";
            logPath = monitorDir + time;
        }
        StringBuilder zipFilePath = new StringBuilder();
        // Yields "<dir><time>_<account>_wx_monitor.zip", placed beside the log path.
        zipFilePath.append(monitorDir).append(time)
                .append("_").append(cnalichn)
                .append("_wx_monitor").append(".zip");
        // One WXInfoStatus instance is shared by the network, Baidu and server processors.
        PhoneInfoStatus phoneInfoStatus = new WXInfoStatus(context);
        TaskFlow flow = TaskFlow.createInstance();
        TaskProcessor phoneProessor = new PhoneInfoFetchProcessor(context, logPath, cnalichn);
        TaskProcessor networkProcessor = new NetworkInfoProcessor(phoneInfoStatus, logPath);
        TaskProcessor baiduProcessor = new BaiduProcessor(phoneInfoStatus, logPath);
        TaskProcessor severInfoProcessor = new ServersInfoFetchProcessor(phoneInfoStatus, cnalichn, ip, logPath);
        TaskProcessor logProcessor = new LogProcessor(logPath);
        TaskProcessor uploadProcessor = new UploadProcessor(zipFilePath.toString(), logPath);
        // Steps run in the order added; a step that returns no result or asks to break stops every
        // later step, including the upload.
        flow.addTask(phoneProessor, null);
        flow.addTask(baiduProcessor, null);
        flow.addTask(severInfoProcessor, null);
        flow.addTask(logProcessor, null);
        flow.addTask(networkProcessor, null);
        flow.addTask(uploadProcessor, null);
        flow.execute();
    }
}

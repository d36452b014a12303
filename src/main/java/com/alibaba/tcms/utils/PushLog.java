/*
 * Filters log output by one static threshold and mirrors messages to the wxlib LogHelper, and
 * errors also to LogTrack events. Most level methods forward to LogHelper first, then print to
 * Logcat only when sLevel is at or below that level and the message is non-empty; otherwise they
 * return 0. initLogLevel sets the threshold here, in BaseLog and in the native layer. runLogcat
 * separately starts a system logcat process that writes rotating files to external or internal
 * storage.
 */
package com.alibaba.tcms.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.LogTrack;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * Push Log
 */
public class PushLog {
    public static final int DEBUG = 3;
    public static final int SPECIAL_LEVEL = 255;//高于ASSERT的级别

    /**
     * Compared against Android's Log constants (VERBOSE 2 up to ASSERT 7). The ERROR default means
     * only the e methods reach Logcat until initLogLevel lowers it, and SPECIAL_LEVEL silences
     * every method.
     */
    private static int sLevel = Log.ERROR;

    /**
     * 设置日志级别以及jni层的日志。
     *
     * @param level 日志级别,可选值为Log类中的几个不同等级
     */
    public static void initLogLevel(int level) {
        Exist.b(Exist.a() ? 1 : 0);
        sLevel = level;
        BaseLog.initLogLevel(sLevel);
        try {
            // Native debug output is on only for DEBUG or VERBOSE; for example, level INFO (4)
            // turns it off.
            if (sLevel <= Log.DEBUG) {
                CallJNI.java_setDebug(1);
            } else {
                CallJNI.java_setDebug(0);
            }
        } catch (Throwable t) {
            Log.w("PushLog", "TCMPush.java_setDebug error.", t);
        }
    }

    public static int d(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, msg, false);
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        Exist.b(Exist.a() ? 1 : 0);
        // tr must be non-null, because its message is read before any level check.
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        // The error event is committed regardless of sLevel or an empty message.
        LogTrack.getInstance().commitLowEvent("EVENT_ERROR", 2, msg);
        LogHelper.d(tag, msg, false);
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * 用Throwable 打印log内容
     *
     * @param tag   tag
     * @param ex Throwable
     * @return return code
     */
    public static int e(String tag, Throwable ex) {
        Exist.b(Exist.a() ? 1 : 0);
        // With an empty message, Logcat output is skipped and 0 is returned, while the stack trace
        // is still committed as an event.
        return e(tag, "", ex);
    }

    public static int e(String tag, String msg, Throwable tr) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            if (!TextUtils.isEmpty(msg)) {
                sw.write(msg + " ");
            }
            // The committed content is the optional message followed by the full stack trace.
            tr.printStackTrace(new PrintWriter(sw));
            String content = sw.toString();
            LogTrack.getInstance().commitLowEvent("EVENT_ERROR", 2, content);
        } catch (Exception e) {
            Log.e("crashHandler", e.getMessage());

        } finally {
            try {
                if (null != sw)
                    sw.close();
            } catch (IOException e) {
            }
        }
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, msg, false);
        if (sLevel <= Log.INFO && !TextUtils.isEmpty(msg)) {
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        // Unlike the other levels, verbose messages are not forwarded to LogHelper.
        if (sLevel <= Log.VERBOSE && !TextUtils.isEmpty(msg)) {
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, msg, false);
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, Throwable e) {
        Exist.b(Exist.a() ? 1 : 0);
        LogHelper.d(tag, e.getMessage(), false);
        if (sLevel <= Log.WARN) {
            return Log.w(tag, e);
        } else {
            return 0;
        }
    }

    /**
     * Cap on files kept in the logcat directory before a new capture starts.
     */
    private static final int MAX_LOGAT_FILES = 10;

    private static String[] writeLogcat(Context c, boolean clean) {
        String path;
        File dir = null;
        String state = Environment.getExternalStorageState();
        // External storage is used only when mounted, under ALIPUSH_CACHE/logcat; otherwise a
        // logcat folder inside the app's internal files directory is used.
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE";
            File ppath = new File(path);
            if (!ppath.exists()) ppath.mkdir();
            path = ppath.getAbsolutePath() + File.separator + "logcat";
            dir = new File(path);
            if (!dir.exists()) dir.mkdirs();
        } else {
            File ppath = c.getFilesDir();
            path = ppath.getAbsolutePath() + File.separator + "logcat";
            dir = new File(path);
            if (!dir.exists()) dir.mkdir();
        }

        String param = " ";

        // When not cleaning, -t 10000 makes logcat dump the most recent 10000 lines and exit
        // instead of streaming.
        if (!clean)
            param = " -t 10000 ";

        List<String> cmds = new ArrayList<String>();
        // The command runs through sh -c as a single string, so the shell parses the whole logcat
        // argument line.
        cmds.add("sh");
        cmds.add("-c");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dsp = formatter.format(new Date(System.currentTimeMillis()));
        if (dir != null) {
            File[] files = dir.listFiles();
            // Pruning example: 13 files are sorted oldest first, end = 3, so the three oldest are
            // deleted and ten remain.
            if (files != null && files.length > MAX_LOGAT_FILES) {
                sort(files);
                int end = files.length - MAX_LOGAT_FILES;
                for (int i = 0; i < end; i++) {
                    if (files[i] != null) {
                        files[i].delete();
                    }
                }
            }
            // Output goes to a file named by the yyyyMMdd_HHmmss timestamp, in threadtime format
            // for all tags. It rotates at 2048 KB and keeps up to 10 rotated files.
            String command = String.format("logcat " + param
                + "-f " + dir.getPath() + System.getProperty("file.separator")
                + "%s -v threadtime  -s *:* -n 10 -r 2048", dsp);
            cmds.add(command);
        }
        try {
            // The process starts only when SysUtil enables it; the path array is returned even
            // when it does not start.
            if (SysUtil.isbEnableLogcatProcess()) {
                ProcessBuilder processBuilder2 = new ProcessBuilder(cmds);
                Process process = processBuilder2.start();
                // Only the bounded -t capture is awaited; a clean run leaves logcat streaming in
                // the background.
                if (!clean) {
                    process.waitFor();
                }
            }
        } catch (IOException e) {
            Log.e("DEBUG", e.getMessage());
            EventTrackManager.getEventTrack()
                .commitEvent("21", null, "runLogcatError", e.getMessage(), null, null, true,
                             null);
            // Null signals a failed start or an interrupted wait; otherwise the result is the
            // directory path and the timestamp file name.
            return null;

        } catch (InterruptedException e) {
            Log.e("DEBUG", e.getMessage());
            EventTrackManager.getEventTrack()
                .commitEvent("21", null, "runLogcatError", e.getMessage(), null, null, true,
                             null);
            return null;

        }
        return new String[] {dir.getPath(), dsp};
    }

    public static void runLogcat(Context c) {
        Exist.b(Exist.a() ? 1 : 0);
        writeLogcat(c, true);
    }

    /**
     * In-place bubble sort by ascending lastModified, so the oldest files come first for pruning;
     * pairs involving a null entry are skipped.
     */
    private static void sort(File[] str) {
        Exist.b(Exist.a() ? 1 : 0);
        // 冒泡排序,按修改时间从旧到新
        for (int i = 0; i < str.length; i++) {
            for (int j = str.length - 1; j > i; j--) {
                if (str[j] == null || str[j - 1] == null) {
                    continue;
                }
                boolean isLess = str[j].lastModified() < str[j - 1].lastModified() ? true : false;
                if (isLess) {
                    File temp = str[j];
                    str[j] = str[j - 1];
                    str[j - 1] = temp;
                }
            }
        }
    }

}

/*
 * Builds and uploads log archives through UploadProcessor. uploadLog(info, context) writes the
 * monitor text into a fresh timestamped folder under the log path and uploads it as a zip there.
 * uploadLog(dateString) uploads the whole log directory as a zip in the cache directory, and both
 * overloads delete the zip when the result reports failure. wxLogUploadIMLog runs uploadLogFile on
 * its own thread and reports through a callback, while writeFileOfDumpAndLog only appends the dump
 * and the in-memory log session to a local file.
 */
package com.alibaba.wxlib.log;

import android.content.Context;

import com.alibaba.wxlib.log.flow.ProcessResult;
import com.alibaba.wxlib.log.flow.processor.UploadProcessor;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUpload {

    private static final String TAG = "LogUpload";

    /**
     * Set by uploadLog(info, context) and read by getFileName; it stays null until that method has
     * run with a context.
     */
    private static String filename;

    /**
     * 上传日志
     */
    public static ProcessResult uploadLog(String info,Context context) {
        // Without a context, nothing is written or uploaded and null is returned in place of a
        // ProcessResult.
        if (context == null) {
            BaseLog.e(TAG, "executeMonitor method context:" + context);
            return null;
        } else {
            // Millisecond precision keeps calls made in different milliseconds from sharing a
            // folder or zip name.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
            String dateInfo = formatter.format(new Date());
            String filePath = SysUtil.getLogPath() + dateInfo;

            File openImFile = new File(SysUtil.getLogPath());
            if (!openImFile.exists()) {
                openImFile.mkdir();
            }
            filename=dateInfo + "_"+ SimpleKVStore.getStringPrefs("last_user_id_for_log") +"_openim_monitor.zip" ;
            StringBuilder zipName = new StringBuilder(SysUtil.getLogPath());
            zipName.append(filename);
            BaseLog.i(TAG, zipName.toString());
            WXFileTools.writeFile(filePath, "log_monitor.log", info.getBytes());

            //只走本地日志上传，上传失败删除本地的流说和日志文件
            ProcessResult result = new UploadProcessor(zipName.toString(), filePath).process();
            // On failure, both the zip and the folder holding log_monitor.log are removed; on
            // success, both are kept.
            if (!result.success) {
                WXFileTools.deleteFile(new File(zipName.toString()));
                WXFileTools.deleteFile(new File(filePath));
            }
            return result;
        }
    }

    /**
     * 上传日志
     */
    public static ProcessResult uploadLog(String dateString) {
        // The zip goes to the cache directory, while filePath is the whole log directory. A failed
        // upload deletes only the zip and keeps the logs.
        String zipName = SysUtil.sApp.getCacheDir() + "/" + dateString + ".zip";
        BaseLog.i(TAG, zipName);
        String filePath = SysUtil.getLogPath();

        //只走本地日志上传，上传失败删除本地的压缩包
        ProcessResult result = new UploadProcessor(zipName, filePath).process();
        if (!result.success) {
            WXFileTools.deleteFile(new File(zipName));
        }
        return result;
    }

    public static boolean uploadLogFile(String targetName) {
        ProcessResult result = uploadLog(targetName);
        // Success needs both a result and its success flag.
        if (result != null && result.success) {
            BaseLog.d(TAG, "uploadLog successfully:" + targetName);
            return true;
        } else {
            BaseLog.d(TAG, "uploadLog failed:" + targetName);
            return false;
        }
    }

    public static void writeFileOfDumpAndLog(String fileName) {
        try {
            // true opens the file in append mode, so repeated calls add further dumps and sessions
            // to the same file, each dump written before its session.
            PrintWriter pw = new PrintWriter(new FileWriter(fileName, true));
            saveDumpFile(pw);
            saveLogFile(pw);
            pw.flush();
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private static String getNamedFile(String localFileName) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String dateInfo = formatter.format(new Date());

        return dateInfo + "_" + localFileName;
    }


    private static void saveLogFile(PrintWriter pw) {
        String log = LogHelper.getAllLogSession();
        pw.write(log);
    }


    private static void saveDumpFile(PrintWriter pw) {
        DumpCenter.dumpToFile(pw);
    }

    public static String getFileName() {
        return filename;
    }


    /**
     * Uploads the IM log of an account in the background, named after the account and the
     * time; the callback hears the name, or the failure.
     */
    public static void wxLogUploadIMLog(String userId, boolean force, com.alibaba.wxlib.util.IWxCallback callback,
                                        int filesSize) {
        wxLogUploadIMLog(userId, "", force, callback, filesSize);
    }

    public static void wxLogUploadIMLog(final String userId, final String appKey, boolean force,
                                        final com.alibaba.wxlib.util.IWxCallback callback, int filesSize) {
        // The upload and the callback both run on this new thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For userId u1 and the empty appKey of the shorter overload, this gives im_u1__
                // plus a 14-digit timestamp, which uploadLog turns into that name plus .zip in the
                // cache directory.
                String name = "im_" + userId + "_" + appKey + "_"
                        + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                boolean ok = uploadLogFile(name);
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess(name);
                    } else {
                        callback.onError(0, "upload failed");
                    }
                }
            }
        }, "im-log-upload").start();
    }
}

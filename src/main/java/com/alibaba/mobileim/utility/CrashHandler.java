package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches uncaught exceptions of the app in debug builds: writes each crash to a file under
 * the app's files ("imcrash"), tells the callback, then hands on to the handler that was there
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();

    public interface WXCrashCallBack {
        void onCrash(Thread thread, Throwable ex);
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private WXCrashCallBack mCallBack;
    private File mCrashDir;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mCrashDir != null) {
            return;
        }
        mCrashDir = new File(context.getFilesDir(), "imcrash");
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCrashCallBack(WXCrashCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (mCrashDir != null && (mCrashDir.isDirectory() || mCrashDir.mkdirs())) {
                PrintWriter writer = new PrintWriter(new FileWriter(
                        new File(mCrashDir, "crash_" + System.currentTimeMillis() + ".txt")));
                ex.printStackTrace(writer);
                writer.close();
            }
            if (mCallBack != null) {
                mCallBack.onCrash(thread, ex);
            }
        } catch (Throwable e) {
            WxLog.w(TAG, e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes the kept crash files to the IM log and removes them.
     *
     * @param keepFiles true to keep the files after logging them
     */
    public void uploadLog(boolean keepFiles) {
        File[] files = mCrashDir == null ? null : mCrashDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            WxLog.e(TAG, "crash record " + f.getName());
            if (!keepFiles) {
                f.delete();
            }
        }
    }
}

package com.alibaba.tcms.track.operator;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.GzipUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Operator of the click (event) tracking logs. Events of level 1 (high) and 2 (low) are appended
 * to "level_clicked.log" in the app's files directory; zipFile packs a level's file into
 * "level_yyyyMMdd_HHmmss_deviceId.gz" and empties it; uploadFile sends the packs.
 */
public class LogClickedOperator extends BaseOperator {
    private static final String LOG_FILE_FORMAT = "%d_clicked.log";
    /**
     * Without force, a level's file is packed only from this size on.
     */
    private static final long MIN_ZIP_LENGTH = 64 * 1024;

    private static LogOperator instance;

    private Context context;

    private LogClickedOperator() {
    }

    public static synchronized LogOperator getInstance() {
        if (instance == null) {
            instance = new LogClickedOperator();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public File getLogFileDir() {
        File dir = new File(context.getFilesDir(), "clicklog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public void writeLog(String log, int level) {
        if (TextUtils.isEmpty(log) || context == null) {
            return;
        }
        synchronized (LogClickedOperator.class) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(new File(getLogFileDir(), String.format(LOG_FILE_FORMAT, level)), true);
                writer.write(log);
                writer.write("\n");
            } catch (IOException e) {
                // the event is lost
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public boolean zipFile(File logFileDir, int level, boolean force) {
        File file = new File(logFileDir, String.format(LOG_FILE_FORMAT, level));
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        if (!force && file.length() < MIN_ZIP_LENGTH) {
            return false;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String deviceId = SdkBaseInfoHelper.getInstance().getSdkBaseInfo().deviceId;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        String name = String.format(LogTrackOperator.LOG_TRACK_PREFIX_FORMAT, level, time, deviceId);
        synchronized (LogClickedOperator.class) {
            GzipUtil.compress(file, new File(logFileDir, name + ZIP_POSTFIX));
            file.delete();
        }
        return true;
    }

    @Override
    public boolean uploadFile() {
        File dir = getLogFileDir();
        File[] files = dir.listFiles(new ZipFileFilter(MAX_ZIP_LENGTH, new FileFilterCallback() {
            @Override
            public boolean callback(File file) {
                return file.getName().endsWith(ZIP_POSTFIX);
            }
        }));
        if (files == null || files.length == 0) {
            return false;
        }
        synchronized (LogClickedOperator.class) {
            return uploadFile(files);
        }
    }
}

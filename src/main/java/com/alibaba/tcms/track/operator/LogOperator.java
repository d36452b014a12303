/*
 * Contract for a log operator that writes log lines at a level, compresses a file and uploads
 * stored files, together with constants for the three levels and their matching function names.
 */
package com.alibaba.tcms.track.operator;

import android.content.Context;

import java.io.File;

public interface LogOperator {
    /**
     * Levels 1 and 2 match the event types that the event trackers pass for normal and low-level
     * events.
     */
    public static final int CLICK_HIGH_LEVEL = 1;
    public static final int CLICK_LOW_LEVEL = 2;
    public static final String F_CLICK_HIGH_LEVEL = "getHighTrack";
    public static final String F_CLICK_LOW_LEVEL = "getLowTrack";
    public static final String F_LOG_TRACK = "getLog";
    public static final int LOG_TRACK = 3;
    /**
     * Equals 2 × 1024 × 1024 bytes.
     */
    public static final long MAX_ZIP_LENGTH = 2097152;

    File getLogFileDir();

    void init(Context context);

    boolean uploadFile();

    void writeLog(String log, int level);

    boolean zipFile(File file, int level, boolean force);
}

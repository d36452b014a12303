package com.alibaba.wxlib.config;

import android.os.Environment;

import java.io.File;

/**
 * Storage locations of the base library.
 */
public class StorageConstant {
    private static final String DEBUG_DIR = "ALIPUSH_CACHE";

    /**
     * Directory on external storage that holds debug logcat files and cached push icons, ending
     * with a separator (its "logcat" sub-folder is what PushLog writes).
     */
    public static String getDebugLogcatPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DEBUG_DIR
                + File.separator;
    }
}

package com.alibaba.tcms.track;

import java.io.File;

/**
 * File helpers of the tracking logs.
 */
public class FileUtils {
    /**
     * Deletes a file, or a folder with its content. Returns whether it is gone.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}

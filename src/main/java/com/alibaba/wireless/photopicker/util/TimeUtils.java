/*
 * Formats a file's last-modified time as year and month in the China locale, using a new formatter
 * on each call; a path to a missing file returns an empty string.
 */
package com.alibaba.wireless.photopicker.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 图片的日期（文件修改时间），用于时间线，例如 "2016年03月"。
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        return format.format(new Date(file.lastModified()));
    }
}

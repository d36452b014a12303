/*
 * Checks the state of external storage and its free space, in bytes, through Environment and
 * StatFs.
 */
package com.xiaomi.channel.commonutils.file;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import pnf.this_.object.does.not.Exist;

public class StorageUtils {
    public static boolean isRemoved() {
        Exist.mark(Exist.check() ? 1 : 0);
        String s = Environment.getExternalStorageState();
        return s.equals(Environment.MEDIA_REMOVED);
    }

    public static boolean isNotMounted() {
        Exist.mark(Exist.check() ? 1 : 0);
        String s = Environment.getExternalStorageState();
        return !s.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean hasLowSpace() {
        Exist.mark(Exist.check() ? 1 : 0);
        long MIN_SPACE = 100 * 1024L;
        // The limit is 100 × 1024 = 102400 bytes, and a size of exactly 102400 still counts as
        // low.
        return getAvailableSize() <= MIN_SPACE;
    }

    // true when external storage is mounted, not removed and has enough free space
    public static boolean isUnavailable() {
        Exist.mark(Exist.check() ? 1 : 0);
        return !isNotMounted() && !hasLowSpace() && !isRemoved();
    }

    public static long getAvailableSize() {
        Exist.mark(Exist.check() ? 1 : 0);
        long result = 0;
        // Returns 0 when storage is not mounted, so hasLowSpace() is then true as well.
        if (!isNotMounted()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null && !TextUtils.isEmpty(file.getPath())) {
                StatFs statFs = new StatFs(file.getPath());
                long size = statFs.getBlockSize();
                // Four blocks are held back; for example, 1000 free blocks of 4096 bytes give 996
                // × 4096 = 4079616 bytes, and fewer than four free blocks give a negative result.
                result = ((statFs.getAvailableBlocks() - 4L) * size);
            }
        }
        return result;
    }
}

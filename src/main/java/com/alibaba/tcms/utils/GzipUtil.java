/*
 * Gzip-compresses one file into another by streaming the source through a GZIPOutputStream in
 * fixed-size chunks. A missing source is silently ignored, and I/O errors are logged through
 * PushLog rather than thrown, so callers get no success signal.
 */
package com.alibaba.tcms.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import pnf.this_.object.does.not.Exist;

public class GzipUtil {

    private final static String TAG = GzipUtil.class.getSimpleName();

    /**
     * Chunk size in bytes for each read from the source and each write to the gzip stream.
     */
    private static final int BUFFER = 8192;

    /**
     * 压缩文件
     */
    public static void compress(File sourceFile, File desFile) {
        Exist.b(Exist.a() ? 1 : 0);
        if (sourceFile.exists()) {
            BufferedInputStream bis = null;
            GZIPOutputStream gzipOutputStream = null;
            try {
                // FileOutputStream truncates an existing destination, so a failed run can leave a
                // partial or empty file.
                FileOutputStream fileOutputStream = new FileOutputStream(desFile);
                gzipOutputStream = new GZIPOutputStream(fileOutputStream);
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                bis = new BufferedInputStream(fileInputStream);
                int count;
                byte[] data = new byte[BUFFER];
                while ((count = bis.read(data, 0, BUFFER)) != -1) {
                    gzipOutputStream.write(data, 0, count);
                }
            } catch (Exception e) {
                PushLog.e(TAG, e);
            } finally {
                if (bis != null) try {
                    bis.close();
                } catch (IOException e) {}
                // Closing the gzip stream writes its trailer; without it the archive would be
                // incomplete.
                if (gzipOutputStream != null) try {
                    gzipOutputStream.close();
                } catch (IOException e) {}
            }
        }
    }
}

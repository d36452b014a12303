package com.alibaba.wireless.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and stream helpers; texts are UTF-8.
 */
public class IOUtils {

    /** Reads the stream to its end and closes it. */
    public static String readFromInputStream(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            close(input);
        }
    }

    public static String readFromFile(File file) throws IOException {
        return readFromInputStream(new FileInputStream(file));
    }

    /** Replaces the file's content with data, creating its folder when needed. */
    public static void writeToFile(File file, String data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write((data == null ? "" : data).getBytes("UTF-8"));
        } finally {
            close(out);
        }
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Free and total space of the data partition, e.g. "1024MB/4096MB". */
    public static String getSpaceInfo() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long free = stat.getAvailableBytes() / (1024 * 1024);
            long total = stat.getTotalBytes() / (1024 * 1024);
            return free + "MB/" + total + "MB";
        } catch (Exception e) {
            return "";
        }
    }
}

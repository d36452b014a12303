package com.alibaba.wxlib.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * File helpers of the base library.
 */
public class WXFileTools {

    /**
     * The application's private files directory (no trailing separator).
     */
    public static String getAppPath(Context context) {
        if (context == null) {
            context = SysUtil.sApp;
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Writes data to dir/name, creating dir first. Returns false when it can't be written.
     */
    public static boolean writeFile(String dir, String name, byte[] data) {
        if (dir == null || name == null || data == null) {
            return false;
        }
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(d, name));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Serialises obj to the file whose path is dir + name (the same path readObject is given).
     */
    public static boolean writeObject(String dir, String name, Object obj) {
        if (dir == null || name == null) {
            return false;
        }
        File file = new File(dir + name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads an object that writeObject stored; null when the file is missing or unreadable.
     */
    public static Object readObject(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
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

    /**
     * A size in bytes as text in K or M, e.g. 1536 gives "1.50K".
     */
    public static String bytes2KOrM(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fK", bytes / 1024f);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}

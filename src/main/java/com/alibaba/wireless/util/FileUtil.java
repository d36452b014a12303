/*
 * Static helpers that read text or bytes from streams, files and app assets, write bytes or UTF-8
 * text to files, delete directory trees, and load, save or delete bitmaps under the app's private
 * files directory. The text and byte readers and writers funnel through readFromInputStream and
 * writeToFile, closing what they open in finally blocks through the close overloads. Those
 * overloads accept null and log close failures instead of rethrowing them. Failures surface
 * differently per method: the readers return null, writeToFile and read throw IOException, and the
 * bitmap helpers print or ignore them.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wireless.core.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtil {

    /**
     * Charset used to decode in readFromInputStream and to encode in writeToFile(File, String).
     */
    private static final String IO_ENCODING = "UTF-8";
    private static String TAG = FileUtil.class.getSimpleName();
    private static final int BUFFER_SIZE = 1024;

    /**
     * Decodes the whole stream as UTF-8 line by line and rewrites each line with println, so every
     * line break becomes the platform separator and a final one is added even when the input had
     * none: "a\r\nb" comes back as "a\nb\n" on Android. The given stream is closed before
     * returning, and an IOException is logged and yields null.
     */
    public static String readFromInputStream(InputStream in) {
        StringWriter strOut = new StringWriter();
        PrintWriter out = new PrintWriter(strOut);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, IO_ENCODING));
            String line = "";
            while ((line = reader.readLine()) != null) {
                out.println(line);
            }
            return strOut.toString();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            close(reader);
            close(in);
            close(out);
            close(strOut);
        }
    }

    /**
     * Returns null when the file cannot be opened; otherwise the result of readFromInputStream,
     * which also closes the stream it is handed.
     */
    public static String readFromFile(File file) {
        try {
            return readFromInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Creates the file if it is missing, then overwrites it from the start. It returns true once
     * the write has finished; any IOException, including one from createNewFile when the parent
     * directory does not exist, reaches the caller after the stream is closed.
     */
    public static boolean writeToFile(File file, byte[] bytes) throws IOException {
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } finally {
            close(fos);
        }
        return true;
    }

    /**
     * The text is encoded as UTF-8 before writing, and a null text throws NullPointerException.
     */
    public static boolean writeToFile(File file, String context) throws Exception {
        return writeToFile(file, context.getBytes(IO_ENCODING));
    }

    /**
     * Like the other three close overloads, this one can sit in a finally block without hiding the
     * outcome of the code before it.
     */
    public static void close(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void close(Writer writer) {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void close(Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete removes
     * only an empty directory. The result of each delete is not checked.
     */
    public static void removeDir(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                removeDir(f);
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * Allocates a buffer of in.available() bytes, fills it with one read call and returns the
     * whole buffer.
     */
    public static byte[] read(InputStream in) throws IOException {
        int size = in.available();
        byte[] bytes = new byte[size];
        in.read(bytes);
        return bytes;
    }

    /**
     * Opens the named asset through the application from AppUtil and returns its bytes as a
     * String. It returns null if opening or reading fails, and the stream is closed either way.
     */
    public static String readAsset(String fileName) {
        String content = null;
        InputStream in = null;
        try {
            in = AppUtil.getApplication().getAssets().open(fileName);
            byte[] bytes = read(in);
            content = new String(bytes);
        } catch (IOException e) {
            Log.e(TAG, "Read asset file failed!, fileName=" + fileName, e);
        } finally {
            close(in);
        }
        return content;
    }

    /**
     * 从files中读取图片
     */
    public static Bitmap readBitmapFromFile(Context context, String fileName) {
        // The name is resolved against the app's private files directory. A missing file, or any
        // exception while decoding, leaves the result null.
        File file = new File(context.getFilesDir(), fileName);
        Bitmap result = null;
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                result = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 保存图片到files中
     */
    public static void saveBitmapToFile(Context context, String fileName, Bitmap bitmap) {
        // An existing file of that name is overwritten. If the file cannot be created or opened,
        // the trace is printed and nothing is written.
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream fout = null;
        try {
            file.createNewFile();
            fout = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        try {
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     */
    public static boolean deleteBitmapFile(Context context, String fileName) {
        // A null name returns false. A name that does not exist or names a directory counts as
        // already deleted and returns true; otherwise the result of File.delete is returned.
        if (fileName == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return true;
    }
}

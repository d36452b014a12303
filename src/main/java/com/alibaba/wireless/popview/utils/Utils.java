/*
 * Static helpers shared by the pop-view code: null-safe comparison and weak-reference access,
 * window and view-tree queries for placing views (status bar height, immersive flags, content-view
 * membership, attachment), JSON-to-map conversion, whole-file string read and write, and
 * dp-to-pixel conversion. Most helpers catch failures and return a neutral value such as 0, false,
 * "" or null instead of throwing.
 */
package com.alibaba.wireless.popview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    private Utils(){}

    public static boolean equals(Object a, Object b) {
        // Two nulls count as equal; otherwise the first argument's equals decides, so a null first
        // argument with a non-null second one gives false.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Returns null both for a null reference holder and for a cleared referent.
     */
    public static <T> T getObjectFromWeak(WeakReference<T> weakReference) {
        T object = null;
        if (weakReference != null) {
            object = weakReference.get();
        }
        return object;
    }

    public static int getStatusBarHeight(Resources resources) {
        int StatusBarHeight;

        try {
            // Looks up the framework's status_bar_height dimension by name; a missing resource or
            // any exception gives 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                StatusBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                StatusBarHeight = 0;
            }
        } catch (Throwable t) {
            StatusBarHeight = 0;
        }
        return StatusBarHeight;
    }

    public static boolean isActivityImmersive(Activity activity) {
        if (null == activity) {
            return false;
        }

        boolean result = false;
        // 4.1以上
        try {
            // Below API 16 this check is skipped and the result stays false; an exception from the
            // window lookup also leaves it false.
            if (Build.VERSION.SDK_INT >= 16) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // Either flag counts as immersive: layout under the status bar, or layout under a
                // hidden navigation bar.
                result = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        || (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    public static View getTopView(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        return window.getDecorView();
    }

    /**
     * Walks up the parents, not the view itself, until one has the android.R.id.content id; the
     * walk stops with false at the first parent that is not a View, such as a null parent or the
     * window root. The view must not be null.
     */
    public static boolean isInActivityContentView(View view) {
        do {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof View) {
                View parentView = (View) viewParent;
                if (android.R.id.content == parentView.getId()) {
                    return true;
                }
                view = parentView;
            } else {
                break;
            }
        } while (true);
        return false;
    }

    public static boolean isAttachedToWindow(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // A non-zero screen position counts as attached even before isAttachedToWindow is
            // consulted. Below API 19 every view is treated as attached.
            return location[0] != 0 || location[1] != 0 || view.isAttachedToWindow();
        }
        return true;
    }

    /**
     * Values are read with getString, so nested objects and numbers become their string form. Any
     * exception, such as one from malformed input, returns null rather than an empty map.
     */
    public static Map<String, String> getMapForJson(String jsonStr){
        try {

            JSONObject jsonObject = JSON.parseObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keySet().iterator();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" for an empty path, a missing file or a read failure, so callers never receive
     * null.
     */
    public static String getStringFromFile(String filePath) {
        String result;
        boolean getResult ;
        if (!TextUtils.isEmpty(filePath)) {
            result = "";
            File inputFile = new File(filePath);
            getResult = true;
            if (!inputFile.exists()) {
                getResult = false;
            }
            if (getResult) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(inputFile);
                    // The buffer is sized from available() and filled by a single read, and the
                    // bytes are decoded with the platform default charset.
                    byte[] buffer = new byte[fileInputStream.available()];
                    fileInputStream.read(buffer);
                    // Closed early here; the second close in finally is harmless because ioClose
                    // swallows errors.
                    Utils.ioClose(fileInputStream);
                    result = new String(buffer);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    Utils.ioClose(fileInputStream);
                }
            }
            return result;
        } else {
            return "";
        }
    }

    /**
     * Does nothing when the path or the text is empty. Otherwise it creates missing parent
     * directories, replaces any existing file at the path, and prints and swallows any error.
     */
    public static void saveStringToFile(String filePath, String text) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(text)) {

            File outputFile = null;
            BufferedWriter writer = null;
            try {
                outputFile = new File(filePath);
                // A directory at the target path is deleted first; File.delete only succeeds on an
                // empty directory.
                if (outputFile.exists() && outputFile.isDirectory()) {
                    outputFile.delete();
                }
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs();
                }
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile.createNewFile();

                writer = new BufferedWriter(new FileWriter(outputFile));
                writer.write(text);
                writer.flush();
                writer.close();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                Utils.ioClose(writer);
            }
        }
    }

    /**
     * The argument is treated as a dp value and scaled by the display density, rounding half up: 3
     * at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
     */
    public static int dip2px(Context context, int px) {
        int dip = (int) (px * context.getResources().getDisplayMetrics().density + 0.5F);
        return dip;
    }

    /**
     * Accepts null and ignores any failure from close, so it can be called more than once on the
     * same stream.
     */
    public static void ioClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Maps null to ""; any other string, including an empty one, is returned unchanged.
     */
    public static String getStringWithDefault(String text){
        return text == null ? "" : text;
    }

}

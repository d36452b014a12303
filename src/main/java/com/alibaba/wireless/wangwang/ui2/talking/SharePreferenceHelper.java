/*
 * Stores chat settings in Android SharedPreferences, by default in the private file ww_share_data.
 * putValueWithKey and getValueWithKey pick the typed accessor from the runtime class of the value
 * or of the default, so a value must be read back with a default of the same type. setObject and
 * getObject, and the variants that take a file name, store any Serializable object as Base64 text
 * of its Java serial form and turn it back the same way.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Chat settings kept in preferences: plain values (typed by the default given), and serializable objects
 * (stored as Base64 of their serial form).
 */
public class SharePreferenceHelper {

    public static final String FILE_NAME = "ww_share_data";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer, Long and Float go to the matching typed put. Anything else is stored as
     * its toString; for example, the Double 1.5 is saved as the string "1.5" and must be read back
     * with a String default.
     */
    public static void putValueWithKey(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, FILE_NAME).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after already sees the new value.
        editor.apply();
    }

    /**
     * The default's type decides the read. Asking with the Integer 0 for a key stored as a Boolean
     * makes SharedPreferences throw a ClassCastException.
     */
    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, FILE_NAME);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // With a null default, the stored string or null comes back.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setObject(Context context, String key, Object object) {
        write(prefs(context, FILE_NAME), key, object);
    }

    public static Object getObject(Context context, String key) {
        return read(prefs(context, FILE_NAME), key);
    }

    /**
     * Uses the application from AppUtil instead of a caller's context, so it can be called where
     * no context is at hand.
     */
    public static void setObjectWithFileName(String fileName, String key, Object object) {
        write(prefs(AppUtil.getApplication(), fileName), key, object);
    }

    public static Object getObjectWithFileName(String fileName, String key) {
        return read(prefs(AppUtil.getApplication(), fileName), key);
    }

    /**
     * A null object removes the key, so a later read of it returns null.
     */
    private static void write(SharedPreferences sp, String key, Object object) {
        if (object == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // A non-Serializable object fails this cast, and a serializable one with
            // non-serializable fields fails while writing. Both cases land in the catch below, and
            // the value already stored is kept.
            oos.writeObject((Serializable) object);
            // Closing flushes the stream's buffered bytes into bos before they are taken.
            oos.close();
            // Base64.DEFAULT inserts line breaks, and read decodes with the same flag.
            sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an absent key, for text that is not valid Base64, or for bytes that no
     * longer deserialize, such as after the stored class changed incompatibly.
     */
    private static Object read(SharedPreferences sp, String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return ois.readObject();
            } finally {
                // Closes the stream whether readObject returns or throws.
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Stores and reads typed values (string, int, long, float) in one of two places: a private
 * SharedPreferences file or a properties file named ".tcms.jpg" in the public Pictures directory.
 * Reads and writes use the external file when SysUtil's share channel domain is 2, or when a
 * "public" variant is called, and otherwise use preferences. A read that returns null from the
 * file, or a write that fails there, falls back to preferences. After a failed external write, the
 * domain is switched to 3, so later calls use preferences only. Both file paths reuse one static
 * Properties object, reloading it from the file on each call.
 */
package com.alibaba.wxlib.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.Properties;

/**
 * 持久化管理者
 */
public class PersistManager{
    /**
     * log tag
     */
    private static final String TAG = "PersistManager";// $NON-NLS-1$

    /**
     * Eagerly built single instance; the private constructor keeps callers on getInstance.
     */
    private static final PersistManager instance = new PersistManager();
    /**
     * Shared by the external read and write paths; created lazily and reset to null after a failed
     * load in the read path.
     */
    private static Properties properties = null;

    private PersistManager() {
    }

    /**
     * 获取单例对象
     */
    public static PersistManager getInstance() {
        return instance;
    }

    public Long getLong(Context context, String key, long dftValue) {
        // The cast relies on the long type code yielding a Long from either store; a null result
        // is replaced by the default.
        Long ret = (Long) this.getObject(context, PersistManager.LONG_TYPE, key, dftValue);
        if (ret == null) {
            return dftValue;
        }
        return ret;
    }

    public String getString(Context context, String key, String dftValue) {
        String ret = dftValue;
        Object value = this.getObject(context, PersistManager.STRING_TYPE, key, dftValue);
        if (value != null) {
            ret = (String) value;
        }
        return ret;
    }
    
    /**
     * Always tries the external file first, whatever the channel domain, and reads preferences
     * only when the file gives null.
     */
    public String getPublicString(Context context, String key, String dftValue) {
        String ret = dftValue;
        Object value = this.getObject(context, PersistManager.STRING_TYPE, key, dftValue, true);
        if (value != null) {
            ret = (String) value;
        }
        return ret;
    }

    public int getInteger(Context context, String key, int dftValue) {
        int ret = dftValue;
        Object value = this.getObject(context, PersistManager.INTEGER_TYPE, key, dftValue);
        if (value != null) {
            ret = (Integer) value;
        }
        return ret;
    }

    public Float getFloat(Context context, String key, Float dftValue) {
        Float ret = dftValue;
        Object value = this.getObject(context, PersistManager.FLOAT_TYPE, key, dftValue);
        if (value != null) {
            ret = (Float) value;
        }
        return ret;
    }

    /**
     * Each default is cast to the box type of its type code, so a mismatched default throws
     * ClassCastException. A missing key returns the default, which for strings may be null. An
     * unrecognised type code returns null.
     */
    private Object getObjectFromSP(Context context, int type, String key, Object dftValue) {
        SharedPreferences prefs = context.getSharedPreferences(PersistManager.TCMS_SETTING_SP_NAME, Context.MODE_PRIVATE);
        Object value = null;
        if (type == PersistManager.STRING_TYPE) {
            value = prefs.getString(key, (String) dftValue);
        } else if (type == PersistManager.INTEGER_TYPE) {
            value = prefs.getInt(key, (Integer) dftValue);
        } else if (type == PersistManager.LONG_TYPE) {
            value = prefs.getLong(key, (Long) dftValue);
        } else if (type == PersistManager.FLOAT_TYPE) {
            value = prefs.getFloat(key, (Float) dftValue);
        }
        return value;
    }

    /**
     * Reads the global system settings table; a missing numeric key raises
     * SettingNotFoundException, which is swallowed so null is returned, while a missing string
     * comes back null directly.
     */
    @SuppressWarnings("unused")
	private Object getObjectFromSetting(Context context, int type, String key) {
        Object value = null;

        try {
            if (type == PersistManager.STRING_TYPE) {
                value = Settings.System.getString(context.getContentResolver(), key);
            } else if (type == PersistManager.INTEGER_TYPE) {
                value = Settings.System.getInt(context.getContentResolver(), key);
            } else if (type == PersistManager.LONG_TYPE) {
                value = Settings.System.getLong(context.getContentResolver(), key);
            } else if (type == PersistManager.FLOAT_TYPE) {
                value = Settings.System.getFloat(context.getContentResolver(), key);
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return value;
    }

    /**
     * Returns null when the file is absent, loading or closing fails, or the key is missing. For
     * example, a file holding count=5 gives Integer 5 for key count, but for key other
     * parseInt(null) throws, the Throwable catch returns null and the caller falls back to
     * preferences.
     */
    private Object getObjectFromExternalStorage(Context context, int type, String key, Object dftValue) {
        try {
            File extFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File keyFile = new File(extFile, ".tcms.jpg");
            // mkdir creates only the last directory level and its result is not checked; a missing
            // directory just leads to the exists check failing.
            extFile.mkdir();
            if (!keyFile.exists()) {
                return null;
            }
            if (properties == null){
                properties = new Properties();
            }
            FileInputStream inputFile = null;
            try {
                inputFile = new FileInputStream(keyFile);
                // load adds entries to the existing object without clearing it, so keys read in
                // earlier calls stay in memory.
                properties.load(inputFile);
                if(SysUtil.isDebug()) {
                    BaseLog.v(PersistManager.TAG, "get, list properties.");
                    for(Map.Entry<Object, Object> entry : properties.entrySet()){
                        BaseLog.v(PersistManager.TAG, "key:" + entry.getKey() + " value:" + entry.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Dropping the object makes the next call start from an empty Properties.
                properties = null;
                return null;
            } finally {
                if(inputFile != null) {
                    try {
                        inputFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A return inside finally replaces any value already being returned, so a
                        // close failure yields null even after a good load.
                        return null;
                    }
                }
            }
            if(type == PersistManager.STRING_TYPE) {
                // A string key missing from the file gives null here, which sends the caller on to
                // preferences.
                return properties.getProperty(key);
            } else if (type == PersistManager.INTEGER_TYPE) {
                return Integer.parseInt(properties.getProperty(key));
            } else if (type == PersistManager.LONG_TYPE) {
                return Long.parseLong(properties.getProperty(key));
            } else if (type == PersistManager.FLOAT_TYPE) {
                return Float.parseFloat(properties.getProperty(key));
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private Object getObject(Context context, int type, String key,
            Object dftValue) {
        // Picks the store from the shared channel domain at each call, so a switch to 3 by
        // putObject takes effect on the next read.
        boolean external = false;
        // 2: prefer external storage
        if(SysUtil.getShareChannelDomain() == 2) {
            external = true;
        }
        return this.getObject(context, type, key, dftValue, external);
    }

    private Object getObject(Context context, int type, String key,
            Object dftValue, boolean external) {
        Object value = null;
        if(external) {
            value = this.getObjectFromExternalStorage(context, type, key, dftValue);
        }
        // Preferences are read when the file path was skipped or produced null; with the default
        // as fallback they give null only for an unknown type code or a null string default.
        if(value == null || !external) {
            value = this.getObjectFromSP(context, type, key, dftValue);
        }
        return value;
    }

    public void putLong(Context context, String name, long value) {
        this.putObject(context, name, PersistManager.LONG_TYPE, value);
    }

    public void putString(Context context, String name, String value) {
        this.putObject(context, name, PersistManager.STRING_TYPE, value);
    }
    
    /**
     * Writes external-first like the domain-2 path but never changes the channel domain on
     * failure.
     */
    public void putPublicString(Context context, String name, String value) {
        this.putObject(context, name, PersistManager.STRING_TYPE, value, true);
    }

    public void putInt(Context context, String name, int value) {
        this.putObject(context, name, PersistManager.INTEGER_TYPE, value);
    }

    public void putFloat(Context context, String name, float value) {
        this.putObject(context, name, PersistManager.FLOAT_TYPE, value);
    }

    /**
     * Synchronized on the instance. Example: domain is 2, the file write fails and the preferences
     * commit succeeds, so ret is 3 and the domain becomes 3; it is also set to 3 when both writes
     * fail and ret is 0.
     */
    private synchronized void putObject(Context context, String name, int type, Object value) {
        int channel = SysUtil.getShareChannelDomain();
        boolean external = false;
        // 2: prefer external storage
        if(channel == 2){
            external = true;
        }
        int ret = this.putObject(context, name, type, value, external);
        // external write failed: fall back to shared preferences (3)
        if(external && ret != 2) {
            SysUtil.setShareChannelDomain(3);
        }
    }

    /**
     * @return 2 if saved to external storage, 3 if saved to shared preferences, 0 if not saved
     */
    private synchronized int putObject(Context context, String name, int type, Object value, boolean external) {
        int ret = 0;
        if (external){
            if(writeExternalStorage(context, name, type, value)){
                ret = 2;
            }
        }
        // Reached when the external write was skipped or failed; a successful external write
        // leaves preferences untouched, so the two stores can hold different values for one key.
        if ((ret != 2 && external) || !external){
            if(writeSp(context, name, type, value)){
                ret = 3;
            }
        }
        return ret;
    }

    private boolean writeSp(Context context, String name, int type, Object value) {
        // Boxes passed by the put methods (Integer from int, Float from float) match the casts
        // below; commit writes synchronously and reports success.
        SharedPreferences.Editor preferenceEditor = context.getSharedPreferences(TCMS_SETTING_SP_NAME, Context.MODE_PRIVATE).edit();
        if (type == PersistManager.STRING_TYPE) {
            preferenceEditor.putString(name, (String) value);
        } else if (type == PersistManager.INTEGER_TYPE) {
            preferenceEditor.putInt(name, (Integer) value);
        } else if (type == PersistManager.FLOAT_TYPE) {
            preferenceEditor.putFloat(name, (Float) value);
        } else if (type == PersistManager.LONG_TYPE) {
            preferenceEditor.putLong(name, (Long) value);
        }
        return preferenceEditor.commit();
    }

    /**
     * Merges the file's current entries into the shared Properties, sets the one key as text and
     * rewrites the whole file under a file lock. Returns false when the lock is unavailable or any
     * step throws.
     */
    private boolean writeExternalStorage(Context context, String name, int type, Object value) {
        try {
            File extFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File keyFile = new File(extFile, ".tcms.jpg");
            extFile.mkdir();
            if (properties == null){
                properties = new Properties();
            }
            FileInputStream inputFile = null;
            // a failed load (e.g. no file yet) still goes on to write
            try {
                inputFile = new FileInputStream(keyFile);
                properties.load(inputFile);
                if(SysUtil.isDebug()) {
                    BaseLog.v(PersistManager.TAG, "write, list properties.");
                    for(Map.Entry<Object, Object> entry : properties.entrySet()){
                        BaseLog.v(PersistManager.TAG, "key:" + entry.getKey() + " value:" + entry.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(inputFile != null) {
                    try {
                        inputFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(type == PersistManager.STRING_TYPE) {
                properties.setProperty(name, (String) value);
            } else if (type == PersistManager.INTEGER_TYPE) {
                // Numbers are stored as decimal text and parsed back by the read path's parse
                // calls, e.g. 5L becomes "5".
                properties.setProperty(name, String.valueOf(value));
            } else if (type == PersistManager.FLOAT_TYPE) {
                properties.setProperty(name, String.valueOf(value));
            } else if (type == PersistManager.LONG_TYPE) {
                properties.setProperty(name, String.valueOf(value));
            }

            FileOutputStream outputFile = null;
            try {
                // Opening the output stream truncates the file before the lock is tried, so only
                // the in-memory entries survive the rewrite.
                outputFile = new FileOutputStream(keyFile);
                // tryLock returns null when another process holds an overlapping lock; a lock
                // already held in this JVM throws OverlappingFileLockException, caught below as a
                // failed write.
                final FileLock tryLock = outputFile.getChannel().tryLock();
                if (tryLock != null) {
                    properties.store(outputFile, "");
                    tryLock.release();
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if(outputFile != null) {
                    try {
                        outputFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning from finally turns a close failure into false even after a
                        // successful store.
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }



    /**
     * From API 23, asks whether the app held in SysUtil.sApp may write system settings; earlier
     * versions always report true.
     */
    public static boolean isSettingWritable(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return Settings.System.canWrite(SysUtil.sApp);
        } else {
            return true;
        }
    }

    /**
     * Name of the private preferences file used by every read and write in both fallback paths.
     */
    private static final String TCMS_SETTING_SP_NAME = "tcms_setting_sp";

    /**
     * 基本数据类型
     */
    private static final int STRING_TYPE   = 0; // $NON-NLS-1$
    /**
     * These codes select the typed accessor in both stores; any other value makes reads return
     * null.
     */
    private static final int INTEGER_TYPE  = 1; // $NON-NLS-1$
    private static final int LONG_TYPE     = 2;// $NON-NLS-1$
    private static final int FLOAT_TYPE = 3;
}

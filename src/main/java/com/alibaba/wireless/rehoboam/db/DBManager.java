package com.alibaba.wireless.rehoboam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rehoboam runtime's database (rehoboam.db): table task_log holds what its tasks did
 * (task_id, action, success, time).
 */
public class DBManager {

    private static Helper helper;

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(AppUtil.getApplication());
        }
        return helper.getWritableDatabase();
    }

    /** Appends one row to task_log. */
    public static void logTask(long taskId, String action, boolean success) {
        try {
            ContentValues values = new ContentValues();
            values.put("task_id", taskId);
            values.put("action", action);
            values.put("success", success ? 1 : 0);
            values.put("time", System.currentTimeMillis());
            db().insert("task_log", null, values);
        } catch (RuntimeException e) {
            Log.e("DBManager", "task_log: " + e.getMessage());
        }
    }

    /**
     * The first row the query gives, each column as text (a null column as "null"); none for no
     * row. A query that fails gives its error as the one value.
     */
    public static List<String> queryFirstLine(String sql) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    result.add(String.valueOf(cursor.getString(i)));
                }
            }
        } catch (RuntimeException e) {
            result.add(String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "rehoboam.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE task_log (task_id INTEGER, action TEXT, success INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

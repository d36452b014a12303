package com.alibaba.wireless.microsupply.business.deliver.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The local table of logistics companies, reached through the app's provider: the server's list
 * grouped by letter, and a count of how often each company was chosen.
 */
public class LogisticsDao {
    private static final LogisticsDao sInstance = new LogisticsDao();

    public static LogisticsDao instance() {
        return sInstance;
    }

    private ContentResolver resolver() {
        return AppUtil.getApplication().getContentResolver();
    }

    private Uri uri() {
        return Uri.parse(DBProvider.DB_PROVIDER + "/" + LogisticsTableDefinition.TABLE_NAME);
    }

    /**
     * Stores the companies of one letter group; a company already stored (same code) gets the new
     * name and letter and keeps its count.
     */
    public void batchInsertLogistics(List<LogisticsModel> models, String letter) {
        if (models == null) {
            return;
        }
        for (LogisticsModel model : models) {
            ContentValues values = new ContentValues();
            values.put(LogisticsTableDefinition.COL_NAME, model.getCompanyName());
            values.put(LogisticsTableDefinition.COL_LETTER, letter);
            if (resolver().update(uri(), values, LogisticsTableDefinition.COL_NO + "=?",
                    new String[]{model.getCompanyNo()}) == 0) {
                values.put(LogisticsTableDefinition.COL_NO, model.getCompanyNo());
                resolver().insert(uri(), values);
            }
        }
    }

    /** All companies, by letter and then name. */
    public Cursor getAllLogisticsDataCursor() {
        return resolver().query(uri(), null, null, null,
                LogisticsTableDefinition.COL_LETTER + ", " + LogisticsTableDefinition.COL_NAME);
    }

    /** The companies whose name or code holds key. */
    public List<LogisticsModel> searchLogistics(String key) {
        String like = "%" + key + "%";
        Cursor cursor = resolver().query(uri(), null, LogisticsTableDefinition.COL_NAME + " like ? or "
                        + LogisticsTableDefinition.COL_NO + " like ?", new String[]{like, like},
                LogisticsTableDefinition.COL_LETTER + ", " + LogisticsTableDefinition.COL_NAME);
        return readAndClose(cursor);
    }

    /** The companies chosen before, the most chosen first. */
    public List<LogisticsModel> getSearchHistory() {
        Cursor cursor = resolver().query(uri(), null, LogisticsTableDefinition.COL_SEARCH_COUNT + ">?",
                new String[]{"0"}, LogisticsTableDefinition.COL_SEARCH_COUNT + " desc");
        return readAndClose(cursor);
    }

    /** Counts one more choice of the company. */
    public void updateSearchCount(LogisticsModel model) {
        Cursor cursor = resolver().query(uri(), null, LogisticsTableDefinition.COL_NO + "=?",
                new String[]{model.getCompanyNo()}, null);
        List<LogisticsModel> stored = readAndClose(cursor);
        if (stored.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(LogisticsTableDefinition.COL_SEARCH_COUNT, stored.get(0).getSearchCount() + 1);
        resolver().update(uri(), values, LogisticsTableDefinition.COL_NO + "=?", new String[]{model.getCompanyNo()});
    }

    /** The rows of the cursor as models; the cursor is left open and moved past its last row. */
    public List<LogisticsModel> transferModelList(Cursor cursor) {
        List<LogisticsModel> models = new ArrayList<LogisticsModel>();
        if (cursor == null || !cursor.moveToFirst()) {
            return models;
        }
        do {
            LogisticsModel model = new LogisticsModel();
            model.setCompanyNo(cursor.getString(cursor.getColumnIndex(LogisticsTableDefinition.COL_NO)));
            model.setCompanyName(cursor.getString(cursor.getColumnIndex(LogisticsTableDefinition.COL_NAME)));
            model.setLetter(cursor.getString(cursor.getColumnIndex(LogisticsTableDefinition.COL_LETTER)));
            model.setSearchCount(cursor.getInt(cursor.getColumnIndex(LogisticsTableDefinition.COL_SEARCH_COUNT)));
            models.add(model);
        } while (cursor.moveToNext());
        return models;
    }

    private List<LogisticsModel> readAndClose(Cursor cursor) {
        List<LogisticsModel> models = transferModelList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return models;
    }
}

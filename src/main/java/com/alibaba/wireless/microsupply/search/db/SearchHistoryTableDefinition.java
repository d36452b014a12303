/*
 * Defines the search history table and hands it out as one lazily created instance through a
 * holder class. onCreate uses create if not exists, so running it on a database that already has
 * the table changes nothing. search_time is unique, so each stored row needs a distinct timestamp.
 */
package com.alibaba.wireless.microsupply.search.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.wireless.db.TableDefinition;

public class SearchHistoryTableDefinition extends TableDefinition {
    public static final String TABLE_NAME = "ali_search_history";
    private static final String TABLE_SQL = "create table if not exists " + TABLE_NAME +
            " (userId text not null, search_key text not null, search_time text not null unique);";
    public static final String COL_USER = "userId";
    public static final String COL_KEY = "search_key";
    public static final String COL_TIME = "search_time";

    private SearchHistoryTableDefinition() {
        mTableName = TABLE_NAME;
    }

    private static class InstanceHolder {
        private static SearchHistoryTableDefinition INSTANCE = new SearchHistoryTableDefinition();
    }

    public static SearchHistoryTableDefinition getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("SearchHistoryTable", "ali_search_history");
        sqLiteDatabase.execSQL(TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}

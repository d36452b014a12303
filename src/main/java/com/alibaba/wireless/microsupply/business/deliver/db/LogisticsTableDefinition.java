/*
 * Holds the table's name, its column names and one create statement shared by LogisticsDao and the
 * provider. A single instance is built lazily through a holder class. onCreate and onUpgrade both
 * run the same create-if-not-exists statement, so an upgrade leaves an existing table and its rows
 * unchanged.
 */
package com.alibaba.wireless.microsupply.business.deliver.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

/**
 * The logistics companies. The provider answers every column in this order, and the picker's
 * alphabet index reads the group letter as column 4.
 */
public class LogisticsTableDefinition extends TableDefinition {
    public static final String TABLE_NAME = "ali_logistics_company";
    public static final String COL_ID = "_id";
    public static final String COL_NO = "company_no";
    public static final String COL_NAME = "company_name";
    public static final String COL_SEARCH_COUNT = "search_count";
    public static final String COL_LETTER = "letter";
    /**
     * The columns are _id (0), company_no (1), company_name (2), search_count (3) and letter (4).
     * company_no is unique and not null, which LogisticsDao's update-then-insert relies on.
     * search_count defaults to 0, so a new company stays out of the history query, which needs a
     * count above 0.
     */
    private static final String TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" + COL_ID
            + " integer primary key autoincrement, " + COL_NO + " text not null unique, " + COL_NAME + " text, "
            + COL_SEARCH_COUNT + " integer not null default 0, " + COL_LETTER + " text);";

    private LogisticsTableDefinition() {
        mTableName = TABLE_NAME;
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        private static LogisticsTableDefinition INSTANCE = new LogisticsTableDefinition();
    }

    public static LogisticsTableDefinition getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The version numbers are not used; because of "if not exists" an existing table is kept
        // as it is.
        sqLiteDatabase.execSQL(TABLE_SQL);
    }
}

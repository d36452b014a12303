/*
 * Declares the position table and two DAO descriptions of it. The directory DAO creates the table
 * and reports a MIME type for a set of rows. The id DAO reports a single-item type and creates
 * nothing. The id DAO inherits the table name, content URI and SQL from the directory DAO, so both
 * resolve to the same table.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;

public class PositionConstract implements ProviderConstract {

    public final static class WQPosition implements WXBaseColumns {
        public static final String TABLE_NAME = "position";
        /**
         * Resolves to the provider authority URI with "position" appended as a path segment.
         */
        public final static Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, WQPosition.TABLE_NAME);
    }

    public static class WXPositionIdDao extends WXPositionDao {

        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            // Gives "vnd.android.cursor.item/position".
            return CONTENT_ITEM_TYPE + WQPosition.TABLE_NAME;
        }

        /**
         * Does nothing here, so only WXPositionDao creates the table.
         */
        @Override
        public void createTable(SQLiteDatabase db) {
            /*
             * do nothing
             */
        }
    }

    public static class WXPositionDao implements ConstractDao {
        /**
         * IF NOT EXISTS lets createTable run again on an existing database without error.
         */
        private final static String DATABASE_POSITION = "CREATE TABLE IF NOT EXISTS " + WQPosition.TABLE_NAME + " (" + WQPosition._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, path VARCHAR, file_id varchar, position INTEGER, block_order INTEGER, gmt_create date, gmt_modified data)";

        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getType() {
            // Gives "vnd.android.cursor.dir/position".
            return CONTENT_TYPE + WQPosition.TABLE_NAME;
        }

        @Override
        public Uri getContentUri() {
            return WQPosition.CONTENT_URI;
        }

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(DATABASE_POSITION);
        }

        @Override
        public String getDBSQL() {
            return DATABASE_POSITION;
        }

        @Override
        public String getTableName() {
            return WQPosition.TABLE_NAME;
        }
    }
}

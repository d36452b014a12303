/*
 * Defines what each table description gives the provider: its MIME type, whether it addresses a
 * single row, its creation SQL, its table name and its content URI.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 协议管理
 *
 */
public interface ProviderConstract {

    /**
     * Prefixes joined with a table name to build MIME types: "dir" for sets of rows and "item" for
     * a single row.
     */
    public final static String CONTENT_TYPE = "vnd.android.cursor.dir/";
    public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/";

    public static interface ConstractDao {
        /**
         * 得到类型
         */
        public String getType();

        /**
         * 是否是id类型
         */
        public boolean isIDDao();

        /**
         * 创建表
         */
        public void createTable(SQLiteDatabase db);

        /**
         * 得到创建表的SQL语句
         */
        public String getDBSQL();

        /**
         * 得到表名
         */
        public String getTableName();

        /**
         * 得到Uri
         */
        public Uri getContentUri();
    }

    public static interface WXBaseColumns extends BaseColumns {
        public static final String SQL_REPLACE = "_sqlReplace";
    }
}

/*
 * Describes the channel definition table: its name, its create and drop SQL, its column names and
 * the fixed column indexes that readers rely on. A single eager instance hands this definition to
 * the shared table framework, which passes the database to onCreate and onUpgrade.
 */
package com.alibaba.wireless.msg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class ChannelDefineTableDefinition extends TableDefinition {

    private static final ChannelDefineTableDefinition INSTANCE = new ChannelDefineTableDefinition();


    /**
     * Sets the inherited table name so the base definition knows which table it manages.
     */
    private ChannelDefineTableDefinition() {
        mTableName = ChannelDefineDB.TABLE_NAME;
    }

    public static ChannelDefineTableDefinition getInstance() {
        return INSTANCE;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE);
    }

    /**
     * Runs the same "if not exists" statement, so an upgrade only creates a missing table and
     * leaves an existing one and its columns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升版本时处理
        db.execSQL(ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE);
    }

    public class ChannelDefineDB {
        public final static String TABLE_NAME = "ali_mobile_sysmsg_channel_define";
        /**
         * The order of columns here fixes the positions read through the ChannelDefineCols
         * indexes: _id first, extra last.
         */
        public final static String CREATE_TB_CHANNEL_DEFINE = "create table if not exists " + TABLE_NAME + " (" +
                ChannelDefineCols._ID + " integer primary key autoincrement, " +
                ChannelDefineCols.COL_ID + " text not null, " +
                ChannelDefineCols.COL_NAME + " text, " +
                ChannelDefineCols.COL_DESCRIPTION + " text, " +
                ChannelDefineCols.COL_CHANNEL_ICON + " text, " +
                ChannelDefineCols.COL_NOTIFYTYPE + " text, " +
                ChannelDefineCols.COL_STORETYPE + " text, " +
                ChannelDefineCols.COL_EXTRA + " text);";

        /**
         * IF EXISTS makes this a no-op when the table is absent.
         */
        public final static String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + TABLE_NAME;

        public final class ChannelDefineCols implements BaseColumns {
            /* 字段下标，顺序很重要，新增字段一定要加在后面 */
            public final static int I_ID = 0;
            /**
             * Each index equals the column's position in CREATE_TB_CHANNEL_DEFINE, with _id from
             * BaseColumns at 0; COL_ID is 1 because it follows _id.
             */
            public final static int I_COL_ID = 1;
            public final static int I_COL_NAME = 2;
            public final static int I_COL_DESCRIPTION = 3;
            public final static int I_COL_CHANNEL_ICON = 4;
            public final static int I_COL_NOTIFYTYPE = 5;
            public final static int I_COL_STORETYPE = 6;
            public final static int I_COL_EXTRA = 7;

            public final static String COL_ID = "channelDefineId";
            public final static String COL_NAME = "channelDefineName";
            public final static String COL_DESCRIPTION = "description";
            public final static String COL_CHANNEL_ICON = "channelIconUrl";
            public final static String COL_NOTIFYTYPE = "notifyType";
            public final static String COL_STORETYPE = "storeType";
            public final static String COL_EXTRA = "extra";
        }

    }

}

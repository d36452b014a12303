/*
 * Describes the system message table: its name, its create and drop SQL, its status values, its
 * column names and the fixed column indexes that readers depend on. A single eager instance is
 * handed to the shared table framework. Its onCreate and onUpgrade both run the create statement.
 */
package com.alibaba.wireless.msg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class MessageTableDefinition extends TableDefinition {

    private static final MessageTableDefinition INSTANCE = new MessageTableDefinition();


    /**
     * Sets the inherited table name so the base definition knows which table it manages.
     */
    private MessageTableDefinition() {
        mTableName = MessageDB.TABLE_NAME;
    }

    public static MessageTableDefinition getInstance() {
        return INSTANCE;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MessageDB.CREATE_TB_MESSAGE);
    }

    /**
     * Because the statement uses "if not exists", an upgrade only creates the table when it is
     * missing, and a column added to the statement never reaches an existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升版本时处理
        db.execSQL(MessageDB.CREATE_TB_MESSAGE);
    }

    public class MessageDB {
        public final static String TABLE_NAME = "ali_mobile_sysmsg_msg";
        /**
         * Columns appear in the order the MessageCols indexes assume, from _id through extra.
         * Message id, title, content and status are declared not null, so SQLite rejects rows
         * where any of them is null.
         */
        public final static String CREATE_TB_MESSAGE = "create table if not exists " + TABLE_NAME + " (" +
                MessageCols._ID + " integer primary key autoincrement, " +
                MessageCols.COL_CHANNEL_ID + " text, " +
                MessageCols.COL_MESSAGE_ID + " long not null, " +
                MessageCols.COL_TITLE + " text not null, " +
                MessageCols.COL_CONTENT + " text not null, " +
                MessageCols.COL_DETAIL_URL + " text, " +
                MessageCols.COL_EXPIRED + " long, " +
                MessageCols.COL_STATUS + " text not null, " +
                MessageCols.COL_NOTIFYICON_URL + " text, " +
                MessageCols.COL_TIME_MODIFIED + " long, " +
                MessageCols.COL_CLIENT_SHOWTIME + " long, " +
                MessageCols.COL_EXTRA + " text);";

        /**
         * IF EXISTS makes this a no-op when the table is absent.
         */
        public final static String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The two values kept in the not-null status column; updateMessageToReadStatus writes
         * STATUS_READ.
         */
        public final static String STATUS_READ = "read";
        public final static String STATUS_UNREAD = "unread";


        public final class MessageCols implements BaseColumns {
            /* 字段下标，顺序很重要，新增字段一定要加在后面 */
            public final static int I_ID = 0;
            /**
             * Each index equals the column's position in CREATE_TB_MESSAGE, with _id from
             * BaseColumns at 0; for example, status is the eighth column, so I_STATUS is 7.
             */
            public final static int I_CHANNEL_ID = 1;
            public final static int I_MESSAGE_ID = 2;
            public final static int I_TITLE = 3;
            public final static int I_CONTENT = 4;
            public final static int I_DETAIL_URL = 5;
            public final static int I_EXPIRED = 6;
            public final static int I_STATUS = 7;
            public final static int I_NOTIFYICON_URL = 8;
            public final static int I_TIME_MODIFIED = 9;
            public final static int I_CLIENT_SHOWTIME = 10;
            public final static int I_EXTRA = 11;

            public final static String COL_CHANNEL_ID = "channelId";
            public final static String COL_MESSAGE_ID = "messageId";
            public final static String COL_TITLE = "title";
            public final static String COL_CONTENT = "content";
            public final static String COL_DETAIL_URL = "detailUrl";
            public final static String COL_EXPIRED = "expired";
            public final static String COL_STATUS = "status";
            public final static String COL_NOTIFYICON_URL = "notifyIconUrl";
            public final static String COL_TIME_MODIFIED = "timeModified";
            public final static String COL_CLIENT_SHOWTIME = "clientShowTime";
            public final static String COL_EXTRA = "extra";

        }

    }
}

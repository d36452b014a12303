/*
 * Defines the schema of the channel message table and builds it through the TableDefinition hooks.
 * onCreate runs the create statement. onUpgrade either creates the table or adds the top column,
 * depending on the old version. The nested I_ constants give each column's position in creation
 * order, and the DAO reads cursors by these positions, so they must track the create statement.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.alibaba.wireless.db.TableDefinition;

public class AgooConversationTableDefinition extends
		TableDefinition {

	/**
	 * One eagerly built instance; the private constructor prevents creating any other.
	 */
	private static final AgooConversationTableDefinition INSTANCE = new AgooConversationTableDefinition();

	public static AgooConversationTableDefinition getInstance() {
		return INSTANCE;
	}

	private AgooConversationTableDefinition() {
		// Sets the base class's table name, which onUpgrade uses in its ALTER statement.
		mTableName = ChannelMessageDB.TABLE_NAME;
	}

	
	public class ChannelMessageDB {
		public static final String TABLE_NAME = "ali_mobile_sysmsg_channel_msg";

		/**
		 * Columns are created in the order _id, channelId, messageId, title, content, detailUrl,
		 * notifyIconUrl, unreadCount, displayMode, timeModified, channelName, top. The "if not
		 * exists" clause lets this run against a database that already has the table.
		 */
		public static final String CREATE_TB_CHANNEL_MESSAGE = "create table if not exists " + TABLE_NAME + " ("
				+ ChannelMessageCols._ID + " integer primary key autoincrement, "
				+ ChannelMessageCols.COL_CHANNEL_ID + " text, "
				+ ChannelMessageCols.COL_MESSAGE_ID + " long not null, "
				+ ChannelMessageCols.COL_TITLE + " text not null, " + ChannelMessageCols.COL_CONTENT
				+ " text not null, " + ChannelMessageCols.COL_DETAIL_URL + " text, "
				+ ChannelMessageCols.COL_NOTIFY_ICON_URL + " text, " + ChannelMessageCols.COL_UNREAD_COUNT
				+ " int, " + ChannelMessageCols.COL_DISPLAY_MODE + " text, " + ChannelMessageCols.COL_TIME_MODIFIED
				+ " long, " + ChannelMessageCols.COL_CHANNEL_NAME + " text, " + ChannelMessageCols.COL_TIME_TOP + " long);";

		public static final String DROP_TB_MESSAGE = " DROP TABLE IF EXISTS " + TABLE_NAME;

		public final class ChannelMessageCols implements BaseColumns {
			   /**
			    * Positions 0 to 11 follow the create statement's column order. Reordering the
			    * columns there without updating these would make the DAO read the wrong fields.
			    */
			   public static final int I_ID = 0;
		        public static final int I_CHANNEL_ID = 1;
		        public static final int I_MESSAGE_ID = 2;
		        public static final int I_TITLE = 3;
		        public static final int I_CONTENT = 4;
		        public static final int I_DETAIL_URL = 5;
		        public static final int I_NOTIFY_ICON_URL = 6;
		        public static final int I_UNREAD_COUNT = 7;
		        public static final int I_DISPLAY_MODE = 8;
		        public static final int I_TIME_MODIFIED = 9;
		        public static final int I_CHANNEL_NAME = 10;
		        public static final int I_TIME_TOP = 11;
 
		        
			
			public static final String COL_CHANNEL_ID = "channelId";
			public static final String COL_MESSAGE_ID = "messageId";
			public static final String COL_TITLE = "title";
			public static final String COL_CONTENT = "content";
			public static final String COL_CHANNEL_NAME = "channelName";
			public static final String COL_DETAIL_URL = "detailUrl";
			public static final String COL_NOTIFY_ICON_URL = "notifyIconUrl";
			public static final String COL_UNREAD_COUNT = "unreadCount";
			public static final String COL_DISPLAY_MODE = "displayMode";
			public static final String COL_TIME_MODIFIED = "timeModified";
			public static final String COL_TIME_TOP = "top";

		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// From old version 1, only the create statement runs, and it already includes top; the
		// else branch keeps the ALTER from adding top a second time.
		if(oldVersion<2){
			
			db.execSQL(ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
		}
		else if(oldVersion<3){
			// From old version 2 the table exists without the pin time, so the column is appended.
			// Version 3 or later changes nothing.
			db.execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + ChannelMessageDB.ChannelMessageCols.COL_TIME_TOP + " long");
		}
	
	}

}

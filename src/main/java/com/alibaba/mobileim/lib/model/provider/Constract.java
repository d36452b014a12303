/*
 * Defines the SQLite schema and content-provider routing for chat messages, at-message records and
 * at-user lists. Column-name constants live in nested interfaces that the public table classes
 * implement. Each table class exposes its columns, its table name and a content URI built under
 * WXProvider.AUTHORITY_URI. Each table has a directory DAO that builds its create-table SQL once
 * in a static block, and its createTable runs that SQL and then its index statements. An Id
 * subclass of each DAO reports isIDDao true, returns an item MIME type and creates nothing, so
 * tables are only built through the directory DAOs.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;

/**
 * Acts only as a holder of nested types and declares no members of its own.
 */
public class Constract implements ProviderConstract {
	/**
	 * Interface fields are implicitly public static final, so classes implementing this interface
	 * inherit these names as constants.
	 */
	protected interface AtMsgRelatedColumns {
		static final String AT_MSG_RELATED_CONVERSATIONID = "conversationId";

		/**
		 * Two int codes kept beside the direction column name; the schema below stores direction
		 * as an integer.
		 */
		static final int SEND_AT = 0;
		static final int REC_AT = 1;

		// 该at消息是否已读
		static final int UNREAD = 0;
		static final int READ = 1;
		static final String AT_MSG_RELATED_DIRECTION = "direction";
		/**
		 * 消息的发送者
		 */
		static final String AT_MSG_RELATED_SENDER_ID = "senderId";

		/**
		 * 发送的时间戳
		 */
		static final String AT_MSG_RELATED_SEND_TIME = "sendTime";

		/**
		 * 是否已读的状态
		 */
		static final String AT_MSG_RELATED_READ_STATE = "readState";

		/**
		 * The read and unread counts are both stored as integer columns in the atMessages schema.
		 */
		static final String AT_MSG_RELATED_MSGID = "msgId";
		static final String AT_MSG_RELATED_READ_COUNT = "readCount";

		static final String AT_MSG_RELATED_UNREAD_COUNT = "unReadCount";
	}

	/**
	 * The private constructor keeps this a constant holder. TABLE_NAME doubles as the URI path
	 * segment, so renaming the table also changes CONTENT_URI.
	 */
	public static final class AtMessageRelated implements AtMsgRelatedColumns,
			WXBaseColumns {
		private AtMessageRelated() {
		}
		public static final String TABLE_NAME = "atMessages";
		/**
		 * Appends the table name as one path segment to the provider authority URI, giving the
		 * authority URI plus /atMessages.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);
	}

	/**
	 * Column names for atUserListTable, where the unique constraint in AtUserListDao allows one
	 * row per at-message id and user id pair.
	 */
	protected interface AtUserListColumns {
		static final String AT_MSG_ID = "atMsgId";
		static final String USER_ID = "uid";
		static final String READ_STATE = "readState";
		// 该at消息是否已读
		static final int UNREAD = 0;
		static final int READ = 1;
	}

	public static final class AtUserList implements AtUserListColumns,
			WXBaseColumns {
		private AtUserList() {
		};
		public static final String TABLE_NAME = "atUserListTable";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);
	}

	/**
	 * MESSAGE_TYPE maps to the column "mimeType", which is stored as an integer, while
	 * MESSAGE_MIMETYPE maps to the text column "mediamimetype". Use the constants rather than the
	 * literal strings.
	 */
	protected interface MessageColumns {
		static final String MESSAGE_ID = "messageId";
		static final String MESSAGE_CONVERSATIONID = "conversationId";
		static final String MESSAGE_SENDID = "sendId";
		static final String MESSAGE_CONTENT = "content";
		static final String MESSAGE_TYPE = "mimeType";
		static final String MESSAGE_MIMETYPE = "mediamimetype";
		static final String MESSAGE_HASREAD = "hasRead";
		static final String MESSAGE_HASSEND = "hasSend";
		static final String MESSAGE_HASDOWNLOAD = "hasDownLoad";
		static final String MESSAGE_TIME = "time";
		static final String MESSAGE_TRIBE_SYS_MSG_TYPE = "tribeSysMsgType";
		static final String MESSAGE_CHANGER_ID = "changerId";
		static final String MESSAGE_REALLY_READED = "msgreallyreaded";

		static final String MESSAGE_IS_CLOUD_MSG = "isCloudMsg";
		static final String MESSAGE_FROM = "msgFrom";
		static final String EXTRA_STRING_DATA1 = "stringData1";
		static final String EXTRA_STRING_DATA2 = "stringData2";
		static final String EXTRA_STRING_DATA3 = "stringData3";
		static final String EXTRA_INT_DATA1 = "intData1";
		static final String MESSAGE_BLOCK = "block";
		static final String MESSAGE_DELETED = "deleted";

		static final String MESSAGE_ATFLAG = "atFlag";
	}

	/**
	 * Extends FileMessageColums so image rows also carry mediaSize.
	 */
	protected interface ImageMessageColumns extends FileMessageColums {
		static final String MESSAGE_IMAGEPREURL = "imagePreUrl";
		static final String MESSAGE_IMAGEWIDTH = "imageWidth";
		static final String MESSAGE_IMAGEHEIGHT = "imageHeight";
	}

	protected interface FileMessageColums {
		static final String MESSAGE_MEDIASIZE = "mediaSize";
	}
	
	protected interface AudioMessageColumns extends FileMessageColums {
		static final String MESSAGE_DURATION = "duration";
	}
	
	protected interface GeoMessageColumns {
		static final String MESSAGE_LONGITUDE = "longitude";
		static final String MESSAGE_LATITUDE = "latitude";

	}

	/**
	 * Reaches MESSAGE_MEDIASIZE through both ImageMessageColumns and AudioMessageColumns. It is
	 * the same field from FileMessageColums, so the name is not ambiguous.
	 */
	public static final class Messages implements MessageColumns,
			ImageMessageColumns, GeoMessageColumns,AudioMessageColumns,
			WXBaseColumns {
		private Messages() {
		}
		public static final String TABLE_NAME = "message";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);
	}

	public static class MessagesDao implements ConstractDao {

		private static final String DATABASE_MESSAGE;
		/**
		 * An instance field, so each DAO object builds its own array. The first index serves
		 * lookups by conversation, and the second lists the same three columns, in the same order,
		 * as the unique constraint.
		 */
		private final String[] INDEX_MESSAGE = {
				"create index if not exists index_cvsId on " + Messages.TABLE_NAME
						+ "(" + Messages.MESSAGE_CONVERSATIONID + ")",
				"create index if not exists index_cloud_single on " + Messages.TABLE_NAME
						+ "(" + Messages.MESSAGE_ID + "," + Messages.MESSAGE_SENDID + ","
						+ Messages.MESSAGE_CONVERSATIONID + ")" };

		static {
			// Runs once when the class is initialized, so MessagesDao and MessagesIdDao share the
			// same schema string. 256 is only the starting capacity, and the builder grows as
			// needed.
			StringBuilder builder = new StringBuilder(256);
			// messageId and conversationId are not null, and deleted defaults to 0. atFlag is
			// declared with no type, so SQLite gives it no type affinity. The unique triple of
			// messageId, sendId and conversationId makes a second insert of the same triple fail
			// under default conflict handling. Rows with a null sendId never collide, because
			// SQLite treats NULLs in a UNIQUE constraint as distinct.
			builder.append("create table if not exists ").append(Messages.TABLE_NAME).append(" (")
					.append("_id").append(" integer primary key autoincrement,")
					.append(Messages.MESSAGE_ID).append(" long not null,")
					.append(Messages.MESSAGE_CONVERSATIONID).append(" text not null,")
					.append(Messages.MESSAGE_SENDID).append(" text,")
					.append(Messages.MESSAGE_CONTENT).append(" text,")
					.append(Messages.MESSAGE_DURATION).append(" integer,")
					.append(Messages.MESSAGE_TYPE).append(" integer,")
					.append(Messages.MESSAGE_MIMETYPE).append(" text,")
					.append(Messages.MESSAGE_MEDIASIZE).append(" integer,")
					.append(Messages.MESSAGE_IMAGEPREURL).append(" text,")
					.append(Messages.MESSAGE_HASREAD).append(" integer,")
					.append(Messages.MESSAGE_HASSEND).append(" integer,")
					.append(Messages.MESSAGE_HASDOWNLOAD).append(" integer,")
					.append(Messages.MESSAGE_TIME).append(" long,")
					.append(Messages.MESSAGE_IMAGEWIDTH).append(" integer,")
					.append(Messages.MESSAGE_IMAGEHEIGHT).append(" integer,")
					.append(Messages.MESSAGE_TRIBE_SYS_MSG_TYPE).append(" text,")
					.append(Messages.MESSAGE_CHANGER_ID).append(" integer,")
					.append(Messages.MESSAGE_REALLY_READED).append(" integer,")
					.append(Messages.EXTRA_STRING_DATA1).append(" text,")
					.append(Messages.EXTRA_STRING_DATA2).append(" text,")
					.append(Messages.EXTRA_STRING_DATA3).append(" text,")
					.append(Messages.EXTRA_INT_DATA1).append(" integer,")
					.append(Messages.MESSAGE_IS_CLOUD_MSG).append(" integer,")
					.append(Messages.MESSAGE_LONGITUDE).append(" double,")
					.append(Messages.MESSAGE_LATITUDE).append(" double,")
					.append(Messages.MESSAGE_FROM).append(" text,")
					.append(Messages.MESSAGE_DELETED).append(" integer default 0,")
					.append(Messages.MESSAGE_BLOCK).append(" blob,")
					.append(Messages.MESSAGE_ATFLAG).append(",")
					.append("CONSTRAINT uq UNIQUE (").append(Messages.MESSAGE_ID).append(",")
					.append(Messages.MESSAGE_SENDID).append(",")
					.append(Messages.MESSAGE_CONVERSATIONID).append(")").append(");");
			DATABASE_MESSAGE = builder.toString();
		}

		@Override
		public String getDBSQL() {
			return DATABASE_MESSAGE;
		}

		@Override
		public String getTableName() {
			return Messages.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return Messages.CONTENT_URI;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			// A directory MIME type, meaning many rows; MessagesIdDao returns the single-item
			// form.
			return "vnd.android.cursor.dir/message";
		}

		/**
		 * The table must exist before CREATE INDEX can run. Because every statement uses "if not
		 * exists", calling this again on an existing database adds nothing and raises no error.
		 */
		@Override
		public void createTable(SQLiteDatabase database) {
			database.execSQL(getDBSQL());
			createIndex(database);
		}

		/**
		 * Skips null or empty entries via TextUtils.isEmpty and runs the rest in array order.
		 */
		private void createIndex(SQLiteDatabase database) {
			for (String indexSql : INDEX_MESSAGE) {
				if (!TextUtils.isEmpty(indexSql)) {
					database.execSQL(indexSql);
				}
			}
		}

	}

	/**
	 * Shares the table, schema and URI of MessagesDao. It differs only in isIDDao, the item MIME
	 * type and a createTable that does nothing, so the table and its indexes are built once, by
	 * MessagesDao.
	 */
	public static class MessagesIdDao extends MessagesDao {
		public MessagesIdDao() {
		}

		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/message";
		}

		@Override
		public void createTable(SQLiteDatabase database) {
			// do nothing
		}
	}

	public static class AtMessageRelatedDao implements ConstractDao {

		private static final String DATABASE_AT_MESSAGE_RELATED;
		/**
		 * The index named index_cvsId covers msgId alone. index_single lists msgId, conversationId
		 * and senderId, the same columns as the unique constraint.
		 */
		private final String[] INDEX_ATMESSAGE_RELATED = {
				"create index if not exists index_cvsId on " + AtMessageRelated.TABLE_NAME
						+ "(" + AtMessageRelated.AT_MSG_RELATED_MSGID + ")",
				"create index if not exists index_single on " + AtMessageRelated.TABLE_NAME
						+ "(" + AtMessageRelated.AT_MSG_RELATED_MSGID + ","
						+ AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID + ","
						+ AtMessageRelated.AT_MSG_RELATED_SENDER_ID + ")" };

		static {
			StringBuilder builder = new StringBuilder(256);
			// msgId and conversationId are not null, and sendTime is stored as an integer. The
			// unique constraint over msgId, senderId and conversationId rejects a duplicate
			// triple, while rows with a null senderId stay distinct.
			builder.append("create table if not exists ").append(AtMessageRelated.TABLE_NAME).append(" (")
					.append("_id").append(" integer primary key autoincrement,")
					.append(AtMessageRelated.AT_MSG_RELATED_MSGID).append(" long not null,")
					.append(AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID).append(" text not null,")
					.append(AtMessageRelated.AT_MSG_RELATED_READ_COUNT).append(" integer,")
					.append(AtMessageRelated.AT_MSG_RELATED_UNREAD_COUNT).append(" integer,")
					.append(AtMessageRelated.AT_MSG_RELATED_READ_STATE).append(" integer,")
					.append(AtMessageRelated.AT_MSG_RELATED_DIRECTION).append(" integer,")
					.append(AtMessageRelated.AT_MSG_RELATED_SEND_TIME).append(" integer,")
					.append(AtMessageRelated.AT_MSG_RELATED_SENDER_ID).append(" text ").append(",")
					.append("CONSTRAINT uq UNIQUE (").append(AtMessageRelated.AT_MSG_RELATED_MSGID).append(",")
					.append(AtMessageRelated.AT_MSG_RELATED_SENDER_ID).append(",")
					.append(AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID).append(")").append(");");
			DATABASE_AT_MESSAGE_RELATED = builder.toString();
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/atMessages";
		}

		/**
		 * Creates the table before its indexes, since an index needs its table to exist.
		 */
		@Override
		public void createTable(SQLiteDatabase database) {
			database.execSQL(getDBSQL());
			createIndex(database);
		}

		private void createIndex(SQLiteDatabase database) {
			for (String indexSql : INDEX_ATMESSAGE_RELATED) {
				if (!TextUtils.isEmpty(indexSql)) {
					database.execSQL(indexSql);
				}
			}
		}

		@Override
		public String getDBSQL() {
			return DATABASE_AT_MESSAGE_RELATED;
		}

		@Override
		public String getTableName() {
			return AtMessageRelated.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return AtMessageRelated.CONTENT_URI;
		}
	}

	public static class AtUserListDao implements ConstractDao {
		private static final String DATABASE_AT_USER_LIST;
		/**
		 * A single index on atMsgId and uid, matching the unique constraint's columns.
		 */
		private final String[] INDEX_AT_USERLIST = {
				"create index if not exists index_cvsId on " + AtUserList.TABLE_NAME
						+ "(" + AtUserList.AT_MSG_ID + "," + AtUserList.USER_ID + ")" };

		static {
			StringBuilder builder = new StringBuilder(256);
			// The unique pair of atMsgId and uid keeps one read state per user per at message. uid
			// may be null, and such rows do not collide with each other.
			builder.append("create table if not exists ").append(AtUserList.TABLE_NAME).append(" (")
					.append("_id").append(" integer primary key autoincrement,")
					.append(AtUserList.AT_MSG_ID).append(" long not null,")
					.append(AtUserList.USER_ID).append(" text,")
					.append(AtUserList.READ_STATE).append(" integer").append(",")
					.append("CONSTRAINT uq UNIQUE (").append(AtUserList.AT_MSG_ID).append(",")
					.append(AtUserList.USER_ID).append(")").append(");");
			DATABASE_AT_USER_LIST = builder.toString();
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/atUserListTable";
		}

		@Override
		public void createTable(SQLiteDatabase database) {
			database.execSQL(getDBSQL());
			createIndex(database);
		}

		/**
		 * Runs each index statement in array order.
		 */
		private void createIndex(SQLiteDatabase database) {
			for (String indexSql : INDEX_AT_USERLIST) {
				database.execSQL(indexSql);
			}
		}

		@Override
		public String getDBSQL() {
			return DATABASE_AT_USER_LIST;
		}

		@Override
		public String getTableName() {
			return AtUserList.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return AtUserList.CONTENT_URI;
		}

	}

	/**
	 * Item variant of AtMessageRelatedDao. It reports isIDDao true and creates nothing, leaving
	 * the table to its parent.
	 */
	public static class AtMessageRelatedIdDao extends AtMessageRelatedDao {
		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/atMessages";
		}

		@Override
		public void createTable(SQLiteDatabase database) {
		}
	}

	/**
	 * Item variant of AtUserListDao with the same table and URI. Its createTable does nothing.
	 */
	public static final class AtUserListIdDao extends AtUserListDao {
		@Override
		public boolean isIDDao() {
			return true;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.item/atUserListTable";
		}

		@Override
		public void createTable(SQLiteDatabase database) {
		}
	}

}

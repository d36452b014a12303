/*
 * Defines the SQLite schema and content URIs for two tables: wwTribe holds tribe records and
 * wwTribeUser holds tribe membership rows, both under the WXProvider authority. The column-name
 * interfaces feed the Tribes and TribeUsers holder classes. Their table names are used to build
 * both the CREATE TABLE strings and the content URIs. Each table has a list DAO that reports a dir
 * MIME type and creates the table. Each also has an Id subclass that reports an item MIME type and
 * has an empty createTable, so only the list DAO ever builds the table.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;

public class TribesConstract implements ProviderConstract {
	protected interface TribeColumns {
		// 群id
		static final String TRIBE_ID = "tribeid";
		// 群名称
		static final String TRIBE_NAME = "tribeName";
		// 群公告
		static final String TRIBE_BULLETIN = "tribeBulletin";
		// 群详细备注
		static final String TRIBE_DESC = "tribeDesc";
		// 群图标
		static final String TRIBE_ICON = "tribeIcon";
		/** 群类型 **/
		static final String TRIBE_TYPE = "tribeType";
		// 群的rec类型
		static final String TRIBE_RECTYPE = "recType";

		// 群的权限验证方式
		static final String TRIBE_CHECK_MODE = "checkMode";
		// 群成员数量
		static final String TRIBE_MEMBER_COUNT = "tribeMemberCount";
		/** 群拥有者 **/
		static final String TRIBE_MASTER = "master";
		/** 用户在群中的role字段 **/
		static final String TRIBE_ROLE = "tribeRole";
		/**
		 * These three names become text columns in wwTribe. Interface fields are implicitly public
		 * static final, so the fields written with modifiers and the bare String fields behave the
		 * same.
		 */
		static final String TRIBE_FULLNAME = "fullname";
		static final String TRIBE_SHORTNAME = "shortname";
		static final String TRIBE_VALIDATECODE = "validatecode";

		/**
		 * 公告最近修改时间
		 * */
		String TRIBE_BULLETIN_LASTMODIFIED="bulletin_last_modified";
		/**
		 * 成员最近修改时间
		 * */
		String TRIBE_MEMBER_LASTMODIFIED="member_last_modified";
		/**
		 * 群基础信息最近修改时间
		 * */
		String TRIBE_INFO_LASTMODIFIED="info_last_modified";
		/**
		 * 群信息的缓存类型
		 * */
		final String CACHE_TYPE = "type";

	}

	/**
	 * Column names for wwTribeUser. The table declares the pair of tribe id and user id unique,
	 * not each column alone.
	 */
	protected interface TribeUserColumns {
		String TRIBE_USER_TRIBE_ID="tribe_id";
		String TRIBE_USER_TRIBE_NICK="user_tribe_nick";
		String TRIBE_USER_ID="user_id";
		String TRIBE_USER_TRIBE_ROLE="tribe_role";
	}

	/**
	 * Non-instantiable holder that inherits the column names from WXBaseColumns and TribeColumns,
	 * so references such as Tribes.TRIBE_ID resolve here. CONTENT_URI appends the table name to
	 * the authority URI, giving AUTHORITY_URI/wwTribe.
	 */
	public static final class Tribes implements WXBaseColumns, TribeColumns {
		private Tribes() {
		}

		public static final String TABLE_NAME = "wwTribe";
		public static final Uri CONTENT_URI=Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
	}

	static public class TribesDao implements ConstractDao {
		/**
		 * Built once by the static block below and shared by getDBSQL and createTable, so both
		 * always return the same statement.
		 */
		private static final String DATABASE_WW_TRIBE;
		static{
			StringBuilder sb=new StringBuilder(256);
			// tribeid is declared "long not null unique", so a second row with an existing tribe
			// id fails the constraint. SQLite gives the type name long numeric affinity.
			sb.append("create table if not exists ").append(Tribes.TABLE_NAME).append(" (")
			.append("_id").append(" integer primary key autoincrement,")
			.append(Tribes.TRIBE_ID).append(" long not null unique, ")
			.append(Tribes.TRIBE_NAME).append(" text, ")
			.append(Tribes.TRIBE_BULLETIN).append(" text, ")
			.append(Tribes.TRIBE_DESC).append(" text, ")
			.append(Tribes.TRIBE_ICON).append(" text, ")
			.append(Tribes.TRIBE_RECTYPE).append(" integer, ")
			.append(Tribes.CACHE_TYPE).append(" integer, ")
			.append(Tribes.TRIBE_TYPE).append(" integer, ")
			.append(Tribes.TRIBE_CHECK_MODE).append(" integer, ")
			.append(Tribes.TRIBE_MEMBER_COUNT).append(" integer, ")
			.append(Tribes.TRIBE_MASTER).append(" text,")
			.append(Tribes.TRIBE_ROLE).append(" text,")
			.append(Tribes.TRIBE_FULLNAME).append(" text, ")
			.append(Tribes.TRIBE_SHORTNAME).append(" text, ")
			.append(Tribes.TRIBE_VALIDATECODE).append(" text, ")
			.append(Tribes.TRIBE_BULLETIN_LASTMODIFIED).append(" integer,")
			.append(Tribes.TRIBE_MEMBER_LASTMODIFIED).append(" integer,")
			.append(Tribes.TRIBE_INFO_LASTMODIFIED).append(" integer")
			.append(");");
			DATABASE_WW_TRIBE = sb.toString();
		}
		@Override
		public String getDBSQL() {
			return DATABASE_WW_TRIBE;
		}

		@Override
		public String getTableName() {
			return Tribes.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return Tribes.CONTENT_URI;
		}

		@Override
		public boolean isIDDao() {
			// false marks this DAO as addressing the whole table, which matches the dir MIME type
			// returned by getType.
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/wwTribe";
		}

		@Override
		public void createTable(SQLiteDatabase db) {
			// "create table if not exists" makes a repeat call a no-op on an existing table. It
			// does not add columns missing from an older table.
			db.execSQL(DATABASE_WW_TRIBE);
		}

	}
	/**
	 * Uses the same SQL, table and URI as TribesDao but reports item-level access. Its createTable
	 * does nothing, so wwTribe exists only after TribesDao.createTable has run.
	 */
	static public class TribesIdDao extends TribesDao{
		@Override
		public boolean isIDDao() {
			return true;
		}
		@Override
		public String getType() {
			return "vnd.android.cursor.item/wwTribe";
		}
		@Override
		public void createTable(SQLiteDatabase db) {
			
			
		}
		
	}
	/**
	 * Also inherits ContactsConstract.ContactColumns, so contact column names resolve through this
	 * class. The wwTribeUser table built below declares only _id and the four tribe-user columns.
	 */
	public static final class TribeUsers implements ContactsConstract.ContactColumns, WXBaseColumns,
	TribeUserColumns {
				private TribeUsers() {
				}
		public static final String TABLE_NAME = "wwTribeUser";
		public static final Uri CONTENT_URI=Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);

	}

	static public class TribeUsersDao implements ConstractDao {
		private static final String DATABASE_WW_TRIBE_USER;
		
		static{
			StringBuilder sb=new StringBuilder(128);
			// The table-level UNIQUE (tribe_id, user_id) lets one user belong to many tribes and
			// one tribe hold many users. It rejects a second row for the same pair, while tribe_id
			// alone may repeat or be null.
			sb.append("create table if not exists ").append(TribeUsers.TABLE_NAME).append(" (")
			.append("_id").append(" integer primary key autoincrement,")
			.append(TribeUsers.TRIBE_USER_TRIBE_ID).append(" long, ")
			.append(TribeUsers.TRIBE_USER_TRIBE_ROLE).append(" text, ")
			.append(TribeUsers.TRIBE_USER_TRIBE_NICK).append(" text, ")
			.append(TribeUsers.TRIBE_USER_ID).append(" text, ")
			.append("CONSTRAINT uq UNIQUE (").append(TribeUsers.TRIBE_USER_TRIBE_ID)
			.append(",").append(TribeUsers.TRIBE_USER_ID).append(")")
			.append(");");
			DATABASE_WW_TRIBE_USER = sb.toString();
		}
		@Override
		public String getDBSQL() {
			return DATABASE_WW_TRIBE_USER;
		}

		@Override
		public String getTableName() {
			return TribeUsers.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return TribeUsers.CONTENT_URI;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/wwTribeUser";
		}

		@Override
		public void createTable(SQLiteDatabase db) {
			db.execSQL(DATABASE_WW_TRIBE_USER);
		}

	}	

	/**
	 * Mirrors TribesIdDao: item MIME type, isIDDao true, and no table creation, which is left to
	 * TribeUsersDao.
	 */
	static public class TribeUsersIdDao extends TribeUsersDao{
		@Override
		public boolean isIDDao() {
			return true;
		}
		@Override
		public String getType() {
			return "vnd.android.cursor.item/wwTribeUser";
		}
		@Override
		public void createTable(SQLiteDatabase db) {
			
		}
	}
}

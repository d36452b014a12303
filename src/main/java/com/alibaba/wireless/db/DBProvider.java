/*
 * Abstract ContentProvider that sends insert, query, update and delete to whichever registered
 * table DBRegistry matches for the uri. It uses a DBHelper built in onCreate from the subclass's
 * getDBDef. The static provider uri and authority strings are shared across the process: init can
 * set them before creation, and onCreate replaces them with the DBDef values. When no table
 * matches or the database call throws, the error is logged and the method returns 0 or null.
 */
package com.alibaba.wireless.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;

/**
 * DBProvider是 ContentProvider 的子类，需要应用自行继承并在 AndroidMainfest.xml 文件中注册并指定 authorities
 */
public abstract class DBProvider extends ContentProvider {
	private static final String TAG = "DBProvider";

	// 注意在自己工程的AndroidMainfest.xml 文件中指定对应的 authorities
	public static String DB_PROVIDER = "content://com.alibaba.wireless.library.db.DBProvider";

	public static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.library.db.DBProvider";

	private DBHelper mDbHelper;

	/**
	 * Sets the provider uri and authority before the provider is created, so tables registered
	 * early use them. onCreate sets them again from getDBDef.
	 */
	public static void init(String dbProvider, String dbProviderAuthority) {
		DB_PROVIDER = dbProvider;
		DB_PROVIDER_AUTHORITY = dbProviderAuthority;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count = 0;

		TableDefinition tbdef = DBRegistry.getTableDefinition(uri);
		if (tbdef != null) {
			try {
				// The result is the number of deleted rows. Selection and args go to SQLite
				// unchanged.
				count = db.delete(tbdef.getmTableName(), selection, selectionArgs);
			} catch (Exception e) {
				Log.e(TAG, "delete data error", e);
			}
		}

		return count;
	}

	@Override
	public String getType(final Uri uri) {
		// No MIME type is reported for any uri.
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		Uri uri1 = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		long rowId = -1;
		TableDefinition tbdef = DBRegistry.getTableDefinition(uri);
		if (tbdef != null) {
			try {
				// SQLiteDatabase.insert returns -1 on failure, so rowId is -1 both then and when
				// no table matched.
				rowId = db.insert(tbdef.getmTableName(), null, values);
			} catch (Exception e) {
				Log.e(TAG, "insert data error", e);
			}
		}

		if (rowId != -1) {
			// For example, a table uri ending in "/orders" with rowId 7 becomes ".../orders/7".
			uri1 = ContentUris.withAppendedId(uri, rowId);
		}
		return uri1;
	}

	@Override
	public boolean onCreate() {
		// getDBDef is called while the provider is being created, so the subclass must be able to
		// supply it at that moment.
		DBDef dbDef = getDBDef();

		DB_PROVIDER = dbDef.DB_PROVIDER;
		DB_PROVIDER_AUTHORITY = dbDef.DB_PROVIDER_AUTHORITY;

		// Building the helper does not open the database. That happens on the first operation, and
		// table creation or upgrade runs then.
		mDbHelper = new DBHelper(getContext(), dbDef);
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor cursor = null;

		TableDefinition tbdef = DBRegistry.getTableDefinition(uri);
		if (tbdef != null) {
			try {
				// No grouping or having clause is applied. The caller owns the returned cursor.
				cursor = db.query(tbdef.getmTableName(), projection, selection, selectionArgs, null, null, sortOrder);
			} catch (Exception e) {
				Log.e(TAG, "query data error", e);
			}
		}

		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int rowNum = 0;
		TableDefinition tbdef = DBRegistry.getTableDefinition(uri);
		if (tbdef != null) {
			try {
				rowNum = db.update(tbdef.getmTableName(), values, selection, selectionArgs);
			} catch (Exception e) {
				Log.e(TAG, "update data error", e);
			}
		}

		return rowNum;
	}

	/**
	 * Supplies the database name, version, provider uri and authority used in onCreate.
	 */
	public abstract DBDef getDBDef();

	/**
	 * @return the mDbHelper
	 */
	public DBHelper getmDbHelper() {
		return mDbHelper;
	}

}

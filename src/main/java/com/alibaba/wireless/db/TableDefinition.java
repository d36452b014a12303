package com.alibaba.wireless.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表建表，表升级由应用方做。
 */
public abstract class TableDefinition {

	// 表名字
	protected String mTableName;

	// 内容提供者所在的AUTHORITY
	protected String mProviderAuthority;

	/**
	 * @return the mTableName
	 */
	public String getmTableName() {
		// Used as the registry key and as the URI path. It must be non-blank and unique across all
		// registered tables.
		return mTableName;
	}

	/**
	 * @param mTableName
	 *            the mTableName to set
	 */
	public void setmTableName(final String mTableName) {
		this.mTableName = mTableName;
	}

	/**
	 * @return the mProviderAuthority
	 */
	public String getmProviderAuthority() {
		// Only the single-argument registerTable reads this.
		return mProviderAuthority;
	}

	/**
	 * @param mProviderAuthority
	 *            the mProviderAuthority to set
	 */
	public void setmProviderAuthority(final String mProviderAuthority) {
		this.mProviderAuthority = mProviderAuthority;
	}

	/**
	 * Runs for every registered table when the database file is first created.
	 */
	public abstract void onCreate(final SQLiteDatabase db);

	/**
	 * Every table receives the same version pair and must skip changes that do not concern it.
	 */
	public abstract void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion);
}

package com.alibaba.wireless.db;

/**
 * 应用工程应该提供一个类继承该基类，实现应用到库的数据传递
 */
public abstract class DBDef {
	// 数据库名字
	protected String DB_NAME;

	// 数据库版本
	protected int DB_VERSION;

	// 数据库访问地址提供者
	protected String DB_PROVIDER;

	// 数据库访问地址提供者的auth
	protected String DB_PROVIDER_AUTHORITY;

	/**
	 * @return the dB_NAME
	 */
	public String getDB_NAME() {
		// Passed to SQLiteOpenHelper by DBHelper as the database file name.
		return DB_NAME;
	}

	/**
	 * @param dBNAME the dB_NAME to set
	 */
	public void setDB_NAME(String dBNAME) {
		DB_NAME = dBNAME;
	}

	/**
	 * @return the dB_VERSION
	 */
	public int getDB_VERSION() {
		// Raising this value makes DBHelper run onUpgrade on every registered table.
		// SQLiteOpenHelper rejects values below 1.
		return DB_VERSION;
	}

	/**
	 * @param dBVERSION the dB_VERSION to set
	 */
	public void setDB_VERSION(int dBVERSION) {
		DB_VERSION = dBVERSION;
	}

	/**
	 * @return the dB_PROVIDER
	 */
	public String getDB_PROVIDER() {
		// DBProvider.onCreate copies this and the authority into its static fields.
		return DB_PROVIDER;
	}

	/**
	 * @param dBPROVIDER the dB_PROVIDER to set
	 */
	public void setDB_PROVIDER(String dBPROVIDER) {
		DB_PROVIDER = dBPROVIDER;
	}

	/**
	 * @return the dB_PROVIDER_AUTHORITY
	 */
	public String getDB_PROVIDER_AUTHORITY() {
		return DB_PROVIDER_AUTHORITY;
	}

	/**
	 * @param dBPROVIDERAUTHORITY the dB_PROVIDER_AUTHORITY to set
	 */
	public void setDB_PROVIDER_AUTHORITY(String dBPROVIDERAUTHORITY) {
		DB_PROVIDER_AUTHORITY = dBPROVIDERAUTHORITY;
	}

}

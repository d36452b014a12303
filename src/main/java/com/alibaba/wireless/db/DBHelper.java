/*
 * SQLiteOpenHelper that takes the database name and version from a DBDef. Schema creation and
 * upgrades go to the TableDefinitions that DBRegistry holds when the database is opened. Tables
 * registered after the database file was first created never get onCreate. getWritableDatabase
 * returns null instead of throwing when the open fails.
 */
package com.alibaba.wireless.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * DBHelper 的负责生成数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	public DBHelper(final Context context, final DBDef dbDef) {
		super(context, dbDef.getDB_NAME(), null, dbDef.getDB_VERSION());
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		List<TableDefinition> tbDefs = DBRegistry.getTableDefinitions();
		// With no registered tables the database file is created with no tables.
		if (tbDefs == null || tbDefs.size() == 0) {
			return;
		}

		for (TableDefinition tbDef : tbDefs) {
			tbDef.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		List<TableDefinition> tbDefs = DBRegistry.getTableDefinitions();
		if (tbDefs == null || tbDefs.size() == 0) {
			return;
		}

		for (TableDefinition tbDef : tbDefs) {
			// Every table gets the same version pair and runs its own migration.
			tbDef.onUpgrade(db, oldVersion, newVersion);
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (Exception e) {
			// 打开失败时返回 null
		}
		return db;
	}
}

/*
 * Process-wide registry that maps table names to TableDefinitions and table URIs to those names.
 * Each registration stores the definition under its name and adds a UriMatcher entry
 * authority/tableName. Its code is the registry size after the insert: 1 for the first table, 2
 * for the second. getTableDefinition reverses this: uri to code, code to name, name to definition.
 * Every method except getUrlMatcher synchronizes on the class.
 */
package com.alibaba.wireless.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DBRegistry是个注册表，应用方通过该注册表找到自己的表
 */
public final class DBRegistry {
	private static Map<String, TableDefinition> sTableReg = new HashMap<String, TableDefinition>();
	/**
	 * With the NO_MATCH root, an unknown uri matches -1. No table uses -1, so the lookup ends in
	 * null.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static Map<Integer, String> sUrlMapping = new HashMap<Integer, String>();

	private static synchronized void addUriMapping(final String db_provider_authority, final String tableName, final int tableIndex) {
		sUriMatcher.addURI(db_provider_authority, tableName, tableIndex);
		sUrlMapping.put(tableIndex, tableName);
	}

	/**
	 * 表注册，应用代码在对应模块中自行调用
	 * 
	 * @param tbDef
	 *            TableDefinition
	 */
	public static synchronized void registerTable(final TableDefinition tbDef) {
		// Null or blank names, and names already registered, throw DBException in every build.
		if (tbDef == null || tbDef.getmTableName() == null || "".equals(tbDef.getmTableName().trim())) {
			throw new DBException("Invalid TableDefinition object.");
		}

		if (sTableReg.containsKey(tbDef.getmTableName())) {
			throw new DBException("Invalid TableDefinition object the table with same name already registerd.");
		}

		sTableReg.put(tbDef.getmTableName(), tbDef);
		// The authority comes from the definition itself.
		addUriMapping(tbDef.getmProviderAuthority(), tbDef.getmTableName(), sTableReg.size());
	}

	/**
	 * Uses the given authority instead of the definition's. Outside debug builds, invalid or
	 * duplicate tables are logged and skipped instead of throwing.
	 */
	public static synchronized void registerTable(final TableDefinition tbDef, final String providerAuthority) {
		if (tbDef == null || tbDef.getmTableName() == null || "".equals(tbDef.getmTableName().trim())) {
			if (Global.isDebug()) {
				throw new DBException("Invalid TableDefinition object.");
			} else {
				Log.e("DBRegistry", "Invalid TableDefinition object.");
				return;
			}
		}

		if (sTableReg.containsKey(tbDef.getmTableName())) {
			if (Global.isDebug()) {
				throw new DBException("Invalid TableDefinition object the table with same name already registerd.");
			} else {
				Log.e("DBRegistry", "Invalid TableDefinition object the table with same name already registerd.");
				return;
			}
		}

		sTableReg.put(tbDef.getmTableName(), tbDef);
		addUriMapping(providerAuthority, tbDef.getmTableName(), sTableReg.size());
	}

	/**
	 * 内部使用
	 * 
	 * @return 所有已注册的表定义，没有注册时为 null
	 */
	public static synchronized List<TableDefinition> getTableDefinitions() {
		List<TableDefinition> tbDefs = null;
		// Returns null rather than an empty list, which is why DBHelper checks for both.
		if (sTableReg.size() == 0) {
			return null;
		} else {
			tbDefs = new ArrayList<TableDefinition>();
		}

		Set<String> keys = sTableReg.keySet();
		// Order follows HashMap iteration, not registration order, so the order in which tables
		// are created is not fixed.
		for (String key : keys) {
			TableDefinition tbDef = sTableReg.get(key);
			if (tbDef != null) {
				tbDefs.add(tbDef);
			}
		}
		return tbDefs;
	}

	public static UriMatcher getUrlMatcher() {
		return sUriMatcher;
	}

	public static synchronized TableDefinition getTableDefinition(final Uri uri) {
		if (uri == null) {
			return null;
		}

		Integer id = sUriMatcher.match(uri);
		String tableName = sUrlMapping.get(id);

		// A code with no mapping gives a null tableName, and get(null) on this HashMap returns
		// null.
		return sTableReg.get(tableName);
	}

}

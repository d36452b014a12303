/*
 * Eager singleton holding one HashMap from string keys to string values. getMapping hands out that
 * live map, so every caller reads and writes the same entries.
 */
package com.alibaba.evopack.config;

import java.util.HashMap;
import java.util.Map;

public class EvoRegistryMD5SchemaMappingConfig {

	private static final EvoRegistryMD5SchemaMappingConfig instance = new EvoRegistryMD5SchemaMappingConfig();
	private Map<String, String> md5SchemaMapping = new HashMap<String, String>();

	private EvoRegistryMD5SchemaMappingConfig() {}

	public static EvoRegistryMD5SchemaMappingConfig getInstance() {
		return instance;
	}

	public Map<String, String> getMapping() {
		return md5SchemaMapping;
	}

}

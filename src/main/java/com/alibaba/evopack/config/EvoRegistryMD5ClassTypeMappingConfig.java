/*
 * Eager singleton holding one HashMap from string keys to EvoClassTypeSchema objects. getMapping
 * returns that same map, not a copy, so callers share its contents.
 */
package com.alibaba.evopack.config;

import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;

import java.util.HashMap;
import java.util.Map;

public class EvoRegistryMD5ClassTypeMappingConfig {

	/**
	 * Built when the class loads; the private constructor makes this the only instance.
	 */
	private static final EvoRegistryMD5ClassTypeMappingConfig instance = new EvoRegistryMD5ClassTypeMappingConfig();
	private Map<String, EvoClassTypeSchema> md5SchemaMapping = new HashMap<String, EvoClassTypeSchema>();

	private EvoRegistryMD5ClassTypeMappingConfig() {}

	public static EvoRegistryMD5ClassTypeMappingConfig getInstance() {
		return instance;
	}

	public Map<String, EvoClassTypeSchema> getMapping() {
		return md5SchemaMapping;
	}

}

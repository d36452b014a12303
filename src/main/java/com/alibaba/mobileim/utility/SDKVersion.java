/*
 * Holds three fixed build identifiers as constants: a version string, a branch name and a commit
 * hash.
 */
package com.alibaba.mobileim.utility;

public class SDKVersion {
	public static final String VERSION = "201712";
	public static final String GIT_BRANCH = "dev-cbu-201712";
	public static final String GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";
}

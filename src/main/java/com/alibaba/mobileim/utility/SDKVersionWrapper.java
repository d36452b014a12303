/*
 * Exposes the three SDKVersion constants through static getters, each returning one field
 * unchanged.
 */
package com.alibaba.mobileim.utility;

public class SDKVersionWrapper {
	public static String getVersion(){
		return SDKVersion.VERSION;
	}
	public static String getBranchInfo(){
		return SDKVersion.GIT_BRANCH;
	}
	public static String getCommintInfo(){
		return SDKVersion.GIT_COMMIT;
	}
}

/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.taobao.ma.common;

public class Version {
	
	public static final String SDK_VERSION_CODE = "1.2.6";
}

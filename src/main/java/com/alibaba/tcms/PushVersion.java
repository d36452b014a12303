/*
 * Build identification constants; PushConstant inherits them, so they can also be read through it.
 */
package com.alibaba.tcms;

public class PushVersion {
	public final static String VERSION = "1.9.7";
	public final static int TCMS_VERSION =14544871;
	public final static String GIT_BRANCH = "release-a-bugfix-1.9.7";
	public final static String GIT_COMMIT = "c605b51020de8615475e61137b6fda6b0ac2b80b";
}

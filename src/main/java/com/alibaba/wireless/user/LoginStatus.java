/*
 * The four outcomes a login can report, one per LoginListener callback.
 */
package com.alibaba.wireless.user;

public enum LoginStatus {
	SUCCESS, WEEDOUT, CANCEL, FAIL
}

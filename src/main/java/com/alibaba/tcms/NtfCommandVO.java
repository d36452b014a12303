/*
 * Holds the fields of a push command parsed from JSON by DefaultClientManager.
 */
package com.alibaba.tcms;

public class NtfCommandVO {
	public String appkey;
	public String f;
	public int v;
	public String p1;
	public String p2;
	public String p3;
}

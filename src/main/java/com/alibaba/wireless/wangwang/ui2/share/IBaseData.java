/*
 * Describes one share target: its kind (user, tribe or conversation), avatar path, ID and display
 * name.
 */
package com.alibaba.wireless.wangwang.ui2.share;

public interface IBaseData {
	public static final  int User_Type=1;
	public static final  int Trible_Type=2;
	public static final  int Conversion_Type=3;
	int getDataType();
	String getHeadPath();
	String getID();
	String getName();
}

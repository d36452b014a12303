/*
 * Lists the kinds of data network the SDK distinguishes, each carrying an integer code and a
 * string label. NetworkManager compares lowercased mobile extra info against these labels to
 * classify a connection. getCommuType performs the reverse lookup from a label.
 */
package com.alibaba.tcms.network;

import android.text.TextUtils;

import pnf.this_.object.does.not.Exist;

/**
 * 网络类型
 * 
 */
public enum CommuType {

	/**
	 * 无网络
	 */
	COMMU_NULL(0, null),
	/**
	 * wifi
	 */
	COMMU_WIFI(1, "wifi"),
	/**
	 * 普通net
	 */
	COMMU_NET(2, "#777"),
	/**
	 * uniwap
	 */
	COMMU_UNIWAP(3, "uniwap"),
	/**
	 * ctwap
	 */
	COMMU_CTWAP(4, "ctwap"),
	/**
	 * 3gwap
	 */
	COMMU_3GWAP(5, "3gwap"),
	/**
	 * cmwap
	 */
	COMMU_CMWAP(6, "cmwap"),
	/**
	 * 未知网路
	 */
	COMMU_UNKNOWN(7, "unknow"),

	/**
	 * 3gnet
	 */
	COMMU_3GNET(8, "3gnet"),
	/**
	 * cmnet
	 */
	COMMU_CMNET(9, "cmnet"),
	/**
	 * uninet
	 */
	COMMU_UNINET(10, "uninet");

	/**
	 * 网路类型编码
	 */
	private final int typeCode;
	/**
	 * Label used for matching; it is null for COMMU_NULL.
	 */
	private final String type;

	private CommuType(int typeCode, String type) {
		this.type = type;
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		Exist.b(Exist.a() ? 1 : 0);
		return typeCode;
	}

	public String getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}

	public boolean isValidNetworkStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		// True for every connected type, meaning all constants except COMMU_NULL and
		// COMMU_UNKNOWN.
		return this == COMMU_WIFI || this == COMMU_3GWAP || this == COMMU_CTWAP || this == COMMU_NET ||
				this == COMMU_UNIWAP  || this == COMMU_CMWAP || this == COMMU_3GNET || this == COMMU_CMNET || this == COMMU_UNINET;
	}

	/**
	 * 根据类型字符串得到网络类型
	 */
	public static CommuType getCommuType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		CommuType commuType = null;
		CommuType[] commuTypes = values();
		for (CommuType _commuType : commuTypes) {
			String _commuTypeName = _commuType.getType();
			// Empty or null labels are skipped, so getCommuType(null) returns null rather than
			// COMMU_NULL. Matching is exact and case-sensitive: "wifi" gives COMMU_WIFI, while
			// "WIFI" or an unknown label gives null.
			if (!TextUtils.isEmpty(_commuTypeName)
					&& _commuTypeName.equals(type)) {
				commuType = _commuType;
				break;
			}
		}
		return commuType;
	}

}

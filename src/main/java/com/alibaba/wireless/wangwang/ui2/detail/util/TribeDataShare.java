/*
 * Holds one static list of TribeUserModel entries, shared by any code that reads it.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.wangwang.model.TribeUserModel;

import java.util.List;

public class TribeDataShare {
	public static List<TribeUserModel> mtribeMember;
}

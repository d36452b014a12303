/*
 * Opens the detail screen for a tapped search result: data type 1 opens user info, type 2 opens
 * tribe detail, and any other type does nothing.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class GotoDetailSearchClickCallBack implements ICommandCallBack {

	@Override
	public void execute(int requestCode,View view, IBaseData userModel,ExecuteOriginalData sharedata) {
		if (view == null || userModel == null ) {
			return;
		}
		// 1: 联系人, 2: 群组
		if (userModel.getDataType() == 1) {
			WWNavUtil.startActivityToUserInfo(view.getContext(), userModel.getID());
		} else if (userModel.getDataType() == 2) {
			// The tribe screen takes an Activity, so the view's context is cast to one.
			WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), userModel.getID());
		}
	}
}

/*
 * Unregisters the client id for the given app id, which is the raw request string. Empty input
 * gets result code -1. Otherwise unregClientId's code is reported, with no retry.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;

/**
 *  aidl 接口对外提供方法
 *  设备反注册
 */

public class UnRegClientIdAction implements Action<String> {

	@Override
	public String parser(String json) {
		return json;
	}

	@Override
	public void process(String appId, ResultReceiver r) {
		Bundle b = new Bundle();
		if (TextUtils.isEmpty(appId)) {
			// Unlike the other actions, this error payload is built from a TCMSErrorInfo, not a
			// TCMResult.
			b.putString("data", new TCMSErrorInfo(2, "参数非法或缺失").toString());
			r.send(-1, b);
			return;
		}
		int code = TCMPushIO.getInstance().unregClientId(appId);
		TCMResult<Boolean> tr = new TCMResult<Boolean>();
		tr.setCode(code);
		// Data is true only for code 0; the reply's result code is 0 either way.
		tr.setData(code == 0 ? true : false);
		b.putString("data", tr.toString());
		r.send(0, b);
	}

	@Override
	public void setContext(Context context) {
		
	}
	@Override
	public boolean checkLogin() {
		return true;
	}

	
}

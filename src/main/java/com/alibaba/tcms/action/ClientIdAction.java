/*
 * Returns the current client id for an app key. An empty key gets result code -1 with error 2.
 * Otherwise the TCMResult from getClientId is passed through unchanged.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.action.param.CallTcmsParam;

/**
 *  action package
 *  aidl 接口方法
 *  根据app key 获取 当前的 client id
 */

public class ClientIdAction implements Action<CallTcmsParam> {
	
	@Override
	public void process(CallTcmsParam t, ResultReceiver r) {
		// Checked before any push call so that a missing key never reaches getClientId.
		if (TextUtils.isEmpty(t.appKey)) {
			Bundle b = new Bundle();
			TCMResult<String> result = new TCMResult<String>(2, "参数非法或缺失");
			String json = result.toString();
			b.putString("data", json);
			r.send(-1, b);
			return;
		}
		
		// The second argument is passed as null here, as in the other actions.
		TCMResult<String> result = TCMPushIO.getInstance().getClientId(t.appKey, null);
		Bundle b = new Bundle();
		
		b.putString("data", result.toString());
		// Sent with result code 0 even if the lookup's own code is non-zero; callers must read the
		// code inside "data".
		r.send(0, b);
	}

	@Override
	public CallTcmsParam parser(String json) {
		CallTcmsParam tagParam = CallTcmsParam.parse(json);
		return tagParam;
	}
	
	@Override
	public void setContext(Context context) {
		
	}
	
	@Override
	public boolean checkLogin() {
		return true;
	}

	
}
